package com.transsion.common;

/**
 * Resource ids of this package, one nested class per resource type.
 */
public final class R {
    public static final class styleable {
        public static int[] CircleImageView = {2130772200, 2130772201, 2130772202, 2130772203};
        /**
         * These indexes select entries of the CircleImageView array, so its order must match them.
         */
        public static int CircleImageView_civ_border_color = 0;
        public static int CircleImageView_civ_border_overlay = 1;
        public static int CircleImageView_civ_border_width = 2;
        public static int CircleImageView_civ_circle_background_color = 3;

        private styleable() {
        }
    }

    private R() {
    }
}

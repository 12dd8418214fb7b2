package com.transsion.resource;

/**
 * Resource ids of this package, one nested class per resource type.
 */
public final class R {
    /**
     * Animation resource ids. The fields are not final, so callers read them at run time.
     */
    public static final class anim {
        public static int fade_out = 2130771997;

        private anim() {
        }
    }

    /**
     * Color resource ids. Non-final static fields are never inlined into callers.
     */
    public static final class color {
        public static int black = 2131099682;
        public static int black_15 = 2131099683;
        public static int black_35 = 2131099684;
        public static int black_50 = 2131099685;

        private color() {
        }
    }

    /**
     * View ids. The fields are not final, so callers read them at run time rather than as inlined
     * constants.
     */
    public static final class id {
        public static int action_bar = 2131296307;
        public static int aod_done = 2131296343;
        public static int aod_mask = 2131296344;
        public static int back = 2131296356;
        public static int cropView = 2131296424;
        public static int drag_view = 2131296466;
        public static int loading = 2131296588;
        public static int set_wallpaper_btn = 2131296810;
        public static int wallpaper_preview = 2131296938;
        public static int wallpaper_zone = 2131296939;

        private id() {
        }
    }

    /**
     * Layout resource ids. Non-final, so the values are read at run time.
     */
    public static final class layout {
        public static int activity_set_aod = 2131492893;
        public static int tran_custom_action_bar_layout = 2131493052;
        public static int wallpaper_cropper = 2131493055;

        private layout() {
        }
    }

    /**
     * String resource ids. The fields are not final and are not compile-time constants, so every use
     * reads the current value at run time.
     */
    public static final class string {
        public static int aod_position_hint = 2131689501;
        public static int ask_title = 2131689508;
        public static int cancel = 2131689513;
        public static int crop_wallpaper = 2131689521;
        public static int go_to_preview = 2131689530;
        public static int photos_disabled_info = 2131689634;
        public static int setting_succeed = 2131689639;
        public static int sure = 2131689642;
        public static int text_apply_theme = 2131689643;
        public static int title_activity_set_aod = 2131689644;
        public static int wallpaper_load_fail = 2131689647;
        public static int wallpaper_set_fail = 2131689648;

        private string() {
        }
    }

    /**
     * Style resource ids. Non-final, so the values are read at run time.
     */
    public static final class style {
        public static int Theme_TranslucentStyle = 2131755764;
        public static int WallpaperThemeHios = 2131755865;
        public static int WallpaperThemeItel = 2131755866;
        public static int WallpaperThemeXos = 2131755867;

        private style() {
        }
    }

    private R() {
    }
}

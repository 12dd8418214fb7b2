package com.transsion.livewallpaper.mondrian;

/**
 * Resource ids of this package, one nested class per resource type.
 */
public final class R {
    /**
     * Colour array resource ids. Mondrian maps style keys 1 to 6 onto them in order.
     */
    public static final class array {
      public static int style_31 = 0x7f030000;

      public static int style_41 = 0x7f030001;

      public static int style_42 = 0x7f030002;

      public static int style_43 = 0x7f030003;

      public static int style_51 = 0x7f030004;

      public static int style_52 = 0x7f030005;

      private array() {}
    }

    private R() {
    }
}

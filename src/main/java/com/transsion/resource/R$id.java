package com.transsion.resource;

/**
 * View ids. The fields are not final, so callers read them at run time rather than as inlined
 * constants.
 */
public final class R$id {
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

    private R$id() {
    }
}

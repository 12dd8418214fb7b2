package com.transsion.resource;

/**
 * String resource ids. The fields are not final and are not compile-time constants, so every use
 * reads the current value at run time.
 */
public final class R$string {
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

    private R$string() {
    }
}

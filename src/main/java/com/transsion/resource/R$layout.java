package com.transsion.resource;

/**
 * Layout resource ids. Non-final, so the values are read at run time.
 */
public final class R$layout {
    public static int activity_set_aod = 2131492893;
    public static int tran_custom_action_bar_layout = 2131493052;
    public static int wallpaper_cropper = 2131493055;

    private R$layout() {
    }
}

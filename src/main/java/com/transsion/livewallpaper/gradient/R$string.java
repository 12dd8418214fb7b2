package com.transsion.livewallpaper.gradient;

/**
 * String resource IDs. Resolve them through Resources so the text follows the device locale.
 */
public final class R$string {
    public static int app_name_gradient = 2131689503;

    public static int apply = 2131689506;

    public static int color = 2131689519;

    public static int configuration_successful = 2131689520;

    public static int recently_selected = 2131689636;

    public static int style = 2131689641;

    public static int wallpaper_setting = 2131689649;

    private R$string() {
    }
}

package com.transsion.livewallpaper.gradient;

/**
 * View IDs used to find views in inflated layouts. A lookup returns null when the ID is not in the
 * layout being searched. These are not final, so they cannot be switch case labels.
 */
public final class R$id {
    public static int always = 2131296333;

    public static int angle1 = 2131296337;

    public static int angle2 = 2131296338;

    public static int app_image = 2131296345;

    public static int app_text = 2131296346;

    public static int bottom_sheet = 2131296366;

    public static int brightness_slide_bar = 2131296371;

    public static int bt = 2131296372;

    public static int bubble = 2131296377;

    public static int colorPickerView = 2131296409;

    public static int color_indicator = 2131296410;

    public static int color_select = 2131296411;

    public static int color_tv = 2131296412;

    public static int history_color = 2131296522;

    public static int image_preview = 2131296536;

    public static int iv_close = 2131296553;

    public static int iv_head_color = 2131296554;

    public static int iv_history_color = 2131296555;

    public static int iv_normal_color = 2131296556;

    public static int iv_open_circle = 2131296557;

    public static int last = 2131296561;

    public static int launcher_icons = 2131296562;

    public static int launcher_preview_image = 2131296563;

    public static int layout = 2131296564;

    public static int mask_launcher = 2131296595;

    public static int normal_select_ring = 2131296671;

    public static int ring_select = 2131296779;

    public static int selector_main = 2131296808;

    public static int set_wallpaper = 2131296809;

    public static int space_iv = 2131296828;

    public static int style_radio_group = 2131296849;

    public static int style_tv = 2131296850;

    public static int toolbar = 2131296905;

    public static int wallpaper = 2131296937;

    /**
     * Private so this holder of static IDs is never instantiated.
     */
    private R$id() {
    }
}

package com.transsion.livewallpaper.gradient;

/**
 * Dimension resource IDs. Read the pixel size through Resources; the int here is an ID, not a
 * size.
 */
public final class R$dimen {
    public static int clock_widget_margin_start = 2131165276;

    public static int clock_widget_margin_top = 2131165277;

    public static int default_margin_top = 2131165287;

    public static int default_padding_side = 2131165288;

    public static int default_preview_height = 2131165289;

    public static int default_preview_image_height = 2131165290;

    public static int default_slider_bar_height = 2131165291;

    public static int default_slider_handler_radius = 2131165292;

    public static int default_slider_height = 2131165293;

    public static int default_slider_margin = 2131165294;

    public static int launcher_icons_line_gap = 2131165362;

    public static int launcher_icons_margin_bottom = 2131165363;

    public static int launcher_icons_margin_start = 2131165364;

    public static int set_wallpaper_button_margin_bottom_gesture = 2131166106;

    public static int set_wallpaper_button_margin_bottom_three_button = 2131166107;

    /**
     * Private so this holder of static IDs is never instantiated.
     */
    private R$dimen() {
    }
}

package com.transsion.livewallpaper.gradient;

/**
 * Drawable resource IDs. These fields are not final, so they cannot be used as case labels in a
 * switch; compare with if/else instead.
 */
public final class R$drawable {
    public static int bottom_sheet_bg = 2131230885;

    public static int color_normal_bg = 2131230894;

    public static int color_normal_inner_stroke = 2131230895;

    public static int ic_bubble_big_colorpickerview_skydoves = 2131230905;

    public static int ic_bubble_small_colorpickerview_skydoves = 2131230906;

    public static int ic_color_placeholder = 2131230908;

    public static int ic_launcher_background = 2131230910;

    public static int ic_launcher_foreground = 2131230911;

    public static int ic_place = 2131230920;

    public static int ic_preview_back = 2131230921;

    public static int ic_ring = 2131230923;

    public static int ic_style_five = 2131230924;

    public static int ic_style_four = 2131230925;

    public static int ic_style_one = 2131230926;

    public static int ic_style_test = 2131230927;

    public static int ic_style_three = 2131230928;

    public static int ic_style_two = 2131230929;

    public static int ic_test = 2131230930;

    public static int palettebar = 2131231211;

    public static int selector_back_click_bg = 2131231213;

    public static int selector_gradient = 2131231214;

    public static int selector_style_bg = 2131231215;

    public static int style_bg = 2131231216;

    public static int wheel = 2131231231;

    public static int wheel_big = 2131231233;

    public static int wheel_vary = 2131231234;

    /**
     * Private so this holder of static IDs is never instantiated.
     */
    private R$drawable() {
    }
}

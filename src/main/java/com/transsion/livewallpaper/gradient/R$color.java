package com.transsion.livewallpaper.gradient;

/**
 * Color resource IDs, resolved through the app's Resources. A value that does not match the
 * packaged table resolves to the wrong color or fails.
 */
public final class R$color {
    public static int basic_color_pick = 2131099681;

    public static int black = 2131099682;

    public static int color_normal_inner_stroke = 2131099724;

    public static int color_selector_projection = 2131099725;

    public static int gradient_bg_color = 2131099772;

    public static int text_night = 2131100607;

    public static int white = 2131100612;

    private R$color() {
    }
}

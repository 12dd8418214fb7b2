package com.transsion.livewallpaper.gradient;

/**
 * Mipmap resource IDs, used for launcher icons and preview images.
 */
public final class R$mipmap {
    public static int clock_widget = 2131558400;

    public static int clock_widget_hios = 2131558401;

    public static int gradient_preview = 2131558402;

    public static int ic_launcher = 2131558403;

    public static int ic_launcher_round = 2131558404;

    public static int lancher_upright = 2131558406;

    public static int lancher_upright_hios = 2131558407;

    private R$mipmap() {
    }
}

package com.transsion.livewallpaper.gradient;

/**
 * Layout resource IDs for inflation. Each ID names a whole layout file, not a view inside it.
 */
public final class R$layout {
    public static int activity_gradient = 2131492892;

    public static int bottom_sheet = 2131492895;

    public static int bottom_sheet_colorpicker = 2131492896;

    public static int color_preview = 2131492897;

    public static int color_selector = 2131492898;

    public static int color_widget = 2131492899;

    public static int flag_bubble_colorpickerview = 2131492916;

    public static int item_color_history = 2131492917;

    public static int item_color_normal = 2131492918;

    public static int item_color_varied = 2131492919;

    public static int layout_bottom_sheet = 2131492920;

    public static int tran_launcher_layout = 2131493053;

    public static int wallpaper_appicon_item = 2131493054;

    private R$layout() {
    }
}

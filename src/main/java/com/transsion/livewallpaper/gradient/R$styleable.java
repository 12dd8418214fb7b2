package com.transsion.livewallpaper.gradient;

/**
 * Attribute ID arrays, with the index constants used to read a styled-attribute result. Each index
 * is a position in its array.
 */
public final class R$styleable {
    public static int[] AlphaSlideBar;

    public static int AlphaSlideBar_borderColor_AlphaSlideBar = 0;

    public static int AlphaSlideBar_borderSize_AlphaSlideBar = 1;

    public static int AlphaSlideBar_selector_AlphaSlideBar = 2;

    public static int[] AlphaTileView;

    public static int AlphaTileView_tileEvenColor = 0;

    public static int AlphaTileView_tileOddColor = 1;

    public static int AlphaTileView_tileSize = 2;

    public static int[] BrightnessSlideBar;

    public static int BrightnessSlideBar_borderColor_BrightnessSlider = 0;

    public static int BrightnessSlideBar_borderSize_BrightnessSlider = 1;

    public static int BrightnessSlideBar_selector_BrightnessSlider = 2;

    public static int[] ColorPickerView;

    public static int ColorPickerView_actionMode = 0;

    public static int ColorPickerView_debounceDuration = 1;

    public static int ColorPickerView_flag_alpha = 2;

    public static int ColorPickerView_flag_isFlipAble = 3;

    public static int ColorPickerView_initialColor = 4;

    public static int ColorPickerView_palette = 5;

    public static int ColorPickerView_preferenceName = 6;

    public static int ColorPickerView_selector = 7;

    public static int ColorPickerView_selector_alpha = 8;

    public static int ColorPickerView_selector_size = 9;

    static {
        // Order here fixes the indices above. For example, AlphaSlideBar_selector_AlphaSlideBar =
        // 2 reads the third entry. Reordering entries without updating the index constants
        // mislabels attributes.
        int alphaSlideBarAttrs[] = { 2130968704, 2130968709, 2130969647 };
        AlphaSlideBar = alphaSlideBarAttrs;
        int alphaTileViewAttrs[] = { 2130969849, 2130969850, 2130969851 };
        AlphaTileView = alphaTileViewAttrs;
        int brightnessSlideBarAttrs[] = { 2130968705, 2130968710, 2130969648 };
        BrightnessSlideBar = brightnessSlideBarAttrs;
        // Ten entries, matching ColorPickerView indices 0 through 9. Every array is kept in
        // ascending order.
        int colorPickerViewAttrs[] = { 2130968617, 2130968939, 2130969046, 2130969047, 2130969162, 2130969565, 2130969595, 2130969645, 2130969649, 2130969650 };
        ColorPickerView = colorPickerViewAttrs;
    }

    private R$styleable() {
    }
}

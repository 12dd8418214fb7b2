package com.transsion.livewallpaper.gradient;

/**
 * Resource ids of this package, one nested class per resource type.
 */
public final class R {
    /**
     * Animation resource IDs. The fields are not final, so they are not compile-time constants and are
     * read at run time.
     */
    public static final class anim {
        public static int fade_in_colorpickerview_skydoves = 2130771996;

        public static int fade_out_colorpickerview_skydoves = 2130771998;

        private anim() {
        }
    }

    /**
     * Color resource IDs, resolved through the app's Resources. A value that does not match the
     * packaged table resolves to the wrong color or fails.
     */
    public static final class color {
        public static int basic_color_pick = 2131099681;

        public static int black = 2131099682;

        public static int color_normal_inner_stroke = 2131099724;

        public static int color_selector_projection = 2131099725;

        public static int gradient_bg_color = 2131099772;

        public static int text_night = 2131100607;

        public static int white = 2131100612;

        private color() {
        }
    }

    /**
     * Dimension resource IDs. Read the pixel size through Resources; the int here is an ID, not a
     * size.
     */
    public static final class dimen {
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
        private dimen() {
        }
    }

    /**
     * Drawable resource IDs. These fields are not final, so they cannot be used as case labels in a
     * switch; compare with if/else instead.
     */
    public static final class drawable {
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
        private drawable() {
        }
    }

    /**
     * View IDs used to find views in inflated layouts. A lookup returns null when the ID is not in the
     * layout being searched. These are not final, so they cannot be switch case labels.
     */
    public static final class id {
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
        private id() {
        }
    }

    /**
     * Layout resource IDs for inflation. Each ID names a whole layout file, not a view inside it.
     */
    public static final class layout {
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

        private layout() {
        }
    }

    /**
     * Mipmap resource IDs, used for launcher icons and preview images.
     */
    public static final class mipmap {
        public static int clock_widget = 2131558400;

        public static int clock_widget_hios = 2131558401;

        public static int gradient_preview = 2131558402;

        public static int ic_launcher = 2131558403;

        public static int ic_launcher_round = 2131558404;

        public static int lancher_upright = 2131558406;

        public static int lancher_upright_hios = 2131558407;

        private mipmap() {
        }
    }

    /**
     * String resource IDs. Resolve them through Resources so the text follows the device locale.
     */
    public static final class string {
        public static int app_name_gradient = 2131689503;

        public static int apply = 2131689506;

        public static int color = 2131689519;

        public static int configuration_successful = 2131689520;

        public static int recently_selected = 2131689636;

        public static int style = 2131689641;

        public static int wallpaper_setting = 2131689649;

        private string() {
        }
    }

    /**
     * Attribute ID arrays, with the index constants used to read a styled-attribute result. Each index
     * is a position in its array.
     */
    public static final class styleable {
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
            int alphaSlideBarAttrs[] = { 2130772096, 2130772101, 2130773039 };
            AlphaSlideBar = alphaSlideBarAttrs;
            int alphaTileViewAttrs[] = { 2130773241, 2130773242, 2130773243 };
            AlphaTileView = alphaTileViewAttrs;
            int brightnessSlideBarAttrs[] = { 2130772097, 2130772102, 2130773040 };
            BrightnessSlideBar = brightnessSlideBarAttrs;
            // Ten entries, matching ColorPickerView indices 0 through 9. Every array is kept in
            // ascending order.
            int colorPickerViewAttrs[] = { 2130772009, 2130772331, 2130772438, 2130772439, 2130772554, 2130772957, 2130772987, 2130773037, 2130773041, 2130773042 };
            ColorPickerView = colorPickerViewAttrs;
        }

        private styleable() {
        }
    }

    private R() {
    }
}

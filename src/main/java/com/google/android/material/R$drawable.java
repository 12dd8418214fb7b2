package com.google.android.material;

/**
 * Holds one int resource ID per drawable name and nothing else. The class is final and has only
 * static members. Code reads these fields to look up drawables; the values themselves carry no
 * drawing data.
 */
public final class R$drawable {
    /**
     * The fields are static but not final, so none is a compile-time constant. Code that reads
     * them is not inlined with the value at compile time; it reads the field at run time and sees
     * whatever value it holds then. For the same reason a field cannot be used as a switch case
     * label, so callers must compare with if/else instead. Any assignment to a field changes the
     * ID every later reader gets.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f080054;
    public static int abc_action_bar_item_background_material = 0x7f080055;
    public static int abc_btn_borderless_material = 0x7f080056;
    public static int abc_btn_check_material = 0x7f080057;
    public static int abc_btn_check_material_anim = 0x7f080058;
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f080059;
    public static int abc_btn_check_to_on_mtrl_015 = 0x7f08005a;
    public static int abc_btn_colored_material = 0x7f08005b;
    public static int abc_btn_default_mtrl_shape = 0x7f08005c;
    public static int abc_btn_radio_material = 0x7f08005d;
    public static int abc_btn_radio_material_anim = 0x7f08005e;
    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f08005f;
    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080060;
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080061;
    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080062;
    public static int abc_cab_background_internal_bg = 0x7f080063;
    public static int abc_cab_background_top_material = 0x7f080064;
    public static int abc_cab_background_top_mtrl_alpha = 0x7f080065;
    public static int abc_control_background_material = 0x7f080066;
    public static int abc_dialog_material_background = 0x7f080067;
    public static int abc_edit_text_material = 0x7f080068;
    public static int abc_ic_ab_back_material = 0x7f080069;
    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08006a;
    public static int abc_ic_clear_material = 0x7f08006b;
    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08006c;
    public static int abc_ic_go_search_api_material = 0x7f08006d;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08006e;
    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f08006f;
    public static int abc_ic_menu_overflow_material = 0x7f080070;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080071;
    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080072;
    public static int abc_ic_menu_share_mtrl_alpha = 0x7f080073;
    public static int abc_ic_search_api_material = 0x7f080074;
    public static int abc_ic_voice_search_api_material = 0x7f080075;
    public static int abc_item_background_holo_dark = 0x7f080076;
    public static int abc_item_background_holo_light = 0x7f080077;
    public static int abc_list_divider_material = 0x7f080078;
    public static int abc_list_divider_mtrl_alpha = 0x7f080079;
    public static int abc_list_focused_holo = 0x7f08007a;
    public static int abc_list_longpressed_holo = 0x7f08007b;
    public static int abc_list_pressed_holo_dark = 0x7f08007c;
    public static int abc_list_pressed_holo_light = 0x7f08007d;
    public static int abc_list_selector_background_transition_holo_dark = 0x7f08007e;
    public static int abc_list_selector_background_transition_holo_light = 0x7f08007f;
    public static int abc_list_selector_disabled_holo_dark = 0x7f080080;
    public static int abc_list_selector_disabled_holo_light = 0x7f080081;
    public static int abc_list_selector_holo_dark = 0x7f080082;
    public static int abc_list_selector_holo_light = 0x7f080083;
    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080084;
    public static int abc_popup_background_mtrl_mult = 0x7f080085;
    public static int abc_ratingbar_indicator_material = 0x7f080086;
    public static int abc_ratingbar_material = 0x7f080087;
    public static int abc_ratingbar_small_material = 0x7f080088;
    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f080089;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08008a;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08008b;
    public static int abc_scrubber_primary_mtrl_alpha = 0x7f08008c;
    public static int abc_scrubber_track_mtrl_alpha = 0x7f08008d;
    public static int abc_seekbar_thumb_material = 0x7f08008e;
    public static int abc_seekbar_tick_mark_material = 0x7f08008f;
    public static int abc_seekbar_track_material = 0x7f080090;
    public static int abc_spinner_mtrl_am_alpha = 0x7f080091;
    public static int abc_spinner_textfield_background_material = 0x7f080092;
    /**
     * Entry indices rise in declaration order and no two fields share a value, but they are not
     * consecutive. The value before this one ends in 0x0092 and this one ends in 0x0095. Code must
     * not compute one ID from another by adding an offset.
     */
    public static int abc_switch_thumb_material = 0x7f080095;
    public static int abc_switch_track_mtrl_alpha = 0x7f080096;
    public static int abc_tab_indicator_material = 0x7f080097;
    public static int abc_tab_indicator_mtrl_alpha = 0x7f080098;
    public static int abc_text_cursor_material = 0x7f080099;
    public static int abc_textfield_activated_mtrl_alpha = 0x7f08009d;
    public static int abc_textfield_default_mtrl_alpha = 0x7f08009e;
    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f08009f;
    public static int abc_textfield_search_default_mtrl_alpha = 0x7f0800a0;
    public static int abc_textfield_search_material = 0x7f0800a1;
    public static int abc_vector_test = 0x7f0800a2;
    public static int avd_hide_password = 0x7f0800a3;
    public static int avd_show_password = 0x7f0800a4;
    public static int btn_checkbox_checked_mtrl = 0x7f0800a6;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800a7;
    public static int btn_checkbox_unchecked_mtrl = 0x7f0800a8;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800a9;
    public static int btn_radio_off_mtrl = 0x7f0800aa;
    public static int btn_radio_off_to_on_mtrl_animation = 0x7f0800ab;
    public static int btn_radio_on_mtrl = 0x7f0800ac;
    public static int btn_radio_on_to_off_mtrl_animation = 0x7f0800ad;
    public static int design_fab_background = 0x7f0800b1;
    public static int design_ic_visibility = 0x7f0800b2;
    public static int design_ic_visibility_off = 0x7f0800b3;
    public static int design_password_eye = 0x7f0800b4;
    public static int design_snackbar_background = 0x7f0800b5;
    public static int ic_clock_black_24dp = 0x7f0800bb;
    public static int ic_keyboard_black_24dp = 0x7f0800bd;
    public static int ic_m3_chip_check = 0x7f0800c0;
    public static int ic_m3_chip_checked_circle = 0x7f0800c1;
    public static int ic_m3_chip_close = 0x7f0800c2;
    public static int ic_mtrl_checked_circle = 0x7f0800c4;
    public static int ic_mtrl_chip_checked_black = 0x7f0800c5;
    public static int ic_mtrl_chip_checked_circle = 0x7f0800c6;
    public static int ic_mtrl_chip_close_circle = 0x7f0800c7;
    public static int m3_appbar_background = 0x7f0800d6;
    public static int m3_popupmenu_background_overlay = 0x7f0800d7;
    public static int m3_radiobutton_ripple = 0x7f0800d8;
    public static int m3_selection_control_ripple = 0x7f0800d9;
    public static int m3_tabs_background = 0x7f0800da;
    public static int m3_tabs_line_indicator = 0x7f0800db;
    public static int m3_tabs_rounded_line_indicator = 0x7f0800dc;
    public static int m3_tabs_transparent_background = 0x7f0800dd;
    public static int material_cursor_drawable = 0x7f0800de;
    public static int material_ic_calendar_black_24dp = 0x7f0800df;
    public static int material_ic_clear_black_24dp = 0x7f0800e0;
    public static int material_ic_edit_black_24dp = 0x7f0800e1;
    public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f0800e2;
    public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f0800e3;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0800e4;
    public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f0800e5;
    public static int material_ic_menu_arrow_down_black_24dp = 0x7f0800e6;
    public static int material_ic_menu_arrow_up_black_24dp = 0x7f0800e7;
    public static int mtrl_dialog_background = 0x7f0800e8;
    public static int mtrl_dropdown_arrow = 0x7f0800e9;
    public static int mtrl_ic_arrow_drop_down = 0x7f0800ea;
    public static int mtrl_ic_arrow_drop_up = 0x7f0800eb;
    public static int mtrl_ic_cancel = 0x7f0800ec;
    public static int mtrl_ic_error = 0x7f0800ed;
    public static int mtrl_navigation_bar_item_background = 0x7f0800ee;
    public static int mtrl_popupmenu_background = 0x7f0800ef;
    public static int mtrl_popupmenu_background_overlay = 0x7f0800f0;
    public static int mtrl_tabs_default_indicator = 0x7f0800f1;
    public static int navigation_empty_icon = 0x7f0800f2;
    public static int notification_action_background = 0x7f0800f3;
    public static int notification_bg = 0x7f0800f4;
    public static int notification_bg_low = 0x7f0800f5;
    public static int notification_bg_low_normal = 0x7f0800f6;
    public static int notification_bg_low_pressed = 0x7f0800f7;
    public static int notification_bg_normal = 0x7f0800f8;
    public static int notification_bg_normal_pressed = 0x7f0800f9;
    public static int notification_icon_background = 0x7f0800fa;
    public static int notification_template_icon_bg = 0x7f0800fb;
    public static int notification_template_icon_low_bg = 0x7f0800fc;
    public static int notification_tile_bg = 0x7f0800fd;
    public static int notify_panel_notification_icon_bg = 0x7f0800fe;
    /**
     * The entry index needs more than one byte here: 0x01f2 is 498. The full value is still a
     * positive int because the top byte is 0x7f, below the sign bit.
     */
    public static int test_custom_background = 0x7f0801f2;
    public static int tooltip_frame_dark = 0x7f0801f4;
    public static int tooltip_frame_light = 0x7f0801f5;

    /**
     * The private constructor blocks instantiation, since all state is static and an instance
     * would have nothing to hold.
     */
    private R$drawable() {
    }
}

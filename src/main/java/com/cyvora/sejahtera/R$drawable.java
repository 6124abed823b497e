/*
 * Holds the integer identifiers that stand for the app's drawable resources, so code can name an
 * image, shape, selector or animation by a constant rather than by a string. Each constant is
 * handed to Android resource calls such as Resources.getDrawable, ContextCompat.getDrawable or
 * View.setBackgroundResource, and the platform maps the number to the packaged drawable. The 228
 * constants form one unbroken run from 0x7f070006 to 0x7f0700e9, each one higher than the entry
 * before it in the order listed, so no two share a value. There is no state beyond these
 * constants, no method runs, and no call order applies.
 */
package com.cyvora.sejahtera;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated and serves purely as a namespace of static constants. Because every field is a
 * static final int set from a literal, it is a Java constant variable: javac copies the number
 * straight into each class that reads it. Changing a value here therefore has no effect on classes
 * already compiled against the old number until they are rebuilt too.
 */
public final class R$drawable {
    /**
     * First and lowest identifier of the run; worked out, 0x7f070006 is 0x7f070000 (2131165184 in
     * decimal) plus 6, giving 2131165190. All 228 entries share the upper half 0x7f07 and differ
     * only in the low 16 bits, which run from 6 up to 233.
     */
    public static final int a_ic_check = 0x7f070006;
    public static final int a_ic_drop_down = 0x7f070007;
    public static final int a_ic_drop_down_black = 0x7f070008;
    /**
     * Start of the abc_ group, which holds 79 consecutive identifiers from 0x7f070009 through
     * 0x7f070057. Names inside the group are ordered character by character, which is why
     * abc_btn_check_material_anim follows abc_btn_check_material.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070009;
    public static final int abc_action_bar_item_background_material = 0x7f07000a;
    public static final int abc_btn_borderless_material = 0x7f07000b;
    public static final int abc_btn_check_material = 0x7f07000c;
    public static final int abc_btn_check_material_anim = 0x7f07000d;
    /**
     * Frame-numbered names such as _000 and _015 are separate resources with separate identifiers,
     * so code must pick the frame it wants explicitly; nothing here relates one frame to another.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000e;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000f;
    public static final int abc_btn_colored_material = 0x7f070010;
    public static final int abc_btn_default_mtrl_shape = 0x7f070011;
    public static final int abc_btn_radio_material = 0x7f070012;
    public static final int abc_btn_radio_material_anim = 0x7f070013;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070014;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070015;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070016;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070017;
    public static final int abc_cab_background_internal_bg = 0x7f070018;
    public static final int abc_cab_background_top_material = 0x7f070019;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f07001a;
    public static final int abc_control_background_material = 0x7f07001b;
    public static final int abc_dialog_material_background = 0x7f07001c;
    public static final int abc_edit_text_material = 0x7f07001d;
    public static final int abc_ic_ab_back_material = 0x7f07001e;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001f;
    public static final int abc_ic_clear_material = 0x7f070020;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070021;
    public static final int abc_ic_go_search_api_material = 0x7f070022;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070023;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070024;
    public static final int abc_ic_menu_overflow_material = 0x7f070025;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070026;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070027;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070028;
    public static final int abc_ic_search_api_material = 0x7f070029;
    public static final int abc_ic_voice_search_api_material = 0x7f07002a;
    public static final int abc_item_background_holo_dark = 0x7f07002b;
    public static final int abc_item_background_holo_light = 0x7f07002c;
    public static final int abc_list_divider_material = 0x7f07002d;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07002e;
    public static final int abc_list_focused_holo = 0x7f07002f;
    public static final int abc_list_longpressed_holo = 0x7f070030;
    public static final int abc_list_pressed_holo_dark = 0x7f070031;
    public static final int abc_list_pressed_holo_light = 0x7f070032;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070033;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070034;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070035;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070036;
    public static final int abc_list_selector_holo_dark = 0x7f070037;
    public static final int abc_list_selector_holo_light = 0x7f070038;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070039;
    public static final int abc_popup_background_mtrl_mult = 0x7f07003a;
    public static final int abc_ratingbar_indicator_material = 0x7f07003b;
    public static final int abc_ratingbar_material = 0x7f07003c;
    public static final int abc_ratingbar_small_material = 0x7f07003d;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003e;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003f;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070040;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070041;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070042;
    public static final int abc_seekbar_thumb_material = 0x7f070043;
    public static final int abc_seekbar_tick_mark_material = 0x7f070044;
    public static final int abc_seekbar_track_material = 0x7f070045;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070046;
    public static final int abc_spinner_textfield_background_material = 0x7f070047;
    public static final int abc_star_black_48dp = 0x7f070048;
    public static final int abc_star_half_black_48dp = 0x7f070049;
    public static final int abc_switch_thumb_material = 0x7f07004a;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07004b;
    public static final int abc_tab_indicator_material = 0x7f07004c;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004d;
    public static final int abc_text_cursor_material = 0x7f07004e;
    public static final int abc_text_select_handle_left_mtrl = 0x7f07004f;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f070050;
    public static final int abc_text_select_handle_right_mtrl = 0x7f070051;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070052;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070053;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070054;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070055;
    public static final int abc_textfield_search_material = 0x7f070056;
    public static final int abc_vector_test = 0x7f070057;
    /**
     * The hide and show variants sit on neighbouring values 0x7f070058 and 0x7f070059; code that
     * swaps between them must pass the named constant, not compute one from the other, since
     * adjacency depends only on name order.
     */
    public static final int avd_hide_password = 0x7f070058;
    public static final int avd_show_password = 0x7f070059;
    /**
     * A short name like bg still gets its own unique value, 0x7f07005a; lookups go by number only,
     * so two fields holding the same number would silently resolve to the same drawable.
     */
    public static final int bg = 0x7f07005a;
    /**
     * Eight btn_ identifiers follow, 0x7f07005b through 0x7f070062, pairing each checked or
     * unchecked state with its transition animation.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f07005b;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07005c;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f07005d;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07005e;
    public static final int btn_radio_off_mtrl = 0x7f07005f;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070060;
    public static final int btn_radio_on_mtrl = 0x7f070061;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070062;
    /**
     * The common_ group spans 19 identifiers, 0x7f070063 through 0x7f070075, covering icon and
     * text button drawables in dark, light, focused, normal and disabled forms.
     */
    public static final int common_full_open_on_phone = 0x7f070063;
    public static final int common_google_signin_btn_icon_dark = 0x7f070064;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f070065;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f070066;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f070067;
    public static final int common_google_signin_btn_icon_disabled = 0x7f070068;
    public static final int common_google_signin_btn_icon_light = 0x7f070069;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f07006a;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f07006b;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f07006c;
    public static final int common_google_signin_btn_text_dark = 0x7f07006d;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f07006e;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f07006f;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f070070;
    public static final int common_google_signin_btn_text_disabled = 0x7f070071;
    public static final int common_google_signin_btn_text_light = 0x7f070072;
    public static final int common_google_signin_btn_text_light_focused = 0x7f070073;
    public static final int common_google_signin_btn_text_light_normal = 0x7f070074;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f070075;
    /**
     * Five design_ identifiers, 0x7f070076 through 0x7f07007a, come next in name order, followed
     * by the two googleg_ entries.
     */
    public static final int design_fab_background = 0x7f070076;
    public static final int design_ic_visibility = 0x7f070077;
    public static final int design_ic_visibility_off = 0x7f070078;
    public static final int design_password_eye = 0x7f070079;
    public static final int design_snackbar_background = 0x7f07007a;
    public static final int googleg_disabled_color_18 = 0x7f07007b;
    public static final int googleg_standard_color_18 = 0x7f07007c;
    /**
     * The ic_ group holds 23 identifiers, 0x7f07007d through 0x7f070093. Here the underscore-free
     * prefix a_ic_check earlier in the file is a different resource from ic_check, and the two
     * numbers 0x7f070006 and 0x7f07007f must not be interchanged.
     */
    public static final int ic_baseline_arrow_drop_down_24 = 0x7f07007d;
    public static final int ic_baseline_lock_24 = 0x7f07007e;
    public static final int ic_check = 0x7f07007f;
    public static final int ic_check_white = 0x7f070080;
    public static final int ic_clear_black = 0x7f070081;
    public static final int ic_clock_black_24dp = 0x7f070082;
    public static final int ic_close_white = 0x7f070083;
    public static final int ic_drop_down = 0x7f070084;
    public static final int ic_drop_down_black = 0x7f070085;
    public static final int ic_keyboard_black_24dp = 0x7f070086;
    public static final int ic_launcher_background = 0x7f070087;
    public static final int ic_m3_chip_check = 0x7f070088;
    public static final int ic_m3_chip_checked_circle = 0x7f070089;
    public static final int ic_m3_chip_close = 0x7f07008a;
    public static final int ic_mine_layer_list = 0x7f07008b;
    public static final int ic_mtrl_checked_circle = 0x7f07008c;
    public static final int ic_mtrl_chip_checked_black = 0x7f07008d;
    public static final int ic_mtrl_chip_checked_circle = 0x7f07008e;
    public static final int ic_mtrl_chip_close_circle = 0x7f07008f;
    public static final int ic_photo_camera_white = 0x7f070090;
    public static final int ic_star = 0x7f070091;
    public static final int ic_star_empty = 0x7f070092;
    public static final int ic_star_half = 0x7f070093;
    /**
     * Three j_ identifiers, 0x7f070094 through 0x7f070096, sit between the ic_ and m3_ groups
     * purely because of where j falls alphabetically.
     */
    public static final int j_bg_above_timepicker = 0x7f070094;
    public static final int j_bg_line_timepicker = 0x7f070095;
    public static final int j_wheel_timebtn = 0x7f070096;
    /**
     * The m3_, material_ and mtrl_ groups together cover 28 consecutive identifiers, 0x7f070097
     * through 0x7f0700b2.
     */
    public static final int m3_appbar_background = 0x7f070097;
    public static final int m3_popupmenu_background_overlay = 0x7f070098;
    public static final int m3_radiobutton_ripple = 0x7f070099;
    public static final int m3_selection_control_ripple = 0x7f07009a;
    public static final int m3_tabs_background = 0x7f07009b;
    public static final int m3_tabs_line_indicator = 0x7f07009c;
    public static final int m3_tabs_rounded_line_indicator = 0x7f07009d;
    public static final int m3_tabs_transparent_background = 0x7f07009e;
    public static final int material_cursor_drawable = 0x7f07009f;
    public static final int material_ic_calendar_black_24dp = 0x7f0700a0;
    public static final int material_ic_clear_black_24dp = 0x7f0700a1;
    public static final int material_ic_edit_black_24dp = 0x7f0700a2;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0700a3;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0700a4;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0700a5;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0700a6;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0700a7;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0700a8;
    public static final int mtrl_dialog_background = 0x7f0700a9;
    public static final int mtrl_dropdown_arrow = 0x7f0700aa;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0700ab;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0700ac;
    public static final int mtrl_ic_cancel = 0x7f0700ad;
    public static final int mtrl_ic_error = 0x7f0700ae;
    public static final int mtrl_navigation_bar_item_background = 0x7f0700af;
    public static final int mtrl_popupmenu_background = 0x7f0700b0;
    public static final int mtrl_popupmenu_background_overlay = 0x7f0700b1;
    public static final int mtrl_tabs_default_indicator = 0x7f0700b2;
    public static final int navigation_empty_icon = 0x7f0700b3;
    /**
     * notification_ entries run 0x7f0700b4 through 0x7f0700be, and
     * notify_panel_notification_icon_bg follows at 0x7f0700bf because notify sorts after every
     * notification name.
     */
    public static final int notification_action_background = 0x7f0700b4;
    public static final int notification_bg = 0x7f0700b5;
    public static final int notification_bg_low = 0x7f0700b6;
    public static final int notification_bg_low_normal = 0x7f0700b7;
    public static final int notification_bg_low_pressed = 0x7f0700b8;
    public static final int notification_bg_normal = 0x7f0700b9;
    public static final int notification_bg_normal_pressed = 0x7f0700ba;
    public static final int notification_icon_background = 0x7f0700bb;
    public static final int notification_template_icon_bg = 0x7f0700bc;
    public static final int notification_template_icon_low_bg = 0x7f0700bd;
    public static final int notification_tile_bg = 0x7f0700be;
    public static final int notify_panel_notification_icon_bg = 0x7f0700bf;
    public static final int progress_bar_bg = 0x7f0700c0;
    public static final int progress_bar_horizontal = 0x7f0700c1;
    /**
     * selector_ names wrap state-dependent drawables and are distinct resources from the plain ic_
     * images of the same picture, for example selector_ic_check_white at 0x7f0700c3 versus
     * ic_check_white at 0x7f070080.
     */
    public static final int select_clear = 0x7f0700c2;
    public static final int selector_ic_check_white = 0x7f0700c3;
    public static final int selector_ic_close_white = 0x7f0700c4;
    public static final int selector_ic_photo_camera_white = 0x7f0700c5;
    /**
     * The shape_ group is the largest app-specific block, 23 identifiers from 0x7f0700c6 through
     * 0x7f0700dc. Numeric suffixes sort as text, so shape_btn_main_10 comes before
     * shape_btn_main_2.
     */
    public static final int shape_bg_gary_radius10 = 0x7f0700c6;
    public static final int shape_bg_reloan = 0x7f0700c7;
    public static final int shape_border_gray_r50 = 0x7f0700c8;
    public static final int shape_btn_gary_main = 0x7f0700c9;
    public static final int shape_btn_gary_main2 = 0x7f0700ca;
    public static final int shape_btn_main = 0x7f0700cb;
    public static final int shape_btn_main_10 = 0x7f0700cc;
    public static final int shape_btn_main_2 = 0x7f0700cd;
    public static final int shape_btn_main_line = 0x7f0700ce;
    public static final int shape_btn_white_line = 0x7f0700cf;
    public static final int shape_dana_tips = 0x7f0700d0;
    public static final int shape_line_dash = 0x7f0700d1;
    public static final int shape_loan_sign_round = 0x7f0700d2;
    public static final int shape_notice_bg = 0x7f0700d3;
    public static final int shape_pinjaman = 0x7f0700d4;
    public static final int shape_red_dot = 0x7f0700d5;
    public static final int shape_remark_ed_bg = 0x7f0700d6;
    public static final int shape_solid_white_r5 = 0x7f0700d7;
    public static final int shape_stroke_main = 0x7f0700d8;
    public static final int shape_stroke_white_main = 0x7f0700d9;
    public static final int shape_version = 0x7f0700da;
    public static final int shape_version_color = 0x7f0700db;
    public static final int shape_white_bg = 0x7f0700dc;
    /**
     * Seven share_ identifiers, 0x7f0700dd through 0x7f0700e3, follow directly after the shape_
     * block because share sorts after shape.
     */
    public static final int share_bg_pinjaman_blue_50 = 0x7f0700dd;
    public static final int share_bg_pinjaman_gray_50 = 0x7f0700de;
    public static final int share_bg_pinjaman_green_50 = 0x7f0700df;
    public static final int share_bg_pinjaman_red_50 = 0x7f0700e0;
    public static final int share_bg_pinjaman_yellow1_50 = 0x7f0700e1;
    public static final int share_bg_pinjaman_yellow2_50 = 0x7f0700e2;
    public static final int share_bg_pinjaman_yellow3_50 = 0x7f0700e3;
    public static final int spe_line_dash = 0x7f0700e4;
    public static final int tab_policy_bg = 0x7f0700e5;
    /**
     * test_ entries are ordinary identifiers like the rest; nothing in this class marks them as
     * different from the others.
     */
    public static final int test_custom_background = 0x7f0700e6;
    public static final int test_level_drawable = 0x7f0700e7;
    public static final int tooltip_frame_dark = 0x7f0700e8;
    /**
     * Last and highest identifier, 0x7f0700e9, which is 2131165184 plus 233, giving 2131165417; it
     * stays well below Integer.MAX_VALUE, so every value here is a positive int. None of the
     * values is 0, which Android treats as meaning no resource. Each constant must agree with the
     * identifier in the packaged resource table; a value that no longer matches makes a lookup
     * return a different drawable or throw Resources.NotFoundException.
     */
    public static final int tooltip_frame_light = 0x7f0700e9;

    /**
     * Keeping the constructor private stops any code outside the class from creating instances.
     */
    private R$drawable() {
    }
}

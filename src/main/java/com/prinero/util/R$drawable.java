/*
 * Gives each name a public static final int constant, in a final class whose private constructor
 * leaves it holding only static data. All values share the 0x7f08 prefix, which differs from the
 * prefixes in R$anim, R$animator and R$bool, so no value here equals one there. Fields appear in
 * alphabetical name order, and their values rise strictly in that order from 0x7f08004c to
 * 0x7f0808a6, with several jumps between runs. Since each is a compile-time constant, callers hold
 * a copy of the number and see a changed value only after they are recompiled.
 */
package com.prinero.util;

/**
 * Drawable资源
 */

public final class R$drawable {
    /**
     *ab分享模式.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08004c;
    /**
     * Values start at 0x7f08004c, not 0x7f080000, so a value cannot be read as a zero-based index
     * into the list.
     */
    public static final int abc_action_bar_item_background_material = 0x7f08004d;
    public static final int abc_btn_borderless_material = 0x7f08004e;
    public static final int abc_btn_check_material = 0x7f08004f;
    public static final int abc_btn_check_material_anim = 0x7f080050;
    /**
     * The digits ending a name do not appear in its value: _000 here is 0x7f080051, and _015, the
     * next field, is 0x7f080052.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080051;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080052;
    public static final int abc_btn_colored_material = 0x7f080053;
    public static final int abc_btn_default_mtrl_shape = 0x7f080054;
    public static final int abc_btn_radio_material = 0x7f080055;
    public static final int abc_btn_radio_material_anim = 0x7f080056;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080057;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080058;
    /**
     * Likewise _00001 is 0x7f080059 and _00012 is 0x7f08005a, only one apart despite the suffixes.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080059;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08005a;
    /**
     * CAB背景.
     */
    public static final int abc_cab_background_internal_bg = 0x7f08005b;
    /**
     * All values in this class rise strictly, so no two fields share a number, and all of them can
     * be case labels in one switch without a duplicate-label error.
     */
    public static final int abc_cab_background_top_material = 0x7f08005c;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08005d;
    public static final int abc_control_background_material = 0x7f08005e;
    public static final int abc_dialog_material_background = 0x7f08005f;
    public static final int abc_edit_text_material = 0x7f080060;
    public static final int abc_ic_ab_back_material = 0x7f080061;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080062;
    public static final int abc_ic_clear_material = 0x7f080063;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080064;
    public static final int abc_ic_go_search_api_material = 0x7f080065;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080066;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080067;
    public static final int abc_ic_menu_overflow_material = 0x7f080068;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080069;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08006a;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08006b;
    public static final int abc_ic_search_api_material = 0x7f08006c;
    public static final int abc_ic_voice_search_api_material = 0x7f08006d;
    public static final int abc_item_background_holo_dark = 0x7f08006e;
    public static final int abc_item_background_holo_light = 0x7f08006f;
    /**
     * 列表分隔符.
     */
    public static final int abc_list_divider_material = 0x7f080070;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080071;
    public static final int abc_list_focused_holo = 0x7f080072;
    public static final int abc_list_longpressed_holo = 0x7f080073;
    public static final int abc_list_pressed_holo_dark = 0x7f080074;
    public static final int abc_list_pressed_holo_light = 0x7f080075;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080076;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080077;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080078;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080079;
    public static final int abc_list_selector_holo_dark = 0x7f08007a;
    public static final int abc_list_selector_holo_light = 0x7f08007b;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08007c;
    public static final int abc_popup_background_mtrl_mult = 0x7f08007d;
    public static final int abc_ratingbar_indicator_material = 0x7f08007e;
    public static final int abc_ratingbar_material = 0x7f08007f;
    public static final int abc_ratingbar_small_material = 0x7f080080;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080081;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080082;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080083;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080084;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080085;
    public static final int abc_seekbar_thumb_material = 0x7f080086;
    public static final int abc_seekbar_tick_mark_material = 0x7f080087;
    public static final int abc_seekbar_track_material = 0x7f080088;
    /**
     * Spinner.
     */
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080089;
    public static final int abc_spinner_textfield_background_material = 0x7f08008a;
    public static final int abc_star_black_48dp = 0x7f08008b;
    public static final int abc_star_half_black_48dp = 0x7f08008c;
    public static final int abc_switch_thumb_material = 0x7f08008d;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08008e;
    /**
     * 标签指示器.
     */
    public static final int abc_tab_indicator_material = 0x7f08008f;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080090;
    public static final int abc_text_cursor_material = 0x7f080091;
    public static final int abc_text_select_handle_left_mtrl = 0x7f080092;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f080093;
    public static final int abc_text_select_handle_right_mtrl = 0x7f080094;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080095;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080096;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080097;
    /**
     * 搜索文本字段.
     */
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080098;
    public static final int abc_textfield_search_material = 0x7f080099;
    /**
     * abc_vector_test at 0x7f08009a closes an unbroken run that began at 0x7f08004c: 79 fields,
     * each exactly one above the last.
     */
    public static final int abc_vector_test = 0x7f08009a;
    /**
     * The values jump here from 0x7f08009a to 0x7f0801c3, a step of 0x129 (297). From this point
     * on, a field's position in the list no longer gives its value.
     */
    public static final int avd_hide_password = 0x7f0801c3;
    public static final int avd_show_password = 0x7f0801c4;
    /**
     * Another jump, from avd_show_password at 0x7f0801c4 to 0x7f080203, a step of 0x3f.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080203;
    /**
     * CheckBox.
     */
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080204;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080205;
    /**
     * The next field, btn_radio_off_mtrl, is 0x7f08021e, which is 0x18 above this field's
     * 0x7f080206.
     */
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080206;
    /**
     * Radio.
     */
    public static final int btn_radio_off_mtrl = 0x7f08021e;
    /**
     * Radio.
     */
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08021f;
    /**
     * Radio.
     */
    public static final int btn_radio_on_mtrl = 0x7f080220;
    /**
     * Radio.
     */
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080221;
    /**
     * Design.
     */
    public static final int design_fab_background = 0x7f08028c;
    /**
     * This is one above design_fab_background at 0x7f08028c. The five design_ fields form one run
     * up to 0x7f080290.
     */
    public static final int design_ic_visibility = 0x7f08028d;
    public static final int design_ic_visibility_off = 0x7f08028e;
    /**
     * Design.
     */
    public static final int design_password_eye = 0x7f08028f;
    public static final int design_snackbar_background = 0x7f080290;
    /**
     * The ic_ fields do not form one run: this one is 0x7f080363, the next is 0x7f080376, and
     * ic_keyboard_black_24dp later jumps to 0x7f0803ec.
     */
    public static final int ic_arrow_back_black_24 = 0x7f080363;
    public static final int ic_call_answer = 0x7f080376;
    /**
     * 电话.
     */
    public static final int ic_call_answer_low = 0x7f080377;
    /**
     * The six ic_call_ fields run by one from 0x7f080376 to 0x7f08037b. ic_clear_black_24 then
     * follows at 0x7f080381, six higher.
     */
    public static final int ic_call_answer_video = 0x7f080378;
    /**
     * 视频.
     */
    public static final int ic_call_answer_video_low = 0x7f080379;
    /**
     * 电话.
     */
    public static final int ic_call_decline = 0x7f08037a;
    /**
     * 电话.
     */
    public static final int ic_call_decline_low = 0x7f08037b;
    public static final int ic_clear_black_24 = 0x7f080381;
    public static final int ic_clock_black_24dp = 0x7f080382;
    public static final int ic_keyboard_black_24dp = 0x7f0803ec;
    public static final int ic_m3_chip_check = 0x7f0803fe;
    public static final int ic_m3_chip_checked_circle = 0x7f0803ff;
    public static final int ic_m3_chip_close = 0x7f080400;
    public static final int ic_mtrl_checked_circle = 0x7f080406;
    /**
     * 素材 CHIP 检查.
     */
    public static final int ic_mtrl_chip_checked_black = 0x7f080407;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080408;
    public static final int ic_mtrl_chip_close_circle = 0x7f080409;
    public static final int ic_search_black_24 = 0x7f080444;
    /**
     * At 0x7f0804c4, indeterminate_static falls between the ic_ and m3_ groups in both name and
     * value, which keeps name order and value order in step.
     */
    public static final int indeterminate_static = 0x7f0804c4;
    /**
     * Avd隐藏 Password.
     */
    public static final int m3_avd_hide_password = 0x7f0804e1;
    /**
     * M3 Avd显示 Password.
     */
    public static final int m3_avd_show_password = 0x7f0804e2;
    /**
     * The m3_ fields run by one from m3_avd_hide_password at 0x7f0804e1 to
     * m3_tabs_transparent_background at 0x7f0804eb, eleven fields in all.
     */
    public static final int m3_bottom_sheet_drag_handle = 0x7f0804e3;
    public static final int m3_password_eye = 0x7f0804e4;
    /**
     * 弹出菜单背景叠加.
     */
    public static final int m3_popupmenu_background_overlay = 0x7f0804e5;
    /**
     * 单选按钮涟漪.
     */
    public static final int m3_radiobutton_ripple = 0x7f0804e6;
    /**
     * 素材3选择控制涟漪.
     */
    public static final int m3_selection_control_ripple = 0x7f0804e7;
    public static final int m3_tabs_background = 0x7f0804e8;
    public static final int m3_tabs_line_indicator = 0x7f0804e9;
    public static final int m3_tabs_rounded_line_indicator = 0x7f0804ea;
    public static final int m3_tabs_transparent_background = 0x7f0804eb;
    /**
     * At 0x7f0804f0 this field is five above m3_tabs_transparent_background. The material_ fields
     * then run by one to 0x7f0804f9.
     */
    public static final int material_cursor_drawable = 0x7f0804f0;
    public static final int material_ic_calendar_black_24dp = 0x7f0804f1;
    public static final int material_ic_clear_black_24dp = 0x7f0804f2;
    public static final int material_ic_edit_black_24dp = 0x7f0804f3;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0804f4;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0804f5;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0804f6;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0804f7;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0804f8;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0804f9;
    /**
     * Bottom图纸拖动手柄.
     */
    public static final int mtrl_bottomsheet_drag_handle = 0x7f0805aa;
    /**
     * 素材复选框按钮.
     */
    public static final int mtrl_checkbox_button = 0x7f0805ab;
    /**
     * 素材复选框按钮已核对无核.
     */
    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f0805ac;
    /**
     * This lies within the mtrl_ run, which goes by one from 0x7f0805aa to
     * mtrl_tabs_default_indicator at 0x7f0805ce, 37 fields without a gap.
     */
    public static final int mtrl_checkbox_button_icon = 0x7f0805ad;
    /**
     * 素材复选框按钮图标选中不确定.
     */
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0805ae;
    /**
     * 素材复选框按钮图标检查核对.
     */
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0805af;
    /**
     * 素材复选框按钮图标不确定选中.
     */
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0805b0;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0805b1;
    /**
     * 素材复选框按钮图标未检查选中.
     */
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0805b2;
    /**
     * 素材复选框组合图标未检查不确定.
     */
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0805b3;
    /**
     * 素材复选框按钮未检查检查.
     */
    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f0805b4;
    /**
     * Dialog.
     */
    public static final int mtrl_dialog_background = 0x7f0805b5;
    /**
     * The drop-down and drop-up entries sit at 0x7f0805b6 to 0x7f0805b8, so names that differ in
     * one word can still be adjacent numbers.
     */
    public static final int mtrl_dropdown_arrow = 0x7f0805b6;
    /**
     * 下拉箭头.
     */
    public static final int mtrl_ic_arrow_drop_down = 0x7f0805b7;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0805b8;
    public static final int mtrl_ic_cancel = 0x7f0805b9;
    public static final int mtrl_ic_check_mark = 0x7f0805ba;
    public static final int mtrl_ic_checkbox_checked = 0x7f0805bb;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f0805bc;
    public static final int mtrl_ic_error = 0x7f0805bd;
    public static final int mtrl_ic_indeterminate = 0x7f0805be;
    /**
     * 素材导航栏项目背景.
     */
    public static final int mtrl_navigation_bar_item_background = 0x7f0805bf;
    /**
     * Popup Menu 背景.
     */
    public static final int mtrl_popupmenu_background = 0x7f0805c0;
    /**
     * Popup Menu 背景叠加.
     */
    public static final int mtrl_popupmenu_background_overlay = 0x7f0805c1;
    /**
     * Switch.
     */
    public static final int mtrl_switch_thumb = 0x7f0805c2;
    public static final int mtrl_switch_thumb_checked = 0x7f0805c3;
    /**
     * 素材 Switch.
     */
    public static final int mtrl_switch_thumb_checked_pressed = 0x7f0805c4;
    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f0805c5;
    /**
     * SWITCh.
     */
    public static final int mtrl_switch_thumb_pressed = 0x7f0805c6;
    /**
     * The names here differ from mtrl_switch_thumb_checked_pressed only in word order, yet the
     * values differ: 0x7f0805c4 for that field and 0x7f0805c7 for this one.
     */
    public static final int mtrl_switch_thumb_pressed_checked = 0x7f0805c7;
    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f0805c8;
    public static final int mtrl_switch_thumb_unchecked = 0x7f0805c9;
    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f0805ca;
    /**
     * SWITCh.
     */
    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f0805cb;
    public static final int mtrl_switch_track = 0x7f0805cc;
    public static final int mtrl_switch_track_decoration = 0x7f0805cd;
    /**
     * 选项卡.素材标签默认指示符.
     */
    public static final int mtrl_tabs_default_indicator = 0x7f0805ce;
    /**
     * Navigation 空 Icon.
     */
    public static final int navigation_empty_icon = 0x7f080684;
    /**
     * At 0x7f0806ac, after a jump from navigation_empty_icon at 0x7f080684, this starts a run of
     * the notification_ and notify_ fields that ends at 0x7f0806b8.
     */
    public static final int notification_action_background = 0x7f0806ac;
    /**
     * 通知.
     */
    public static final int notification_bg = 0x7f0806ad;
    /**
     * 通知.
     */
    public static final int notification_bg_low = 0x7f0806ae;
    /**
     * 通知背景.
     */
    public static final int notification_bg_low_normal = 0x7f0806af;
    /**
     * 通知.
     */
    public static final int notification_bg_low_pressed = 0x7f0806b0;
    /**
     * notification_bg_normal, at 0x7f0806b1, sorts after the notification_bg_low_ fields in name
     * order and follows them by value.
     */
    public static final int notification_bg_normal = 0x7f0806b1;
    public static final int notification_bg_normal_pressed = 0x7f0806b2;
    public static final int notification_icon_background = 0x7f0806b3;
    /**
     * Notification.
     */
    public static final int notification_oversize_large_icon_bg = 0x7f0806b4;
    /**
     * Notification.
     */
    public static final int notification_template_icon_bg = 0x7f0806b5;
    /**
     * 通知模板图标.
     */
    public static final int notification_template_icon_low_bg = 0x7f0806b6;
    /**
     * 通知背景平铺.
     */
    public static final int notification_tile_bg = 0x7f0806b7;
    public static final int notify_panel_notification_icon_bg = 0x7f0806b8;
    /**
     * test_level_drawable is another jump: 0x7f080893 is 0x1db (475) above
     * notify_panel_notification_icon_bg.
     */
    public static final int test_level_drawable = 0x7f080893;
    public static final int tooltip_frame_dark = 0x7f0808a5;
    /**
     * At 0x7f0808a6, tooltip_frame_light is the largest value in the class, one above
     * tooltip_frame_dark.
     */
    public static final int tooltip_frame_light = 0x7f0808a6;

    /**
     * The private constructor keeps the class from being instantiated from outside, and every
     * member is a static constant.
     */
    private R$drawable() {}
}

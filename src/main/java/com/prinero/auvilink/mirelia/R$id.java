/*
 * Holds a flat table of named int constants that other code reads as R$id.name wherever it needs
 * one of these numbers. It has no methods and no mutable state. All 366 fields are public static
 * final int, listed in case-sensitive character-code order of name. Their values rise by exactly
 * one from 0x7f0a0141 to 0x7f0a02ae, so no two are equal. Because each is a compile-time constant,
 * using classes copy the value into their own bytecode, and the value can serve as a switch case
 * label.
 */
package com.prinero.auvilink.mirelia;

/**
 * Declared final, so the set of constants cannot be widened by subclassing. It has no instance
 * members, so every use reads a static field directly as R$id.name, with no object needed.
 */
public final class R$id {

    /**
     * This is the lowest value in the table: 0x7f0a0141 is 2,131,362,113 in decimal. Its top byte
     * 0x7f leaves the int sign bit clear, so this value and every later one is positive and below
     * Integer.MAX_VALUE (2,147,483,647).
     */
    public final static int anythink_myoffer_red_packet_ad_bless_2 = 0x7f0a0141;

    /**
     * Each field holds the value of the field above it plus one. For example, 0x7f0a0141 + 1 =
     * 0x7f0a0142. This strict rise is what keeps all values distinct, so an equality test on any
     * two of these fields is false unless it compares a field with itself.
     */
    public final static int anythink_myoffer_red_packet_ad_hint_link = 0x7f0a0142;

    public final static int anythink_myoffer_red_packet_ad_icon = 0x7f0a0143;

    public final static int anythink_myoffer_red_packet_ad_icon_2 = 0x7f0a0144;

    public final static int anythink_myoffer_red_packet_ad_title = 0x7f0a0145;

    public final static int anythink_myoffer_red_packet_ad_title_2 = 0x7f0a0146;

    public final static int anythink_myoffer_red_packet_anim_open_icon = 0x7f0a0147;

    public final static int anythink_myoffer_red_packet_cover = 0x7f0a0148;

    public final static int anythink_myoffer_red_packet_cta = 0x7f0a0149;

    public final static int anythink_myoffer_red_packet_half_bottombg = 0x7f0a014a;

    public final static int anythink_myoffer_red_packet_half_topbg = 0x7f0a014b;

    public final static int anythink_myoffer_red_packet_open_icon = 0x7f0a014c;

    /**
     * Changing this value, or any other here, does not reach classes already compiled against the
     * old one. javac copies a static final int initialized by a literal into every class that uses
     * it, so the users must be recompiled together with this class.
     */
    public final static int anythink_myoffer_red_packet_receive_page = 0x7f0a014d;

    public final static int anythink_myoffer_rl = 0x7f0a014e;

    public final static int anythink_myoffer_rl_root = 0x7f0a014f;

    public final static int anythink_myoffer_rl_title = 0x7f0a0150;

    public final static int anythink_myoffer_second_ec_ad_desc = 0x7f0a0151;

    public final static int anythink_myoffer_second_ec_ad_icon = 0x7f0a0152;

    public final static int anythink_myoffer_second_ec_ad_poster = 0x7f0a0153;

    public final static int anythink_myoffer_second_ec_ad_title = 0x7f0a0154;

    public final static int anythink_myoffer_second_ec_container = 0x7f0a0155;

    public final static int anythink_myoffer_second_ec_cta = 0x7f0a0156;

    public final static int anythink_myoffer_shake_border_view = 0x7f0a0157;

    public final static int anythink_myoffer_shake_hint_text = 0x7f0a0158;

    public final static int anythink_myoffer_shake_text_hint_img = 0x7f0a0159;

    public final static int anythink_myoffer_shake_text_hint_title = 0x7f0a015a;

    public final static int anythink_myoffer_simple_background = 0x7f0a015b;

    public final static int anythink_myoffer_simple_main_image = 0x7f0a015c;

    public final static int anythink_myoffer_special_cancel_text = 0x7f0a015d;

    public final static int anythink_myoffer_special_countdown_text = 0x7f0a015e;

    public final static int anythink_myoffer_splash_ad_bottom_bg = 0x7f0a015f;

    /**
     * The values are only distinct among the fields shown here. A new constant needs a value that
     * differs from all 366. In particular, it cannot reuse the next number in the run, because a
     * neighbouring field already holds that number.
     */
    public final static int anythink_myoffer_splash_ad_bottom_container = 0x7f0a0160;

    public final static int anythink_myoffer_splash_ad_bottom_slide_hint = 0x7f0a0161;

    public final static int anythink_myoffer_splash_ad_bottom_slide_icon = 0x7f0a0162;

    public final static int anythink_myoffer_splash_ad_bottom_slide_title = 0x7f0a0163;

    public final static int anythink_myoffer_splash_ad_content_image_area = 0x7f0a0164;

    public final static int anythink_myoffer_splash_ad_cta_layout = 0x7f0a0165;

    public final static int anythink_myoffer_splash_ad_lable = 0x7f0a0166;

    public final static int anythink_myoffer_splash_ad_lable_area = 0x7f0a0167;

    public final static int anythink_myoffer_splash_ad_title = 0x7f0a0168;

    public final static int anythink_myoffer_splash_ambience_bg = 0x7f0a0169;

    public final static int anythink_myoffer_splash_bg = 0x7f0a016a;

    public final static int anythink_myoffer_splash_cta_shake = 0x7f0a016b;

    public final static int anythink_myoffer_splash_cta_text = 0x7f0a016c;

    public final static int anythink_myoffer_splash_desc = 0x7f0a016d;

    public final static int anythink_myoffer_splash_endcard_count_down_text = 0x7f0a016e;

    public final static int anythink_myoffer_splash_endcard_cta = 0x7f0a016f;

    /**
     * As a constant expression, this value may appear as a case label in a switch over an int. A
     * switch that lists any set of these fields never hits a duplicate-label compile error,
     * because every value in the table is unique.
     */
    public final static int anythink_myoffer_splash_endcard_desc = 0x7f0a0170;

    public final static int anythink_myoffer_splash_endcard_header_container = 0x7f0a0171;

    public final static int anythink_myoffer_splash_endcard_icon = 0x7f0a0172;

    public final static int anythink_myoffer_splash_endcard_shake_hint_text = 0x7f0a0173;

    public final static int anythink_myoffer_splash_endcard_title = 0x7f0a0174;

    public final static int anythink_myoffer_splash_endcard_top_bg = 0x7f0a0175;

    public final static int anythink_myoffer_splash_icon = 0x7f0a0176;

    public final static int anythink_myoffer_splash_root = 0x7f0a0177;

    public final static int anythink_myoffer_splash_shake_border_img = 0x7f0a0178;

    public final static int anythink_myoffer_splash_shake_hint_text = 0x7f0a0179;

    public final static int anythink_myoffer_splash_skip = 0x7f0a017a;

    public final static int anythink_myoffer_splash_skip_area = 0x7f0a017b;

    public final static int anythink_myoffer_splash_web = 0x7f0a017c;

    public final static int anythink_myoffer_template_bg_desc = 0x7f0a017d;

    public final static int anythink_myoffer_title_desc = 0x7f0a017e;

    public final static int anythink_myoffer_tv_banner_desc = 0x7f0a017f;

    public final static int anythink_myoffer_tv_banner_title = 0x7f0a0180;

    public final static int anythink_myoffer_tv_countdown_text = 0x7f0a0181;

    public final static int anythink_myoffer_tv_red_packet_number = 0x7f0a0182;

    public final static int anythink_myoffer_tv_reward_tips_icon_id = 0x7f0a0183;

    public final static int anythink_myoffer_tv_reward_tips_id = 0x7f0a0184;

    public final static int anythink_myoffer_tv_reward_tips_ll_id = 0x7f0a0185;

    public final static int anythink_myoffer_version_name = 0x7f0a0186;

    public final static int anythink_myoffer_wave_anim_image = 0x7f0a0187;

    public final static int anythink_myoffer_wave_anim_image2 = 0x7f0a0188;

    /**
     * The run stays unbroken where names move from the anythink_myoffer_ prefix to
     * anythink_native_. The field above holds 0x7f0a0188, and 0x7f0a0188 + 1 = 0x7f0a0189 is the
     * value here.
     */
    public final static int anythink_native_ec_controller = 0x7f0a0189;

    public final static int anythink_native_ec_layer_layout = 0x7f0a018a;

    public final static int anythink_native_ec_layout = 0x7f0a018b;

    public final static int anythink_native_endcard_feed_btn = 0x7f0a018c;

    public final static int anythink_native_order_camp_controller = 0x7f0a018d;

    public final static int anythink_native_order_camp_feed_btn = 0x7f0a018e;

    public final static int anythink_order_view_h_lv = 0x7f0a018f;

    public final static int anythink_order_view_iv_close = 0x7f0a0190;

    public final static int anythink_order_view_lv = 0x7f0a0191;

    public final static int anythink_order_viewed_tv = 0x7f0a0192;

    public final static int anythink_playercommon_ll_loading = 0x7f0a0193;

    public final static int anythink_playercommon_ll_sur_container = 0x7f0a0194;

    public final static int anythink_playercommon_rl_root = 0x7f0a0195;

    public final static int anythink_policy_agree_view = 0x7f0a0196;

    public final static int anythink_policy_content_view = 0x7f0a0197;

    public final static int anythink_policy_loading_view = 0x7f0a0198;

    public final static int anythink_policy_reject_view = 0x7f0a0199;

    public final static int anythink_policy_webview_area = 0x7f0a019a;

    /**
     * anythink_progressBar sits between the anythink_policy_ group and the anythink_reward_ group
     * because names are ordered by character code. The 'o' in policy is below the 'r' in
     * progressBar. The 'p' of progressBar is below the 'r' of reward.
     */
    public final static int anythink_progressBar = 0x7f0a019b;

    public final static int anythink_reward_bottom_layout = 0x7f0a019c;

    public final static int anythink_reward_bottom_widget = 0x7f0a019d;

    public final static int anythink_reward_choice_one_like_iv = 0x7f0a019e;

    public final static int anythink_reward_click_tv = 0x7f0a019f;

    public final static int anythink_reward_cta_layout = 0x7f0a01a0;

    public final static int anythink_reward_desc_tv = 0x7f0a01a1;

    public final static int anythink_reward_end_card_item_iv = 0x7f0a01a2;

    public final static int anythink_reward_end_card_item_title_tv = 0x7f0a01a3;

    public final static int anythink_reward_end_card_like_tv = 0x7f0a01a4;

    public final static int anythink_reward_end_card_more_offer_rl = 0x7f0a01a5;

    public final static int anythink_reward_end_card_offer_title_rl = 0x7f0a01a6;

    public final static int anythink_reward_header_layout = 0x7f0a01a7;

    public final static int anythink_reward_icon_riv = 0x7f0a01a8;

    public final static int anythink_reward_logo_iv = 0x7f0a01a9;

    public final static int anythink_reward_popview = 0x7f0a01aa;

    public final static int anythink_reward_root_container = 0x7f0a01ab;

    public final static int anythink_reward_scale_webview_layout = 0x7f0a01ac;

    public final static int anythink_reward_segment_progressbar = 0x7f0a01ad;

    public final static int anythink_reward_stars_mllv = 0x7f0a01ae;

    public final static int anythink_reward_title_tv = 0x7f0a01af;

    public final static int anythink_rl_content = 0x7f0a01b0;

    public final static int anythink_rl_playing_close = 0x7f0a01b1;

    public final static int anythink_sound_switch = 0x7f0a01b2;

    public final static int anythink_splash_feedback = 0x7f0a01b3;

    public final static int anythink_splash_iv_foregroundimage = 0x7f0a01b4;

    public final static int anythink_splash_iv_icon = 0x7f0a01b5;

    public final static int anythink_splash_iv_image = 0x7f0a01b6;

    public final static int anythink_splash_iv_image_bg = 0x7f0a01b7;

    public final static int anythink_splash_iv_link = 0x7f0a01b8;

    public final static int anythink_splash_landscape_foreground = 0x7f0a01b9;

    public final static int anythink_splash_layout_appinfo = 0x7f0a01ba;

    public final static int anythink_splash_layout_foreground = 0x7f0a01bb;

    public final static int anythink_splash_topcontroller = 0x7f0a01bc;

    /**
     * anythink_splash_tv_adcircle (0x7f0a01bd) and anythink_splash_tv_adrect (0x7f0a01be) differ
     * by one. Any code that picks between them must name the field it wants rather than offset
     * from the other.
     */
    public final static int anythink_splash_tv_adcircle = 0x7f0a01bd;

    public final static int anythink_splash_tv_adrect = 0x7f0a01be;

    public final static int anythink_splash_tv_app_desc = 0x7f0a01bf;

    public final static int anythink_splash_tv_appinfo = 0x7f0a01c0;

    public final static int anythink_splash_tv_click = 0x7f0a01c1;

    public final static int anythink_splash_tv_permission = 0x7f0a01c2;

    public final static int anythink_splash_tv_privacy = 0x7f0a01c3;

    public final static int anythink_splash_tv_skip = 0x7f0a01c4;

    public final static int anythink_splash_tv_title = 0x7f0a01c5;

    public final static int anythink_sv_starlevel = 0x7f0a01c6;

    public final static int anythink_tag_icon = 0x7f0a01c7;

    public final static int anythink_tag_title = 0x7f0a01c8;

    public final static int anythink_temp_container = 0x7f0a01c9;

    public final static int anythink_text_layout = 0x7f0a01ca;

    public final static int anythink_tips = 0x7f0a01cb;

    public final static int anythink_tips_area = 0x7f0a01cc;

    public final static int anythink_title_layout = 0x7f0a01cd;

    public final static int anythink_top_control = 0x7f0a01ce;

    public final static int anythink_top_finger_bg = 0x7f0a01cf;

    public final static int anythink_top_icon_iv = 0x7f0a01d0;

    public final static int anythink_top_item_rl = 0x7f0a01d1;

    public final static int anythink_top_iv = 0x7f0a01d2;

    public final static int anythink_top_play_bg = 0x7f0a01d3;

    public final static int anythink_top_ration = 0x7f0a01d4;

    public final static int anythink_top_title_tv = 0x7f0a01d5;

    public final static int anythink_tv_appdesc = 0x7f0a01d6;

    public final static int anythink_tv_apptitle = 0x7f0a01d7;

    public final static int anythink_tv_count = 0x7f0a01d8;

    public final static int anythink_tv_cta = 0x7f0a01d9;

    public final static int anythink_tv_desc = 0x7f0a01da;

    public final static int anythink_tv_flag = 0x7f0a01db;

    public final static int anythink_tv_install = 0x7f0a01dc;

    public final static int anythink_tv_number = 0x7f0a01dd;

    public final static int anythink_tv_number_layout = 0x7f0a01de;

    public final static int anythink_tv_reward_status = 0x7f0a01df;

    public final static int anythink_tv_splash_shake_hint_icon = 0x7f0a01e0;

    public final static int anythink_tv_splash_shake_hint_text = 0x7f0a01e1;

    public final static int anythink_tv_splash_shake_view_hint_text = 0x7f0a01e2;

    public final static int anythink_tv_splash_shake_view_icon = 0x7f0a01e3;

    public final static int anythink_tv_title = 0x7f0a01e4;

    public final static int anythink_tv_vasttag = 0x7f0a01e5;

    public final static int anythink_tv_vasttitle = 0x7f0a01e6;

    public final static int anythink_vec_btn = 0x7f0a01e7;

    public final static int anythink_vec_iv_close = 0x7f0a01e8;

    public final static int anythink_vec_iv_icon = 0x7f0a01e9;

    public final static int anythink_vec_tv_desc = 0x7f0a01ea;

    public final static int anythink_vec_tv_title = 0x7f0a01eb;

    public final static int anythink_vfpv = 0x7f0a01ec;

    public final static int anythink_vfpv_fl = 0x7f0a01ed;

    public final static int anythink_video_common_alertview_cancel_button = 0x7f0a01ee;

    public final static int anythink_video_common_alertview_confirm_button = 0x7f0a01ef;

    public final static int anythink_video_common_alertview_contentview = 0x7f0a01f0;

    public final static int anythink_video_common_alertview_contentview_scrollview = 0x7f0a01f1;

    public final static int anythink_video_common_alertview_line = 0x7f0a01f2;

    public final static int anythink_video_common_alertview_titleview = 0x7f0a01f3;

    public final static int anythink_video_progress_bar = 0x7f0a01f4;

    public final static int anythink_video_templete_container = 0x7f0a01f5;

    public final static int anythink_video_templete_progressbar = 0x7f0a01f6;

    public final static int anythink_video_templete_videoview = 0x7f0a01f7;

    public final static int anythink_video_templete_webview_parent = 0x7f0a01f8;

    public final static int anythink_videoview_bg = 0x7f0a01f9;

    public final static int anythink_viewgroup_ctaroot = 0x7f0a01fa;

    public final static int anythink_web_load_fail_refresh = 0x7f0a01fb;

    public final static int anythink_windwv_close = 0x7f0a01fc;

    public final static int anythink_windwv_content_rl = 0x7f0a01fd;

    /**
     * This is the first field after the anythink_ block. Its value 0x7f0a01fe follows
     * anythink_windwv_content_rl (0x7f0a01fd) directly, so there is no gap in the numbering
     * between name groups.
     */
    public final static int arc = 0x7f0a01fe;

    /**
     * The name arguement_checkbox is a literal identifier. Any lookup of this field by a name
     * string at runtime, such as reflection with getField, must use this exact spelling, or it
     * finds nothing.
     */
    public final static int arguement_checkbox = 0x7f0a01ff;

    public final static int asConfigured = 0x7f0a0200;

    public final static int async = 0x7f0a0201;

    /**
     * auto (0x7f0a0202) and auto_focus (0x7f0a0206) are separate constants four apart.
     * autoComplete, autoCompleteToEnd and autoCompleteToStart sit between them because 'C' (0x43)
     * sorts below '_' (0x5F).
     */
    public final static int auto = 0x7f0a0202;

    public final static int autoComplete = 0x7f0a0203;

    public final static int autoCompleteToEnd = 0x7f0a0204;

    public final static int autoCompleteToStart = 0x7f0a0205;

    public final static int auto_focus = 0x7f0a0206;

    public final static int axisRelative = 0x7f0a0207;

    public final static int back_img_in = 0x7f0a0208;

    public final static int back_layout = 0x7f0a0209;

    public final static int back_layout_landscape = 0x7f0a020a;

    public final static int banner_image = 0x7f0a020b;

    public final static int barrier = 0x7f0a020c;

    /**
     * barrier (0x7f0a020c) and barrier1 (0x7f0a020d) are distinct values. The suffix carries no
     * numeric meaning that code could add to the base value, and barrierAccount follows at
     * 0x7f0a020e.
     */
    public final static int barrier1 = 0x7f0a020d;

    public final static int barrierAccount = 0x7f0a020e;

    public final static int barrierBattery = 0x7f0a020f;

    public final static int barrierPwd = 0x7f0a0210;

    public final static int barrierTitle = 0x7f0a0211;

    public final static int barrierValue = 0x7f0a0212;

    public final static int barrier_net_signal = 0x7f0a0213;

    public final static int barrier_top = 0x7f0a0214;

    public final static int baseline = 0x7f0a0215;

    public final static int battery = 0x7f0a0216;

    public final static int batteryHor = 0x7f0a0217;

    public final static int batteryVertical = 0x7f0a0218;

    public final static int battery_view = 0x7f0a0219;

    public final static int beginOnFirstDraw = 0x7f0a021a;

    public final static int beginning = 0x7f0a021b;

    public final static int bell_img = 0x7f0a021c;

    public final static int bell_top = 0x7f0a021d;

    public final static int below = 0x7f0a021e;

    public final static int bestChoice = 0x7f0a021f;

    /**
     * bgQrCode comes before bg_bottom because uppercase 'Q' (0x51) has a lower character code than
     * '_' (0x5F). The whole table orders names this way, case-sensitively, so mixed-case names do
     * not sort as they would alphabetically ignoring case.
     */
    public final static int bgQrCode = 0x7f0a0220;

    public final static int bg_bottom = 0x7f0a0221;

    public final static int bg_list = 0x7f0a0222;

    public final static int big = 0x7f0a0223;

    public final static int big_screen_back = 0x7f0a0224;

    public final static int bitrate_high = 0x7f0a0225;

    public final static int bitrate_low = 0x7f0a0226;

    public final static int bitrate_normal = 0x7f0a0227;

    public final static int blocking = 0x7f0a0228;

    public final static int blur = 0x7f0a0229;

    public final static int both_month_week_view = 0x7f0a022a;

    public final static int bottom = 0x7f0a022b;

    public final static int bottomReplay = 0x7f0a022c;

    public final static int bottomSheet = 0x7f0a022d;

    public final static int bounce = 0x7f0a022e;

    public final static int bounceBoth = 0x7f0a022f;

    public final static int bounceEnd = 0x7f0a0230;

    public final static int bounceStart = 0x7f0a0231;

    public final static int browser_actions_header_text = 0x7f0a0232;

    public final static int browser_actions_menu_item_icon = 0x7f0a0233;

    public final static int browser_actions_menu_item_text = 0x7f0a0234;

    public final static int browser_actions_menu_items = 0x7f0a0235;

    public final static int browser_actions_menu_view = 0x7f0a0236;

    /**
     * btmEnd, btmStart and btmView come before the btn names because 'm' sorts below 'n'. Their
     * values 0x7f0a0237 to 0x7f0a0239 run directly into btnAdd at 0x7f0a023a.
     */
    public final static int btmEnd = 0x7f0a0237;

    public final static int btmStart = 0x7f0a0238;

    public final static int btmView = 0x7f0a0239;

    /**
     * btnAdd through btnSubmit, 0x7f0a023a to 0x7f0a0242, all precede btn_add_cancel at
     * 0x7f0a0243. Each capital letter after btn sorts below '_', so the camel-case group fills the
     * lower values.
     */
    public final static int btnAdd = 0x7f0a023a;

    public final static int btnAddFast = 0x7f0a023b;

    /**
     * btnCancel (0x7f0a023c) and btn_cancel (0x7f0a0247) are different constants with different
     * values. A comparison written with one never equals the other. The same holds for cancel
     * (0x7f0a0267), cancel_action (0x7f0a0268) and cancel_button (0x7f0a0269).
     */
    public final static int btnCancel = 0x7f0a023c;

    /**
     * btnCommit (0x7f0a023d) and btn_commit (0x7f0a0248) are likewise unequal. Code that handles
     * both must test both values.
     */
    public final static int btnCommit = 0x7f0a023d;

    /**
     * btnLogin (0x7f0a023e), btn_login (0x7f0a024d) and btn_m_login (0x7f0a024e) are three
     * distinct values. None of them can stand in for another in an equality check or a case label.
     */
    public final static int btnLogin = 0x7f0a023e;

    public final static int btnRegister = 0x7f0a023f;

    public final static int btnSelfTestStart = 0x7f0a0240;

    public final static int btnSelfTestStop = 0x7f0a0241;

    public final static int btnSubmit = 0x7f0a0242;

    public final static int btn_add_cancel = 0x7f0a0243;

    public final static int btn_boss_switch = 0x7f0a0244;

    public final static int btn_call = 0x7f0a0245;

    public final static int btn_can_draw_overlays = 0x7f0a0246;

    public final static int btn_cancel = 0x7f0a0247;

    public final static int btn_commit = 0x7f0a0248;

    public final static int btn_file_copy = 0x7f0a0249;

    public final static int btn_go_ap = 0x7f0a024a;

    public final static int btn_go_sound = 0x7f0a024b;

    public final static int btn_go_use_help = 0x7f0a024c;

    public final static int btn_login = 0x7f0a024d;

    public final static int btn_m_login = 0x7f0a024e;

    public final static int btn_move = 0x7f0a024f;

    public final static int btn_next = 0x7f0a0250;

    public final static int btn_ok = 0x7f0a0251;

    public final static int btn_one_switch = 0x7f0a0252;

    public final static int btn_other = 0x7f0a0253;

    public final static int btn_ptz_point_error = 0x7f0a0254;

    public final static int btn_save = 0x7f0a0255;

    public final static int btn_search_again = 0x7f0a0256;

    public final static int btn_send = 0x7f0a0257;

    public final static int btn_skip = 0x7f0a0258;

    public final static int btn_white_light_off = 0x7f0a0259;

    public final static int btn_white_light_on = 0x7f0a025a;

    public final static int buffering_progress = 0x7f0a025b;

    public final static int button4 = 0x7f0a025c;

    public final static int button5 = 0x7f0a025d;

    public final static int button6 = 0x7f0a025e;

    public final static int button7 = 0x7f0a025f;

    public final static int buttonPanel = 0x7f0a0260;

    /**
     * bvp_layout_indicator follows buttonPanel because 'v' (0x76) is above 'u' (0x75). Its value
     * 0x7f0a0261 is one more than buttonPanel's 0x7f0a0260.
     */
    public final static int bvp_layout_indicator = 0x7f0a0261;

    public final static int bwv_view = 0x7f0a0262;

    public final static int cache_measures = 0x7f0a0263;

    public final static int calendar = 0x7f0a0264;

    public final static int callMeasure = 0x7f0a0265;

    public final static int cameraPreview = 0x7f0a0266;

    public final static int cancel = 0x7f0a0267;

    public final static int cancel_action = 0x7f0a0268;

    public final static int cancel_button = 0x7f0a0269;

    public final static int carryVelocity = 0x7f0a026a;

    public final static int catalog = 0x7f0a026b;

    public final static int cbStepSure = 0x7f0a026c;

    public final static int cb_accept = 0x7f0a026d;

    public final static int cb_click = 0x7f0a026e;

    public final static int cb_forbid = 0x7f0a026f;

    /**
     * The weekday fields follow spelling, not week order. cb_friday is 0x7f0a0270 and cb_monday is
     * 0x7f0a0272, with cb_is_ok between them. Then come cb_saturday 0x0275, cb_sunday 0x0276,
     * cb_thursday 0x0277, cb_tuesday 0x0279 and cb_wednesday 0x027a. Subtracting cb_monday
     * therefore does not yield a day index.
     */
    public final static int cb_friday = 0x7f0a0270;

    public final static int cb_is_ok = 0x7f0a0271;

    public final static int cb_monday = 0x7f0a0272;

    public final static int cb_re_password = 0x7f0a0273;

    public final static int cb_reset_sure = 0x7f0a0274;

    public final static int cb_saturday = 0x7f0a0275;

    public final static int cb_sunday = 0x7f0a0276;

    public final static int cb_thursday = 0x7f0a0277;

    public final static int cb_try_again_show = 0x7f0a0278;

    public final static int cb_tuesday = 0x7f0a0279;

    public final static int cb_wednesday = 0x7f0a027a;

    public final static int ccwv_search = 0x7f0a027b;

    public final static int center = 0x7f0a027c;

    public final static int centerCrop = 0x7f0a027d;

    public final static int centerInside = 0x7f0a027e;

    public final static int center_horizontal = 0x7f0a027f;

    public final static int center_vertical = 0x7f0a0280;

    public final static int cet_filter = 0x7f0a0281;

    public final static int chain = 0x7f0a0282;

    public final static int chain2 = 0x7f0a0283;

    public final static int chains = 0x7f0a0284;

    public final static int checkbox = 0x7f0a0285;

    public final static int checked = 0x7f0a0286;

    /**
     * child_btn1 through child_btn7 are consecutive, 0x7f0a0287 to 0x7f0a028d, so child_btn1 + (n
     * - 1) gives child_btnN for n from 1 to 7. With n = 8 the sum is 0x7f0a028e, which is
     * child_btn_migrate's value, not a further numbered field.
     */
    public final static int child_btn1 = 0x7f0a0287;

    public final static int child_btn2 = 0x7f0a0288;

    public final static int child_btn3 = 0x7f0a0289;

    public final static int child_btn4 = 0x7f0a028a;

    public final static int child_btn5 = 0x7f0a028b;

    public final static int child_btn6 = 0x7f0a028c;

    public final static int child_btn7 = 0x7f0a028d;

    public final static int child_btn_migrate = 0x7f0a028e;

    public final static int chronometer = 0x7f0a028f;

    public final static int chronometer_recode = 0x7f0a0290;

    public final static int circle = 0x7f0a0291;

    public final static int circleWave = 0x7f0a0292;

    public final static int circle_center = 0x7f0a0293;

    public final static int civ_photo_p = 0x7f0a0294;

    /**
     * cl4g and cl4gIpc precede clAddScan because the digit '4' (0x34) sorts below 'A' (0x41).
     * Their values are 0x7f0a0295 and 0x7f0a0296, and clAddScan follows at 0x7f0a0297.
     */
    public final static int cl4g = 0x7f0a0295;

    public final static int cl4gIpc = 0x7f0a0296;

    public final static int clAddScan = 0x7f0a0297;

    public final static int clAlarm = 0x7f0a0298;

    public final static int clAlarmSchedule = 0x7f0a0299;

    public final static int clAlarmSense = 0x7f0a029a;

    /**
     * clAlarmTime1, clAlarmTime2 and clAlarmTime3 hold 0x7f0a029b, 0x7f0a029c and 0x7f0a029d.
     * clAlarmTime1 + k reaches the k-th one after it only for k from 0 to 2. k = 3 gives
     * clAlarmType's value 0x7f0a029e.
     */
    public final static int clAlarmTime1 = 0x7f0a029b;

    public final static int clAlarmTime2 = 0x7f0a029c;

    public final static int clAlarmTime3 = 0x7f0a029d;

    public final static int clAlarmType = 0x7f0a029e;

    public final static int clAlarmWhite = 0x7f0a029f;

    public final static int clAp = 0x7f0a02a0;

    public final static int clBaseInfo = 0x7f0a02a1;

    public final static int clBell = 0x7f0a02a2;

    public final static int clBird = 0x7f0a02a3;

    public final static int clBle = 0x7f0a02a4;

    public final static int clBodyAlarmSense = 0x7f0a02a5;

    public final static int clBodySense = 0x7f0a02a6;

    public final static int clBottomSheet = 0x7f0a02a7;

    public final static int clCallSet = 0x7f0a02a8;

    public final static int clCloudDuration = 0x7f0a02a9;

    public final static int clCloudUpload = 0x7f0a02aa;

    public final static int clDeviceName = 0x7f0a02ab;

    public final static int clEventFlow = 0x7f0a02ac;

    public final static int clEventFlowFull = 0x7f0a02ad;

    /**
     * This is the last and highest value: 0x7f0a02ae is 2,131,362,478 in decimal. Since 0x02ae -
     * 0x0141 = 365 and the step is one, the table holds 366 constants, the same as the number of
     * fields declared.
     */
    public final static int clEventRoot = 0x7f0a02ae;

}

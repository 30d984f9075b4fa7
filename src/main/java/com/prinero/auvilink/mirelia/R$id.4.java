/*
 * Maps a set of names to int identifiers, one public static final constant per name, in a final
 * class that holds nothing else. The values form one unbroken ascending run from 0x7f0a0620 to
 * 0x7f0a0792. Each declaration is one higher than the one before it, and the names are ordered by
 * character code, so 371 names take 371 consecutive values. No state changes at run time and no
 * call order matters. Every field is a compile-time constant that any class can read directly, and
 * javac copies such constants into the classes that refer to them.
 */
package com.prinero.auvilink.mirelia;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one. An instance would carry no state of its own, because every field is
 * static.
 */
public final class R$id {
  /**
   * This is the start of the run. All 371 values share the upper half 0x7f0a, and only the low 16
   * bits vary. Here the low half is 0x0620, which is 1568. Any later constant equals this value
   * plus its distance in declarations, so ll_action_bar, one step later, is 0x7f0a0621.
   */
  public static final int ll_4g_signal = 0x7f0a0620;
  public static final int ll_action_bar = 0x7f0a0621;
  public static final int ll_aec = 0x7f0a0622;
  public static final int ll_agreement = 0x7f0a0623;
  public static final int ll_arguement = 0x7f0a0624;
  public static final int ll_battery = 0x7f0a0625;
  public static final int ll_bell_main = 0x7f0a0626;
  public static final int ll_blur = 0x7f0a0627;
  public static final int ll_body_sensity = 0x7f0a0628;
  public static final int ll_bottom = 0x7f0a0629;
  /**
   * The five ll_bottom_gone_ names differ only in their final digit, so they sort as 0 to 4 and
   * take 0x062a to 0x062e in that order. ll_bottom sorts ahead of all of them because a name that
   * is a prefix of another comes first.
   */
  public static final int ll_bottom_gone_0 = 0x7f0a062a;
  public static final int ll_bottom_gone_1 = 0x7f0a062b;
  public static final int ll_bottom_gone_2 = 0x7f0a062c;
  public static final int ll_bottom_gone_3 = 0x7f0a062d;
  public static final int ll_bottom_gone_4 = 0x7f0a062e;
  public static final int ll_buffering_progress = 0x7f0a062f;
  /**
   * The step from 0x062f to 0x0630 carries into the next hex digit. It is still a rise of exactly
   * one, from 1583 to 1584 in the low half.
   */
  public static final int ll_button_root = 0x7f0a0630;
  public static final int ll_calendar = 0x7f0a0631;
  public static final int ll_calendar_head = 0x7f0a0632;
  public static final int ll_camera_play_main = 0x7f0a0633;
  public static final int ll_cloud_date = 0x7f0a0634;
  public static final int ll_cloud_file = 0x7f0a0635;
  public static final int ll_cloud_order_base = 0x7f0a0636;
  public static final int ll_cloud_ruler = 0x7f0a0637;
  public static final int ll_cloud_status = 0x7f0a0638;
  public static final int ll_cloud_tip = 0x7f0a0639;
  public static final int ll_cloud_tip_bg = 0x7f0a063a;
  public static final int ll_connect_fail = 0x7f0a063b;
  public static final int ll_country = 0x7f0a063c;
  public static final int ll_data_base = 0x7f0a063d;
  public static final int ll_device_info = 0x7f0a063e;
  public static final int ll_device_migrate = 0x7f0a063f;
  public static final int ll_device_name = 0x7f0a0640;
  public static final int ll_device_offline = 0x7f0a0641;
  public static final int ll_device_psw = 0x7f0a0642;
  public static final int ll_device_state = 0x7f0a0643;
  public static final int ll_device_time = 0x7f0a0644;
  public static final int ll_device_time_zone = 0x7f0a0645;
  public static final int ll_device_upgrade = 0x7f0a0646;
  /**
   * This name comes after every ll_device_ name even though it shares their stem. At the character
   * that follows ll_device, underscore (95) is lower than 's' (115), so the whole underscore group
   * sorts first.
   */
  public static final int ll_devices_list_empty = 0x7f0a0647;
  public static final int ll_dormancy = 0x7f0a0648;
  public static final int ll_download_root = 0x7f0a0649;
  public static final int ll_email = 0x7f0a064a;
  public static final int ll_empty_bird = 0x7f0a064b;
  public static final int ll_event_base = 0x7f0a064c;
  public static final int ll_event_date = 0x7f0a064d;
  public static final int ll_event_foot = 0x7f0a064e;
  public static final int ll_face_detection = 0x7f0a064f;
  public static final int ll_fe_bottom = 0x7f0a0650;
  public static final int ll_file_end = 0x7f0a0651;
  public static final int ll_float_video = 0x7f0a0652;
  public static final int ll_flow_rate = 0x7f0a0653;
  public static final int ll_form = 0x7f0a0654;
  public static final int ll_format_sdcard = 0x7f0a0655;
  public static final int ll_full_bottom = 0x7f0a0656;
  public static final int ll_full_end = 0x7f0a0657;
  public static final int ll_full_start = 0x7f0a0658;
  public static final int ll_go_use_help = 0x7f0a0659;
  public static final int ll_guide_device = 0x7f0a065a;
  public static final int ll_guide_down = 0x7f0a065b;
  public static final int ll_guide_top = 0x7f0a065c;
  public static final int ll_head_bar = 0x7f0a065d;
  public static final int ll_human_shape_detection = 0x7f0a065e;
  public static final int ll_indicator = 0x7f0a065f;
  public static final int ll_infrared_light = 0x7f0a0660;
  public static final int ll_item = 0x7f0a0661;
  public static final int ll_item_cloud = 0x7f0a0662;
  public static final int ll_item_delete = 0x7f0a0663;
  public static final int ll_item_full_screen = 0x7f0a0664;
  public static final int ll_item_function = 0x7f0a0665;
  public static final int ll_item_live = 0x7f0a0666;
  public static final int ll_item_replay = 0x7f0a0667;
  public static final int ll_item_screenshot = 0x7f0a0668;
  public static final int ll_item_sound = 0x7f0a0669;
  public static final int ll_item_speak = 0x7f0a066a;
  public static final int ll_item_video_record = 0x7f0a066b;
  public static final int ll_layout_big_speak = 0x7f0a066c;
  public static final int ll_layout_function = 0x7f0a066d;
  public static final int ll_layout_replay = 0x7f0a066e;
  public static final int ll_led_color = 0x7f0a066f;
  public static final int ll_level_home = 0x7f0a0670;
  public static final int ll_light_off = 0x7f0a0671;
  public static final int ll_light_on = 0x7f0a0672;
  public static final int ll_loading = 0x7f0a0673;
  public static final int ll_loading_bird = 0x7f0a0674;
  public static final int ll_loading_photos = 0x7f0a0675;
  public static final int ll_lock = 0x7f0a0676;
  public static final int ll_login = 0x7f0a0677;
  public static final int ll_logoff = 0x7f0a0678;
  public static final int ll_main = 0x7f0a0679;
  public static final int ll_main_bell = 0x7f0a067a;
  public static final int ll_media_codec_sleep = 0x7f0a067b;
  public static final int ll_motion_schedule = 0x7f0a067c;
  public static final int ll_move = 0x7f0a067d;
  public static final int ll_move_senser = 0x7f0a067e;
  public static final int ll_msg_bird = 0x7f0a067f;
  public static final int ll_net_cable = 0x7f0a0680;
  public static final int ll_networked = 0x7f0a0681;
  public static final int ll_new_move_senser = 0x7f0a0682;
  public static final int ll_none_cloud_data = 0x7f0a0683;
  public static final int ll_none_cloud_server = 0x7f0a0684;
  public static final int ll_none_replay_data = 0x7f0a0685;
  public static final int ll_none_sd_card = 0x7f0a0686;
  /**
   * ll_p_password precedes ll_people_limit for the same reason: underscore (95) sorts below 'e'
   * (101). This gives ll_p_password 0x0687 and ll_people_limit 0x0688.
   */
  public static final int ll_p_password = 0x7f0a0687;
  public static final int ll_people_limit = 0x7f0a0688;
  public static final int ll_phone = 0x7f0a0689;
  public static final int ll_photo_empty = 0x7f0a068a;
  public static final int ll_picture_flip = 0x7f0a068b;
  public static final int ll_pir_gap = 0x7f0a068c;
  public static final int ll_play_control = 0x7f0a068d;
  public static final int ll_portrait = 0x7f0a068e;
  public static final int ll_portrait_bottom = 0x7f0a068f;
  public static final int ll_privacy = 0x7f0a0690;
  public static final int ll_prompt = 0x7f0a0691;
  public static final int ll_ptz_point_edit = 0x7f0a0692;
  public static final int ll_ptz_point_error = 0x7f0a0693;
  public static final int ll_ptz_point_searching = 0x7f0a0694;
  public static final int ll_pwd = 0x7f0a0695;
  public static final int ll_pwd_base = 0x7f0a0696;
  public static final int ll_qr_main = 0x7f0a0697;
  public static final int ll_record_time = 0x7f0a0698;
  public static final int ll_register_pwd = 0x7f0a0699;
  public static final int ll_register_repwd = 0x7f0a069a;
  public static final int ll_reset_sure = 0x7f0a069b;
  public static final int ll_root = 0x7f0a069c;
  public static final int ll_search = 0x7f0a069d;
  public static final int ll_search_timeout_cloud = 0x7f0a069e;
  public static final int ll_search_timeout_sdcard = 0x7f0a069f;
  public static final int ll_searching_cloud = 0x7f0a06a0;
  public static final int ll_searching_history = 0x7f0a06a1;
  public static final int ll_select = 0x7f0a06a2;
  public static final int ll_selector_device = 0x7f0a06a3;
  public static final int ll_service = 0x7f0a06a4;
  public static final int ll_set = 0x7f0a06a5;
  public static final int ll_setting_base = 0x7f0a06a6;
  public static final int ll_status_indicator = 0x7f0a06a7;
  public static final int ll_support_media_codec = 0x7f0a06a8;
  public static final int ll_timer_ruler = 0x7f0a06a9;
  public static final int ll_title_bar = 0x7f0a06aa;
  public static final int ll_tone_settings = 0x7f0a06ab;
  public static final int ll_top = 0x7f0a06ac;
  public static final int ll_up_success = 0x7f0a06ad;
  public static final int ll_upload_log = 0x7f0a06ae;
  public static final int ll_vertical_bottom = 0x7f0a06af;
  public static final int ll_vibrate_alarm = 0x7f0a06b0;
  public static final int ll_video = 0x7f0a06b1;
  public static final int ll_video_dpi = 0x7f0a06b2;
  public static final int ll_video_model = 0x7f0a06b3;
  public static final int ll_video_upload_to_cloud = 0x7f0a06b4;
  public static final int ll_voice_light_alarm = 0x7f0a06b5;
  public static final int ll_voice_sensity = 0x7f0a06b6;
  public static final int ll_week = 0x7f0a06b7;
  public static final int ll_white_alarm_set = 0x7f0a06b8;
  public static final int ll_white_light = 0x7f0a06b9;
  public static final int ll_white_light_plan = 0x7f0a06ba;
  public static final int ll_white_light_sensity = 0x7f0a06bb;
  public static final int ll_wifi_psw = 0x7f0a06bc;
  public static final int ll_wifi_setting = 0x7f0a06bd;
  /**
   * This is the last of the ll_ names. That block runs from 0x0620 to 0x06be, which is 159
   * consecutive values.
   */
  public static final int ll_wifi_signal = 0x7f0a06be;
  /**
   * load_pb follows the ll_ block because the second letters compare as 'l' before 'o'. The
   * numbering goes on from 0x06be to 0x06bf without a gap.
   */
  public static final int load_pb = 0x7f0a06bf;
  /**
   * The value is copied into each referring class when that class is compiled. If it is edited
   * here, only the classes recompiled afterwards see the new number, and older compiled classes
   * keep 0x7f0a06c0.
   */
  public static final int loading = 0x7f0a06c0;
  public static final int locale = 0x7f0a06c1;
  public static final int login_password = 0x7f0a06c2;
  public static final int login_username = 0x7f0a06c3;
  public static final int ltr = 0x7f0a06c4;
  public static final int lv_country = 0x7f0a06c5;
  public static final int lv_files = 0x7f0a06c6;
  /**
   * Digits sort before letters, and upper case sorts before lower case. So m3_side_sheet (the '3'
   * is code 51) comes ahead of mPager (the 'P' is 80), which comes ahead of marquee (the 'a' is
   * 97). Together they take 0x06c7, 0x06c8 and 0x06c9.
   */
  public static final int m3_side_sheet = 0x7f0a06c7;
  public static final int mPager = 0x7f0a06c8;
  public static final int marquee = 0x7f0a06c9;
  public static final int masked = 0x7f0a06ca;
  public static final int match_constraint = 0x7f0a06cb;
  public static final int match_parent = 0x7f0a06cc;
  /**
   * The material_ names fill 0x06cd through 0x06e0 without interruption. That is 0x13 plus one, so
   * 20 consecutive values.
   */
  public static final int material_clock_display = 0x7f0a06cd;
  public static final int material_clock_display_and_toggle = 0x7f0a06ce;
  public static final int material_clock_face = 0x7f0a06cf;
  public static final int material_clock_hand = 0x7f0a06d0;
  public static final int material_clock_level = 0x7f0a06d1;
  public static final int material_clock_period_am_button = 0x7f0a06d2;
  public static final int material_clock_period_pm_button = 0x7f0a06d3;
  public static final int material_clock_period_toggle = 0x7f0a06d4;
  public static final int material_hour_text_input = 0x7f0a06d5;
  public static final int material_hour_tv = 0x7f0a06d6;
  public static final int material_label = 0x7f0a06d7;
  public static final int material_minute_text_input = 0x7f0a06d8;
  public static final int material_minute_tv = 0x7f0a06d9;
  public static final int material_textinput_timepicker = 0x7f0a06da;
  public static final int material_timepicker_cancel_button = 0x7f0a06db;
  public static final int material_timepicker_container = 0x7f0a06dc;
  public static final int material_timepicker_mode_button = 0x7f0a06dd;
  public static final int material_timepicker_ok_button = 0x7f0a06de;
  public static final int material_timepicker_view = 0x7f0a06df;
  public static final int material_value_index = 0x7f0a06e0;
  public static final int matrix = 0x7f0a06e1;
  /**
   * mbridgeAttached sorts ahead of mbridge_alertview_close_button because 'A' (65) is below
   * underscore (95). Capitalised continuations therefore come before the underscore-separated ones
   * that share the same stem. The block that begins here runs to the end of the class and covers
   * 0x06e2 through 0x0792, which is 177 values.
   */
  public static final int mbridgeAttached = 0x7f0a06e2;
  public static final int mbridgeClicked = 0x7f0a06e3;
  public static final int mbridgeDetached = 0x7f0a06e4;
  public static final int mbridge_alertview_close_button = 0x7f0a06e5;
  public static final int mbridge_alertview_contentview = 0x7f0a06e6;
  public static final int mbridge_alertview_continue_button = 0x7f0a06e7;
  public static final int mbridge_alertview_titleview = 0x7f0a06e8;
  public static final int mbridge_animation_click_view = 0x7f0a06e9;
  public static final int mbridge_bottom_finger_bg = 0x7f0a06ea;
  public static final int mbridge_bottom_icon_iv = 0x7f0a06eb;
  public static final int mbridge_bottom_item_rl = 0x7f0a06ec;
  public static final int mbridge_bottom_iv = 0x7f0a06ed;
  public static final int mbridge_bottom_play_bg = 0x7f0a06ee;
  public static final int mbridge_bottom_ration = 0x7f0a06ef;
  public static final int mbridge_bottom_title_tv = 0x7f0a06f0;

  /**
   * The empty line above does not affect numbering. This value is 0x06f1, directly after 0x06f0 on
   * the previous declaration.
   */
  public static final int mbridge_bt_container = 0x7f0a06f1;
  public static final int mbridge_bt_container_root = 0x7f0a06f2;
  public static final int mbridge_center_view = 0x7f0a06f3;
  public static final int mbridge_choice_frl = 0x7f0a06f4;
  public static final int mbridge_choice_one_countdown_tv = 0x7f0a06f5;
  public static final int mbridge_cta_layout = 0x7f0a06f6;
  public static final int mbridge_ec_layout_center = 0x7f0a06f7;
  public static final int mbridge_ec_layout_top = 0x7f0a06f8;
  public static final int mbridge_full_animation_content = 0x7f0a06f9;
  public static final int mbridge_full_animation_player = 0x7f0a06fa;
  public static final int mbridge_full_iv_close = 0x7f0a06fb;
  public static final int mbridge_full_pb_loading = 0x7f0a06fc;
  public static final int mbridge_full_player_parent = 0x7f0a06fd;
  public static final int mbridge_full_rl_close = 0x7f0a06fe;
  public static final int mbridge_full_rl_playcontainer = 0x7f0a06ff;
  /**
   * The low byte wraps here, going from 0x06ff to 0x0700. In decimal that is 1791 to 1792, so the
   * values still rise by exactly one.
   */
  public static final int mbridge_full_tv_display_content = 0x7f0a0700;
  public static final int mbridge_full_tv_display_description = 0x7f0a0701;
  public static final int mbridge_full_tv_display_icon = 0x7f0a0702;
  public static final int mbridge_full_tv_display_title = 0x7f0a0703;
  public static final int mbridge_full_tv_feeds_star = 0x7f0a0704;
  public static final int mbridge_full_tv_install = 0x7f0a0705;
  public static final int mbridge_interstitial_iv_close = 0x7f0a0706;
  public static final int mbridge_interstitial_pb = 0x7f0a0707;

  /**
   * The run continues across the blank line. 0x0707 on the line before the gap is followed by
   * 0x0708 here.
   */
  public static final int mbridge_interstitial_wv = 0x7f0a0708;
  public static final int mbridge_iv_adbanner = 0x7f0a0709;
  public static final int mbridge_iv_adbanner_bg = 0x7f0a070a;
  public static final int mbridge_iv_appicon = 0x7f0a070b;
  public static final int mbridge_iv_close = 0x7f0a070c;
  public static final int mbridge_iv_flag = 0x7f0a070d;
  public static final int mbridge_iv_icon = 0x7f0a070e;
  public static final int mbridge_iv_iconbg = 0x7f0a070f;
  public static final int mbridge_iv_link = 0x7f0a0710;
  public static final int mbridge_iv_logo = 0x7f0a0711;
  public static final int mbridge_iv_pause = 0x7f0a0712;
  public static final int mbridge_iv_play = 0x7f0a0713;
  public static final int mbridge_iv_playend_pic = 0x7f0a0714;
  public static final int mbridge_iv_sound = 0x7f0a0715;
  public static final int mbridge_iv_sound_animation = 0x7f0a0716;
  public static final int mbridge_iv_vastclose = 0x7f0a0717;
  public static final int mbridge_iv_vastok = 0x7f0a0718;
  /**
   * Identifiers are case-sensitive, so the upper-case 'L' inside this name is part of its
   * spelling. Its sort position is still decided earlier, at the 'l' of layout, which places it
   * before mbridge_ll_loading (0x071a).
   */
  public static final int mbridge_layout_bottomLayout = 0x7f0a0719;
  public static final int mbridge_ll_loading = 0x7f0a071a;
  public static final int mbridge_ll_playerview_container = 0x7f0a071b;
  public static final int mbridge_lv_desc_tv = 0x7f0a071c;
  public static final int mbridge_lv_icon_iv = 0x7f0a071d;
  public static final int mbridge_lv_item_rl = 0x7f0a071e;
  public static final int mbridge_lv_iv = 0x7f0a071f;
  public static final int mbridge_lv_iv_bg = 0x7f0a0720;
  public static final int mbridge_lv_iv_burl = 0x7f0a0721;
  public static final int mbridge_lv_iv_cover = 0x7f0a0722;
  public static final int mbridge_lv_sv_starlevel = 0x7f0a0723;
  public static final int mbridge_lv_title_tv = 0x7f0a0724;
  public static final int mbridge_lv_tv_install = 0x7f0a0725;
  public static final int mbridge_more_offer_ll_item = 0x7f0a0726;
  public static final int mbridge_moreoffer_hls = 0x7f0a0727;
  public static final int mbridge_my_big_img = 0x7f0a0728;
  public static final int mbridge_native_ec_controller = 0x7f0a0729;
  public static final int mbridge_native_ec_layer_layout = 0x7f0a072a;
  public static final int mbridge_native_ec_layout = 0x7f0a072b;
  public static final int mbridge_native_ec_rl = 0x7f0a072c;
  public static final int mbridge_native_endcard_feed_btn = 0x7f0a072d;
  public static final int mbridge_native_order_camp_controller = 0x7f0a072e;
  public static final int mbridge_native_order_camp_feed_btn = 0x7f0a072f;
  public static final int mbridge_native_pb = 0x7f0a0730;
  public static final int mbridge_native_rl_root = 0x7f0a0731;
  public static final int mbridge_nativex_webview_layout = 0x7f0a0732;
  public static final int mbridge_nativex_webview_layout_webview = 0x7f0a0733;
  public static final int mbridge_order_view_h_lv = 0x7f0a0734;
  public static final int mbridge_order_view_iv_close = 0x7f0a0735;
  public static final int mbridge_order_view_lv = 0x7f0a0736;
  public static final int mbridge_order_viewed_tv = 0x7f0a0737;

  public static final int mbridge_playercommon_ll_loading = 0x7f0a0738;
  public static final int mbridge_playercommon_ll_sur_container = 0x7f0a0739;
  public static final int mbridge_playercommon_rl_root = 0x7f0a073a;
  /**
   * A shorter name that is a prefix of the next sorts first. That gives mbridge_progress 0x073b,
   * mbridge_progressBar 0x073c and mbridge_progressBar1 0x073d.
   */
  public static final int mbridge_progress = 0x7f0a073b;
  public static final int mbridge_progressBar = 0x7f0a073c;
  public static final int mbridge_progressBar1 = 0x7f0a073d;
  public static final int mbridge_reward_bottom_layout = 0x7f0a073e;
  public static final int mbridge_reward_bottom_widget = 0x7f0a073f;
  public static final int mbridge_reward_choice_one_like_iv = 0x7f0a0740;
  public static final int mbridge_reward_click_tv = 0x7f0a0741;
  public static final int mbridge_reward_cta_layout = 0x7f0a0742;
  public static final int mbridge_reward_desc_tv = 0x7f0a0743;
  public static final int mbridge_reward_end_card_item_iv = 0x7f0a0744;
  public static final int mbridge_reward_end_card_item_title_tv = 0x7f0a0745;
  public static final int mbridge_reward_end_card_like_tv = 0x7f0a0746;
  public static final int mbridge_reward_end_card_more_offer_rl = 0x7f0a0747;
  public static final int mbridge_reward_end_card_offer_title_rl = 0x7f0a0748;
  public static final int mbridge_reward_header_layout = 0x7f0a0749;
  public static final int mbridge_reward_icon_riv = 0x7f0a074a;
  public static final int mbridge_reward_logo_iv = 0x7f0a074b;
  public static final int mbridge_reward_popview = 0x7f0a074c;
  public static final int mbridge_reward_root_container = 0x7f0a074d;
  public static final int mbridge_reward_scale_webview_layout = 0x7f0a074e;

  /**
   * The blank lines around the next several constants are spacing only. The values step 0x074e,
   * 0x074f, 0x0750, 0x0751 and so on through 0x0755, one per declaration.
   */
  public static final int mbridge_reward_segment_progressbar = 0x7f0a074f;

  public static final int mbridge_reward_stars_mllv = 0x7f0a0750;

  public static final int mbridge_reward_title_tv = 0x7f0a0751;

  public static final int mbridge_rl_content = 0x7f0a0752;

  public static final int mbridge_rl_mediaview_root = 0x7f0a0753;

  public static final int mbridge_rl_playing_close = 0x7f0a0754;

  public static final int mbridge_sound_switch = 0x7f0a0755;

  public static final int mbridge_splash_feedback = 0x7f0a0756;
  public static final int mbridge_splash_iv_foregroundimage = 0x7f0a0757;
  public static final int mbridge_splash_iv_icon = 0x7f0a0758;
  public static final int mbridge_splash_iv_image = 0x7f0a0759;
  public static final int mbridge_splash_iv_image_bg = 0x7f0a075a;
  public static final int mbridge_splash_iv_link = 0x7f0a075b;
  public static final int mbridge_splash_landscape_foreground = 0x7f0a075c;
  public static final int mbridge_splash_layout_appinfo = 0x7f0a075d;
  public static final int mbridge_splash_layout_foreground = 0x7f0a075e;
  public static final int mbridge_splash_topcontroller = 0x7f0a075f;
  public static final int mbridge_splash_tv_adcircle = 0x7f0a0760;
  public static final int mbridge_splash_tv_adrect = 0x7f0a0761;
  public static final int mbridge_splash_tv_app_desc = 0x7f0a0762;
  public static final int mbridge_splash_tv_appinfo = 0x7f0a0763;
  public static final int mbridge_splash_tv_click = 0x7f0a0764;
  public static final int mbridge_splash_tv_permission = 0x7f0a0765;
  public static final int mbridge_splash_tv_privacy = 0x7f0a0766;
  public static final int mbridge_splash_tv_skip = 0x7f0a0767;
  public static final int mbridge_splash_tv_title = 0x7f0a0768;
  /**
   * This name must not be confused with mbridge_lv_sv_starlevel. They are distinct identifiers
   * with distinct values, 0x0769 here and 0x0723 there.
   */
  public static final int mbridge_sv_starlevel = 0x7f0a0769;
  public static final int mbridge_tag_icon = 0x7f0a076a;
  public static final int mbridge_tag_title = 0x7f0a076b;
  public static final int mbridge_temp_container = 0x7f0a076c;
  public static final int mbridge_textView = 0x7f0a076d;
  public static final int mbridge_text_layout = 0x7f0a076e;
  public static final int mbridge_textureview = 0x7f0a076f;
  public static final int mbridge_title_layout = 0x7f0a0770;
  public static final int mbridge_top_control = 0x7f0a0771;
  public static final int mbridge_top_finger_bg = 0x7f0a0772;
  public static final int mbridge_top_icon_iv = 0x7f0a0773;
  public static final int mbridge_top_item_rl = 0x7f0a0774;
  public static final int mbridge_top_iv = 0x7f0a0775;
  public static final int mbridge_top_play_bg = 0x7f0a0776;
  public static final int mbridge_top_ration = 0x7f0a0777;
  public static final int mbridge_top_title_tv = 0x7f0a0778;
  public static final int mbridge_tv_appdesc = 0x7f0a0779;
  public static final int mbridge_tv_apptitle = 0x7f0a077a;
  /**
   * Each field is a constant variable, so it can serve as a case label in a switch. Because the
   * run strictly increases, no two fields share a value, and any mix of them yields labels that do
   * not clash.
   */
  public static final int mbridge_tv_count = 0x7f0a077b;
  public static final int mbridge_tv_cta = 0x7f0a077c;
  public static final int mbridge_tv_desc = 0x7f0a077d;
  public static final int mbridge_tv_flag = 0x7f0a077e;
  public static final int mbridge_tv_install = 0x7f0a077f;
  public static final int mbridge_tv_number = 0x7f0a0780;
  public static final int mbridge_tv_number_layout = 0x7f0a0781;
  public static final int mbridge_tv_reward_status = 0x7f0a0782;
  public static final int mbridge_tv_title = 0x7f0a0783;
  public static final int mbridge_tv_vasttag = 0x7f0a0784;
  public static final int mbridge_tv_vasttitle = 0x7f0a0785;
  public static final int mbridge_vec_btn = 0x7f0a0786;
  public static final int mbridge_vec_iv_close = 0x7f0a0787;
  public static final int mbridge_vec_iv_icon = 0x7f0a0788;
  public static final int mbridge_vec_tv_desc = 0x7f0a0789;
  public static final int mbridge_vec_tv_title = 0x7f0a078a;
  public static final int mbridge_vfpv = 0x7f0a078b;
  public static final int mbridge_vfpv_fl = 0x7f0a078c;
  /**
   * The alertview names share a long stem, so their order is settled near the end of each name.
   * cancel comes before confirm, and confirm before contentview, which takes 0x078d through
   * 0x078f.
   */
  public static final int mbridge_video_common_alertview_cancel_button = 0x7f0a078d;
  public static final int mbridge_video_common_alertview_confirm_button = 0x7f0a078e;
  public static final int mbridge_video_common_alertview_contentview = 0x7f0a078f;
  public static final int mbridge_video_common_alertview_contentview_scrollview = 0x7f0a0790;
  public static final int mbridge_video_common_alertview_private_action_button = 0x7f0a0791;
  /**
   * This is the end of the run. The low half 0x0792 is 1938, and 1938 minus 1568 is 370, so the
   * class holds 371 constants. Every value is positive as an int, because the top byte 0x7f is
   * below 0x80 and leaves the sign bit clear.
   */
  public static final int mbridge_video_common_alertview_titleview = 0x7f0a0792;
}

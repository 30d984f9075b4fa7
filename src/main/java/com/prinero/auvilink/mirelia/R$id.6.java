/*
 * Maps each view name to a fixed int identifier, as public static final fields with no behaviour
 * and no state that changes. The names run in character-code order, and each value is one more
 * than the value above it, from 0x7f0a0aea at the top to 0x7f0a0c91 at the bottom. Code elsewhere
 * reads these fields by name. The class cannot be instantiated.
 */
package com.prinero.auvilink.mirelia;

/**
 * Each field is a static final int set from a literal, so Java treats it as a compile-time
 * constant and copies the value into any class that reads it. A changed value therefore reaches a
 * caller only when that caller is compiled again. Equal values here would make two names point to
 * the same view, so every field keeps its own number.
 */
public final class R$id {
  /**
   * This is the first and smallest value, 0x7f0a0aea. tv_add_ipc holds 0x7f0a0aeb, and the rest
   * keep rising by one in the order of the lines.
   */
  public static final int tv_add_guide_question_2 = 0x7f0a0aea;
  public static final int tv_add_ipc = 0x7f0a0aeb;
  public static final int tv_add_item = 0x7f0a0aec;
  public static final int tv_add_rep = 0x7f0a0aed;
  public static final int tv_add_success = 0x7f0a0aee;
  public static final int tv_album_all = 0x7f0a0aef;
  public static final int tv_album_delete = 0x7f0a0af0;
  public static final int tv_album_delete_cancel = 0x7f0a0af1;
  public static final int tv_album_delete_share = 0x7f0a0af2;
  public static final int tv_allow_notify = 0x7f0a0af3;
  public static final int tv_auto_renewal = 0x7f0a0af4;
  public static final int tv_back_to_live = 0x7f0a0af5;
  public static final int tv_base = 0x7f0a0af6;
  public static final int tv_battery_value = 0x7f0a0af7;
  public static final int tv_begin = 0x7f0a0af8;
  public static final int tv_bind_account = 0x7f0a0af9;
  public static final int tv_bird_cn = 0x7f0a0afa;
  public static final int tv_bird_confidence = 0x7f0a0afb;
  public static final int tv_bird_name = 0x7f0a0afc;
  public static final int tv_bird_sn = 0x7f0a0afd;
  public static final int tv_bird_upload_p = 0x7f0a0afe;
  public static final int tv_body_sensity = 0x7f0a0aff;
  /**
   * The low digits roll over here: tv_body_sensity holds 0x7f0a0aff, and adding one gives
   * 0x7f0a0b00.
   */
  public static final int tv_bottom_just = 0x7f0a0b00;
  public static final int tv_call = 0x7f0a0b01;
  public static final int tv_cancel = 0x7f0a0b02;
  public static final int tv_capture_p = 0x7f0a0b03;
  /**
   * The four channel names sit next to each other and hold 0x7f0a0b04 through 0x7f0a0b07. That
   * adjacency comes only from where the names fall in the sort; nothing in the class ties the
   * numbers to the digit at the end of each name.
   */
  public static final int tv_channel_1 = 0x7f0a0b04;
  public static final int tv_channel_2 = 0x7f0a0b05;
  public static final int tv_channel_3 = 0x7f0a0b06;
  public static final int tv_channel_4 = 0x7f0a0b07;
  public static final int tv_checked_all = 0x7f0a0b08;
  public static final int tv_click_cancel = 0x7f0a0b09;
  public static final int tv_click_commit = 0x7f0a0b0a;
  public static final int tv_close = 0x7f0a0b0b;
  public static final int tv_cloud = 0x7f0a0b0c;
  public static final int tv_cloud_0 = 0x7f0a0b0d;
  public static final int tv_cloud_1 = 0x7f0a0b0e;
  public static final int tv_cloud_date = 0x7f0a0b0f;
  public static final int tv_cloud_storage = 0x7f0a0b10;
  public static final int tv_cloud_time = 0x7f0a0b11;
  public static final int tv_cloud_tips = 0x7f0a0b12;
  public static final int tv_cloud_touch_time = 0x7f0a0b13;
  public static final int tv_commit = 0x7f0a0b14;
  public static final int tv_confirm = 0x7f0a0b15;
  public static final int tv_connect_manual = 0x7f0a0b16;
  public static final int tv_content = 0x7f0a0b17;
  public static final int tv_content_2 = 0x7f0a0b18;
  public static final int tv_continue = 0x7f0a0b19;
  public static final int tv_country_code = 0x7f0a0b1a;
  /**
   * Ordering is by character code, not by dictionary order. Uppercase 'B' (0x42) comes before
   * lowercase 'a' (0x61), so tv_dBA (0x7f0a0b1b) lands after tv_country_code and before
   * tv_date_title (0x7f0a0b1c).
   */
  public static final int tv_dBA = 0x7f0a0b1b;
  public static final int tv_date_title = 0x7f0a0b1c;
  public static final int tv_day = 0x7f0a0b1d;
  /**
   * The digit suffixes 0 to 3 sort in order, so tv_delay0 through tv_delay3 take the adjacent
   * values 0x7f0a0b1e through 0x7f0a0b21.
   */
  public static final int tv_delay0 = 0x7f0a0b1e;
  public static final int tv_delay1 = 0x7f0a0b1f;
  public static final int tv_delay2 = 0x7f0a0b20;
  public static final int tv_delay3 = 0x7f0a0b21;
  public static final int tv_delete_check = 0x7f0a0b22;
  public static final int tv_dev_info = 0x7f0a0b23;
  public static final int tv_device_count = 0x7f0a0b24;
  public static final int tv_device_dip = 0x7f0a0b25;
  /**
   * tv_device_dip0 follows tv_device_dip because a name that is a prefix of another sorts first.
   * The result is 0x7f0a0b25 for tv_device_dip and 0x7f0a0b26 for tv_device_dip0.
   */
  public static final int tv_device_dip0 = 0x7f0a0b26;
  public static final int tv_device_frame = 0x7f0a0b27;
  public static final int tv_device_id = 0x7f0a0b28;
  public static final int tv_device_migrate = 0x7f0a0b29;
  public static final int tv_device_name = 0x7f0a0b2a;
  public static final int tv_device_name_dia = 0x7f0a0b2b;
  public static final int tv_device_recover = 0x7f0a0b2c;
  public static final int tv_device_reset = 0x7f0a0b2d;
  public static final int tv_device_uid = 0x7f0a0b2e;
  public static final int tv_device_upgrade = 0x7f0a0b2f;
  public static final int tv_device_viewer = 0x7f0a0b30;
  public static final int tv_device_wifi = 0x7f0a0b31;
  public static final int tv_dialog = 0x7f0a0b32;
  public static final int tv_dismiss = 0x7f0a0b33;
  public static final int tv_dormancy = 0x7f0a0b34;
  public static final int tv_download = 0x7f0a0b35;
  public static final int tv_download_uri = 0x7f0a0b36;
  public static final int tv_dpi_auto = 0x7f0a0b37;
  public static final int tv_dpi_hd = 0x7f0a0b38;
  public static final int tv_dpi_sd = 0x7f0a0b39;
  public static final int tv_dpi_smooth = 0x7f0a0b3a;
  public static final int tv_effective_time = 0x7f0a0b3b;
  public static final int tv_email = 0x7f0a0b3c;
  public static final int tv_empty_bird = 0x7f0a0b3d;
  public static final int tv_en = 0x7f0a0b3e;
  public static final int tv_end = 0x7f0a0b3f;
  public static final int tv_error_info = 0x7f0a0b40;
  public static final int tv_event_date = 0x7f0a0b41;
  public static final int tv_event_num = 0x7f0a0b42;
  public static final int tv_event_select_date = 0x7f0a0b43;
  public static final int tv_event_select_device = 0x7f0a0b44;
  public static final int tv_event_select_type = 0x7f0a0b45;
  public static final int tv_expiration_date = 0x7f0a0b46;
  public static final int tv_face_detection = 0x7f0a0b47;
  public static final int tv_file_name = 0x7f0a0b48;
  public static final int tv_file_status = 0x7f0a0b49;
  public static final int tv_firm_version = 0x7f0a0b4a;
  public static final int tv_flow = 0x7f0a0b4b;
  public static final int tv_flow_rate = 0x7f0a0b4c;
  /**
   * The same prefix rule places tv_flow_rate0 (0x7f0a0b4d) right after tv_flow_rate (0x7f0a0b4c).
   * It comes before tv_flow_rate_l because '0' (0x30) is lower than '_' (0x5f).
   */
  public static final int tv_flow_rate0 = 0x7f0a0b4d;
  public static final int tv_flow_rate_l = 0x7f0a0b4e;
  public static final int tv_flow_rate_p = 0x7f0a0b4f;
  public static final int tv_flow_recharge = 0x7f0a0b50;
  public static final int tv_flow_statistics = 0x7f0a0b51;
  public static final int tv_foot_content = 0x7f0a0b52;
  public static final int tv_frame_count = 0x7f0a0b53;
  public static final int tv_full_screen = 0x7f0a0b54;
  public static final int tv_function = 0x7f0a0b55;
  public static final int tv_get_help = 0x7f0a0b56;
  public static final int tv_go_buy = 0x7f0a0b57;
  public static final int tv_go_cloud_server = 0x7f0a0b58;
  public static final int tv_go_flow = 0x7f0a0b59;
  public static final int tv_go_guide_set_wifi = 0x7f0a0b5a;
  public static final int tv_go_home = 0x7f0a0b5b;
  public static final int tv_go_use_help = 0x7f0a0b5c;
  public static final int tv_go_use_help_real = 0x7f0a0b5d;
  public static final int tv_guide = 0x7f0a0b5e;
  public static final int tv_guide_search_alert = 0x7f0a0b5f;
  public static final int tv_guide_uid = 0x7f0a0b60;
  public static final int tv_head = 0x7f0a0b61;
  public static final int tv_head_right = 0x7f0a0b62;
  public static final int tv_head_sub_title = 0x7f0a0b63;
  public static final int tv_head_title = 0x7f0a0b64;
  public static final int tv_help_0 = 0x7f0a0b65;
  public static final int tv_help_1 = 0x7f0a0b66;
  public static final int tv_help_2 = 0x7f0a0b67;
  public static final int tv_help_3 = 0x7f0a0b68;
  public static final int tv_help_more = 0x7f0a0b69;
  public static final int tv_hint = 0x7f0a0b6a;
  public static final int tv_human_shape_detection = 0x7f0a0b6b;
  public static final int tv_i_got = 0x7f0a0b6c;
  public static final int tv_id = 0x7f0a0b6d;
  public static final int tv_image_checked = 0x7f0a0b6e;
  public static final int tv_info1 = 0x7f0a0b6f;
  public static final int tv_info2 = 0x7f0a0b70;
  public static final int tv_infrared_light = 0x7f0a0b71;
  public static final int tv_is_update = 0x7f0a0b72;
  public static final int tv_item = 0x7f0a0b73;
  public static final int tv_item_channel = 0x7f0a0b74;
  public static final int tv_item_string = 0x7f0a0b75;
  public static final int tv_jjnumber = 0x7f0a0b76;
  public static final int tv_last_time = 0x7f0a0b77;
  public static final int tv_led_color = 0x7f0a0b78;
  public static final int tv_level_home_mode = 0x7f0a0b79;
  public static final int tv_line = 0x7f0a0b7a;
  public static final int tv_list = 0x7f0a0b7b;
  public static final int tv_live = 0x7f0a0b7c;
  public static final int tv_load_more_message = 0x7f0a0b7d;
  public static final int tv_lock = 0x7f0a0b7e;
  public static final int tv_lock_p = 0x7f0a0b7f;
  public static final int tv_login_location = 0x7f0a0b80;
  public static final int tv_login_state = 0x7f0a0b81;
  public static final int tv_login_type = 0x7f0a0b82;
  public static final int tv_logout = 0x7f0a0b83;
  public static final int tv_look_photo = 0x7f0a0b84;
  public static final int tv_look_video = 0x7f0a0b85;
  public static final int tv_m_url = 0x7f0a0b86;
  public static final int tv_modify_pwd = 0x7f0a0b87;
  public static final int tv_motion_schedule = 0x7f0a0b88;
  public static final int tv_motion_schedule_bird = 0x7f0a0b89;
  public static final int tv_move_progress = 0x7f0a0b8a;
  public static final int tv_move_senser = 0x7f0a0b8b;
  public static final int tv_move_senser_body = 0x7f0a0b8c;
  public static final int tv_my_order = 0x7f0a0b8d;
  public static final int tv_name = 0x7f0a0b8e;
  public static final int tv_new_body_1 = 0x7f0a0b8f;
  public static final int tv_new_move_senser = 0x7f0a0b90;
  public static final int tv_new_path = 0x7f0a0b91;
  public static final int tv_next = 0x7f0a0b92;
  public static final int tv_nickname = 0x7f0a0b93;
  public static final int tv_no_record = 0x7f0a0b94;
  public static final int tv_none = 0x7f0a0b95;
  public static final int tv_not_hear = 0x7f0a0b96;
  public static final int tv_null = 0x7f0a0b97;
  public static final int tv_old_path = 0x7f0a0b98;
  public static final int tv_one_getting = 0x7f0a0b99;
  public static final int tv_open_buy_0 = 0x7f0a0b9a;
  public static final int tv_open_buy_1 = 0x7f0a0b9b;
  public static final int tv_open_end = 0x7f0a0b9c;
  public static final int tv_open_expire = 0x7f0a0b9d;
  public static final int tv_open_name = 0x7f0a0b9e;
  public static final int tv_open_null = 0x7f0a0b9f;
  public static final int tv_open_service = 0x7f0a0ba0;
  public static final int tv_open_time = 0x7f0a0ba1;
  public static final int tv_order_bal = 0x7f0a0ba2;
  public static final int tv_order_content = 0x7f0a0ba3;
  public static final int tv_order_id = 0x7f0a0ba4;
  public static final int tv_order_pay_status = 0x7f0a0ba5;
  public static final int tv_order_time = 0x7f0a0ba6;
  public static final int tv_other_way = 0x7f0a0ba7;
  public static final int tv_path = 0x7f0a0ba8;
  public static final int tv_payment_price = 0x7f0a0ba9;
  public static final int tv_per_accept = 0x7f0a0baa;
  public static final int tv_per_cancel = 0x7f0a0bab;
  public static final int tv_per_content = 0x7f0a0bac;
  public static final int tv_per_deny = 0x7f0a0bad;
  public static final int tv_per_title = 0x7f0a0bae;
  public static final int tv_phone = 0x7f0a0baf;
  public static final int tv_photo_album = 0x7f0a0bb0;
  public static final int tv_photo_name = 0x7f0a0bb1;
  public static final int tv_photo_p = 0x7f0a0bb2;
  public static final int tv_picture_flip = 0x7f0a0bb3;
  public static final int tv_pir_gap = 0x7f0a0bb4;
  public static final int tv_plan_getting = 0x7f0a0bb5;
  public static final int tv_plan_status = 0x7f0a0bb6;
  public static final int tv_plan_time = 0x7f0a0bb7;
  public static final int tv_plans_condition = 0x7f0a0bb8;
  public static final int tv_play_show_mode = 0x7f0a0bb9;
  public static final int tv_play_show_mode_l = 0x7f0a0bba;
  public static final int tv_price = 0x7f0a0bbb;
  public static final int tv_problem_report = 0x7f0a0bbc;
  public static final int tv_product_detail = 0x7f0a0bbd;
  public static final int tv_product_name = 0x7f0a0bbe;
  public static final int tv_product_type = 0x7f0a0bbf;
  public static final int tv_psw_title = 0x7f0a0bc0;
  public static final int tv_ptz_p = 0x7f0a0bc1;
  public static final int tv_ptz_point = 0x7f0a0bc2;
  public static final int tv_ptz_point_cancel = 0x7f0a0bc3;
  public static final int tv_ptz_point_delete = 0x7f0a0bc4;
  public static final int tv_ptz_point_edit = 0x7f0a0bc5;
  public static final int tv_ptz_point_title = 0x7f0a0bc6;
  public static final int tv_ptz_reset = 0x7f0a0bc7;
  public static final int tv_qr_code_scan = 0x7f0a0bc8;
  public static final int tv_qrcode_guide = 0x7f0a0bc9;
  /**
   * '_' (0x5f) sorts below 'c' (0x63), so tv_re_password (0x7f0a0bca) comes before tv_recode_mode
   * (0x7f0a0bcb). It also comes before tv_repassword, which sits three values later at 0x7f0a0bcf.
   */
  public static final int tv_re_password = 0x7f0a0bca;
  public static final int tv_recode_mode = 0x7f0a0bcb;
  public static final int tv_recode_time = 0x7f0a0bcc;
  public static final int tv_record_p = 0x7f0a0bcd;
  /**
   * tv_reg comes after tv_record_p because, once the shared "re" prefix is skipped, 'g' is higher
   * than 'c'. It comes before tv_repassword because 'g' is lower than 'p'.
   */
  public static final int tv_reg = 0x7f0a0bce;
  public static final int tv_repassword = 0x7f0a0bcf;
  public static final int tv_repeat = 0x7f0a0bd0;
  public static final int tv_replay = 0x7f0a0bd1;
  public static final int tv_replay_cloud = 0x7f0a0bd2;
  public static final int tv_replay_data_none = 0x7f0a0bd3;
  public static final int tv_replay_sdcard = 0x7f0a0bd4;
  public static final int tv_replay_touch_time = 0x7f0a0bd5;
  public static final int tv_reset_password = 0x7f0a0bd6;
  public static final int tv_resolution = 0x7f0a0bd7;
  public static final int tv_resolution_l = 0x7f0a0bd8;
  public static final int tv_resolution_p = 0x7f0a0bd9;
  public static final int tv_retry = 0x7f0a0bda;
  public static final int tv_save_item = 0x7f0a0bdb;
  public static final int tv_schedule_confirm = 0x7f0a0bdc;
  public static final int tv_schedule_days1 = 0x7f0a0bdd;
  public static final int tv_schedule_days2 = 0x7f0a0bde;
  public static final int tv_schedule_days3 = 0x7f0a0bdf;
  public static final int tv_schedule_end_time = 0x7f0a0be0;
  public static final int tv_schedule_repeat_days = 0x7f0a0be1;
  public static final int tv_schedule_start_time = 0x7f0a0be2;
  public static final int tv_schedule_time1 = 0x7f0a0be3;
  public static final int tv_schedule_time2 = 0x7f0a0be4;
  public static final int tv_schedule_time3 = 0x7f0a0be5;
  public static final int tv_screenshot = 0x7f0a0be6;
  public static final int tv_sd_search = 0x7f0a0be7;
  public static final int tv_search = 0x7f0a0be8;
  public static final int tv_searching = 0x7f0a0be9;
  public static final int tv_searching_hint = 0x7f0a0bea;
  public static final int tv_select_cloud_date = 0x7f0a0beb;
  public static final int tv_select_date = 0x7f0a0bec;
  public static final int tv_select_date_now = 0x7f0a0bed;
  public static final int tv_select_file = 0x7f0a0bee;
  public static final int tv_setting = 0x7f0a0bef;
  public static final int tv_share = 0x7f0a0bf0;
  public static final int tv_show_progress = 0x7f0a0bf1;
  public static final int tv_sn = 0x7f0a0bf2;
  public static final int tv_sound = 0x7f0a0bf3;
  public static final int tv_speak = 0x7f0a0bf4;
  public static final int tv_speak_p = 0x7f0a0bf5;
  public static final int tv_speak_top = 0x7f0a0bf6;
  public static final int tv_start_date = 0x7f0a0bf7;
  public static final int tv_status = 0x7f0a0bf8;
  public static final int tv_status_indicator = 0x7f0a0bf9;
  public static final int tv_status_payment = 0x7f0a0bfa;
  public static final int tv_sub_title = 0x7f0a0bfb;
  public static final int tv_sure = 0x7f0a0bfc;
  public static final int tv_text_progress = 0x7f0a0bfd;
  public static final int tv_time = 0x7f0a0bfe;
  public static final int tv_time_bar = 0x7f0a0bff;
  /**
   * Another rollover: tv_time_bar holds 0x7f0a0bff and tv_time_zone takes the next value,
   * 0x7f0a0c00.
   */
  public static final int tv_time_zone = 0x7f0a0c00;
  public static final int tv_tip = 0x7f0a0c01;
  public static final int tv_tips = 0x7f0a0c02;
  public static final int tv_tips_0 = 0x7f0a0c03;
  public static final int tv_title = 0x7f0a0c04;
  public static final int tv_title_select = 0x7f0a0c05;
  public static final int tv_title_upgrade_content = 0x7f0a0c06;
  public static final int tv_toast_content = 0x7f0a0c07;
  public static final int tv_tone_settings = 0x7f0a0c08;
  public static final int tv_top_bar_name = 0x7f0a0c09;
  public static final int tv_total_flow = 0x7f0a0c0a;
  public static final int tv_total_flow0 = 0x7f0a0c0b;
  public static final int tv_trading_status = 0x7f0a0c0c;
  public static final int tv_type_0 = 0x7f0a0c0d;
  public static final int tv_type_1 = 0x7f0a0c0e;
  public static final int tv_type_2 = 0x7f0a0c0f;
  public static final int tv_uid_hint = 0x7f0a0c10;
  public static final int tv_unlock = 0x7f0a0c11;
  public static final int tv_up_success = 0x7f0a0c12;
  public static final int tv_update_content = 0x7f0a0c13;
  public static final int tv_update_to_chrome = 0x7f0a0c14;
  public static final int tv_update_to_market = 0x7f0a0c15;
  public static final int tv_upload_cloud_status = 0x7f0a0c16;
  public static final int tv_user_account = 0x7f0a0c17;
  public static final int tv_version = 0x7f0a0c18;
  public static final int tv_version_code = 0x7f0a0c19;
  public static final int tv_vibrate_alarm = 0x7f0a0c1a;
  public static final int tv_video_dpi = 0x7f0a0c1b;
  public static final int tv_video_record = 0x7f0a0c1c;
  public static final int tv_viewer = 0x7f0a0c1d;
  public static final int tv_viewers_l = 0x7f0a0c1e;
  public static final int tv_viewers_p = 0x7f0a0c1f;
  public static final int tv_voice_light_alarm = 0x7f0a0c20;
  public static final int tv_voice_p = 0x7f0a0c21;
  public static final int tv_voice_sensity = 0x7f0a0c22;
  public static final int tv_voltage = 0x7f0a0c23;
  public static final int tv_watch_video = 0x7f0a0c24;
  public static final int tv_week_fri = 0x7f0a0c25;
  public static final int tv_week_mon = 0x7f0a0c26;
  public static final int tv_week_sat = 0x7f0a0c27;
  public static final int tv_week_sun = 0x7f0a0c28;
  public static final int tv_week_thu = 0x7f0a0c29;
  public static final int tv_week_tue = 0x7f0a0c2a;
  public static final int tv_week_wed = 0x7f0a0c2b;
  public static final int tv_weekdays_confirm = 0x7f0a0c2c;
  public static final int tv_white_light = 0x7f0a0c2d;
  public static final int tv_white_light_plan = 0x7f0a0c2e;
  public static final int tv_white_light_sensity = 0x7f0a0c2f;
  public static final int tv_wifi_dialog = 0x7f0a0c30;
  public static final int tv_wifi_ssid = 0x7f0a0c31;
  /**
   * The tv_ names end with tv_wifi_ssid at 0x7f0a0c31. Counting carries on without a gap into
   * names that start with later letters, beginning with two at 0x7f0a0c32.
   */
  public static final int two = 0x7f0a0c32;
  public static final int unchecked = 0x7f0a0c33;
  public static final int uniform = 0x7f0a0c34;
  public static final int unlabeled = 0x7f0a0c35;
  public static final int up = 0x7f0a0c36;
  public static final int update_btn_cancle = 0x7f0a0c37;
  public static final int update_btn_ok = 0x7f0a0c38;
  public static final int update_content = 0x7f0a0c39;
  public static final int update_tip = 0x7f0a0c3a;
  public static final int update_ver = 0x7f0a0c3b;
  /**
   * useLogo (0x7f0a0c3c) comes before use_guide_web (0x7f0a0c3d). After the shared "use", 'L'
   * (0x4c) is lower than '_' (0x5f).
   */
  public static final int useLogo = 0x7f0a0c3c;
  public static final int use_guide_web = 0x7f0a0c3d;
  public static final int user_arguement = 0x7f0a0c3e;
  public static final int vertical = 0x7f0a0c3f;
  public static final int vertical_only = 0x7f0a0c40;
  public static final int video = 0x7f0a0c41;
  public static final int videoView = 0x7f0a0c42;
  public static final int video_cloud_play = 0x7f0a0c43;
  public static final int video_decoder_gl_surface_view = 0x7f0a0c44;
  public static final int view = 0x7f0a0c45;
  public static final int view1 = 0x7f0a0c46;
  public static final int view2 = 0x7f0a0c47;
  /**
   * In viewBlack, 'B' (0x42) sorts above '2' (0x32) but below '_' (0x5f). The mixed-case names
   * viewBlack through viewMark therefore fall between view2 and view_bar and hold 0x7f0a0c48
   * through 0x7f0a0c4b.
   */
  public static final int viewBlack = 0x7f0a0c48;
  public static final int viewFinder = 0x7f0a0c49;
  public static final int viewLine = 0x7f0a0c4a;
  public static final int viewMark = 0x7f0a0c4b;
  public static final int view_bar = 0x7f0a0c4c;
  public static final int view_bottom_end = 0x7f0a0c4d;
  public static final int view_bottom_start = 0x7f0a0c4e;
  public static final int view_call = 0x7f0a0c4f;
  public static final int view_center = 0x7f0a0c50;
  public static final int view_cloud_storage = 0x7f0a0c51;
  public static final int view_dot = 0x7f0a0c52;
  public static final int view_faker_line = 0x7f0a0c53;
  public static final int view_flow_device = 0x7f0a0c54;
  public static final int view_head_bar = 0x7f0a0c55;
  public static final int view_header_bar = 0x7f0a0c56;
  public static final int view_line = 0x7f0a0c57;
  public static final int view_line_btm = 0x7f0a0c58;
  public static final int view_main = 0x7f0a0c59;
  public static final int view_nav_bar = 0x7f0a0c5a;
  public static final int view_offset_helper = 0x7f0a0c5b;
  public static final int view_pager = 0x7f0a0c5c;
  public static final int view_second_card = 0x7f0a0c5d;
  public static final int view_setting = 0x7f0a0c5e;
  public static final int view_share = 0x7f0a0c5f;
  public static final int view_top_center = 0x7f0a0c60;
  public static final int view_top_end = 0x7f0a0c61;
  public static final int view_top_start = 0x7f0a0c62;
  public static final int view_transition = 0x7f0a0c63;
  public static final int view_tree_disjoint_parent = 0x7f0a0c64;
  /**
   * The view_tree_ names are compared on the text after the shared prefix, so they appear in the
   * order disjoint, lifecycle, on, saved, view and hold 0x7f0a0c64 through 0x7f0a0c68.
   */
  public static final int view_tree_lifecycle_owner = 0x7f0a0c65;
  public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0a0c66;
  public static final int view_tree_saved_state_registry_owner = 0x7f0a0c67;
  public static final int view_tree_view_model_store_owner = 0x7f0a0c68;
  /**
   * Lowercase 'f' (0x66) is higher than '_' (0x5f), so viewfinder and viewfinderView come after
   * every view_ name. viewfinderView (0x7f0a0c6a) and viewFinder (0x7f0a0c49) differ only in
   * letter case, and they are separate fields with different values.
   */
  public static final int viewfinder = 0x7f0a0c69;
  public static final int viewfinderView = 0x7f0a0c6a;
  public static final int visible = 0x7f0a0c6b;
  public static final int visible_removing_fragment_view_tag = 0x7f0a0c6c;
  public static final int vlv_noise = 0x7f0a0c6d;
  /**
   * vp2_ sorts before vp_ because '2' (0x32) is lower than '_' (0x5f). That puts the five vp2_
   * names at 0x7f0a0c6e through 0x7f0a0c72, ahead of vp_bird at 0x7f0a0c73.
   */
  public static final int vp2_cloud = 0x7f0a0c6e;
  public static final int vp2_cloud_photos = 0x7f0a0c6f;
  public static final int vp2_devices = 0x7f0a0c70;
  public static final int vp2_photos = 0x7f0a0c71;
  public static final int vp2_scroll_base = 0x7f0a0c72;
  public static final int vp_bird = 0x7f0a0c73;
  public static final int vp_img = 0x7f0a0c74;
  public static final int vp_main = 0x7f0a0c75;
  public static final int vp_month = 0x7f0a0c76;
  public static final int vp_week = 0x7f0a0c77;
  public static final int vv_main = 0x7f0a0c78;
  public static final int webview = 0x7f0a0c79;
  public static final int west = 0x7f0a0c7a;
  public static final int when_playing = 0x7f0a0c7b;
  public static final int wide = 0x7f0a0c7c;
  public static final int wifi_btn_cancel = 0x7f0a0c7d;
  public static final int wifi_btn_commit = 0x7f0a0c7e;
  public static final int wifi_list = 0x7f0a0c7f;
  public static final int wifi_password = 0x7f0a0c80;
  public static final int window_media_control = 0x7f0a0c81;
  /**
   * The three with- names are ordered by the character after "with": 'T' (0x54), then '_' (0x5f),
   * then 'i' (0x69). This gives withText 0x7f0a0c82, with_icon 0x7f0a0c83 and withinBounds
   * 0x7f0a0c84.
   */
  public static final int withText = 0x7f0a0c82;
  public static final int with_icon = 0x7f0a0c83;
  public static final int withinBounds = 0x7f0a0c84;
  public static final int worm = 0x7f0a0c85;
  /**
   * wrap, wrap_content and wrap_content_constrained are ordered by length, since each is a prefix
   * of the next, and they take 0x7f0a0c86 through 0x7f0a0c88.
   */
  public static final int wrap = 0x7f0a0c86;
  public static final int wrap_content = 0x7f0a0c87;
  public static final int wrap_content_constrained = 0x7f0a0c88;
  public static final int wrapped_composition_tag = 0x7f0a0c89;
  public static final int wv_m = 0x7f0a0c8a;
  public static final int wv_pay = 0x7f0a0c8b;
  public static final int wv_s = 0x7f0a0c8c;
  public static final int wv_view = 0x7f0a0c8d;
  public static final int x_left = 0x7f0a0c8e;
  public static final int x_right = 0x7f0a0c8f;
  public static final int year = 0x7f0a0c90;
  /**
   * This is the last and largest value, 0x7f0a0c91. Subtracting the first value gives 0x0c91 -
   * 0x0aea = 0x1a7, which is 423 steps, so the 424 fields from tv_add_guide_question_2 to zoom
   * cover every number in that range exactly once.
   */
  public static final int zoom = 0x7f0a0c91;

  /**
   * The constructor is private and never called inside the class, so no instance is ever created.
   * Every field is static and is read through the class name, so no instance is ever needed.
   */
  private R$id() {}
}

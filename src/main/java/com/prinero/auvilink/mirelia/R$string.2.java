/*
 * Holds 439 named int constants and nothing else, so the class acts only as a fixed lookup table
 * that other code reads by field name. Each field is a static final int with a literal
 * initializer, which makes it a compile-time constant: javac copies the literal into every class
 * that reads it, so a changed value here reaches already-compiled callers only once they are
 * rebuilt. The names run in character-code order and the values climb by exactly one in that same
 * order, from 0x7f1308f3 to 0x7f130aa9. There is no mutable state and no call order to respect,
 * since the private constructor leaves nothing to create.
 */
package com.prinero.auvilink.mirelia;

/**
 * The class is final and declares its only constructor private, so it can be neither subclassed
 * nor instantiated from other classes, and every use goes through the static fields. The dollar
 * sign is an ordinary identifier character in Java, so code names this class exactly as written
 * here.
 */
public final class R$string {
	/**
	 * This first field is the base of the run: every later field equals this value plus its
	 * distance down the list. For example, text_confirm_payment is two entries below, so it holds
	 * 0x7f1308f3 + 2 = 0x7f1308f5. Because every field here is a constant expression, any of them
	 * may appear as a case label in a switch statement.
	 */
	public static final int text_cloud_purchase = 0x7f1308f3;
	public static final int text_cloud_storage = 0x7f1308f4;
	public static final int text_confirm_payment = 0x7f1308f5;
	public static final int text_connect = 0x7f1308f6;
	/**
	 * Ordering compares names one character at a time by char code. text_connect and text_continue
	 * share "text_con", then 'n' (0x6e) beats 't' (0x74), so text_connect takes 0x7f1308f6 and
	 * text_continue the next value, 0x7f1308f7.
	 */
	public static final int text_continue = 0x7f1308f7;
	public static final int text_db = 0x7f1308f8;
	public static final int text_defender = 0x7f1308f9;
	public static final int text_device_id = 0x7f1308fa;
	public static final int text_empty_photo = 0x7f1308fb;
	public static final int text_error = 0x7f1308fc;
	public static final int text_extend_server = 0x7f1308fd;
	public static final int text_i_see = 0x7f1308fe;
	public static final int text_last_video = 0x7f1308ff;
	public static final int text_no_content = 0x7f130900;
	public static final int text_no_record = 0x7f130901;
	public static final int text_non_payment = 0x7f130902;
	public static final int text_not_network = 0x7f130903;
	public static final int text_open_cloud_server = 0x7f130904;
	public static final int text_order_creation_time = 0x7f130905;
	public static final int text_order_details = 0x7f130906;
	public static final int text_order_number = 0x7f130907;
	public static final int text_pay = 0x7f130908;
	public static final int text_pay_canceled = 0x7f130909;
	public static final int text_pay_paid = 0x7f13090a;
	public static final int text_pay_refund = 0x7f13090b;
	public static final int text_payment_amount = 0x7f13090c;
	public static final int text_payment_method = 0x7f13090d;
	public static final int text_payment_wx = 0x7f13090e;
	public static final int text_price = 0x7f13090f;
	public static final int text_product_cloud_storage = 0x7f130910;
	public static final int text_product_details = 0x7f130911;
	public static final int text_product_type = 0x7f130912;
	public static final int text_recovered = 0x7f130913;
	public static final int text_recovered_device = 0x7f130914;
	public static final int text_retry = 0x7f130915;
	public static final int text_scan_qr = 0x7f130916;
	public static final int text_scan_search = 0x7f130917;
	public static final int text_sd_video = 0x7f130918;
	public static final int text_search = 0x7f130919;
	public static final int text_skip = 0x7f13091a;
	public static final int text_smart_platform = 0x7f13091b;
	public static final int text_total = 0x7f13091c;
	public static final int text_transaction_status = 0x7f13091d;
	public static final int text_use_level = 0x7f13091e;
	public static final int text_using_mobile_network = 0x7f13091f;
	/**
	 * The sort runs across the whole name, not group by group: third_login_bind_success follows
	 * text_using_mobile_network because the second characters compare 'h' above 'e'. The value
	 * simply carries on from 0x7f13091f to 0x7f130920, with no gap between prefix groups.
	 */
	public static final int third_login_bind_success = 0x7f130920;
	public static final int third_login_bind_title = 0x7f130921;
	public static final int third_login_existing = 0x7f130922;
	public static final int third_login_register = 0x7f130923;
	public static final int third_login_title = 0x7f130924;
	public static final int third_login_unbound_qq = 0x7f130925;
	public static final int third_login_unbound_wechat = 0x7f130926;
	/**
	 * A short name need not open its group. thu lands after every third_login entry because at the
	 * third character 'u' sorts above 'i', so it takes 0x7f130927, the slot right after the last
	 * third_login value.
	 */
	public static final int thu = 0x7f130927;
	public static final int thursday = 0x7f130928;
	public static final int tip_5g_wifi = 0x7f130929;
	public static final int tip_addcapture = 0x7f13092a;
	public static final int tip_connect_wifi = 0x7f13092b;
	public static final int tip_contain_chinese = 0x7f13092c;
	public static final int tip_empty_pws = 0x7f13092d;
	public static final int tip_into_ap_connection = 0x7f13092e;
	public static final int tip_please_choose_one = 0x7f13092f;
	public static final int tip_request_fish_config = 0x7f130930;
	public static final int tip_reset_device_2ap = 0x7f130931;
	/**
	 * The tip_ and tips_ runs stay apart because '_' (0x5f) sorts below 's' (0x73) in the fourth
	 * position. The tip_ run therefore ends at 0x7f130931 and the tips_ run starts at 0x7f130932.
	 */
	public static final int tips_add_device_confirm = 0x7f130932;
	public static final int tips_adding_device = 0x7f130933;
	public static final int tips_camera_name = 0x7f130934;
	public static final int tips_check_add_type = 0x7f130935;
	public static final int tips_close_to_device = 0x7f130936;
	public static final int tips_dev_security_code = 0x7f130937;
	public static final int tips_dev_uid = 0x7f130938;
	public static final int tips_dev_uid_character = 0x7f130939;
	public static final int tips_exit_modify_pwd = 0x7f13093a;
	public static final int tips_remove_camera_confirm = 0x7f13093b;
	public static final int tips_remove_live = 0x7f13093c;
	public static final int tips_search_custom = 0x7f13093d;
	public static final int tips_search_within_a_day = 0x7f13093e;
	public static final int tips_search_within_a_week = 0x7f13093f;
	public static final int tips_search_within_an_hour = 0x7f130940;
	public static final int tips_search_within_half_a_day = 0x7f130941;
	public static final int tips_warning = 0x7f130942;
	/**
	 * title_ follows tips_ because at the third character 'p' (0x70) sorts below 't' (0x74). The
	 * value moves from 0x7f130942 on the last tips_ entry to 0x7f130943 here.
	 */
	public static final int title_activity_main = 0x7f130943;
	public static final int title_add_connecting = 0x7f130944;
	public static final int title_add_type = 0x7f130945;
	public static final int title_allow_notify = 0x7f130946;
	public static final int title_bind_email = 0x7f130947;
	public static final int title_bind_phone = 0x7f130948;
	public static final int title_change_email = 0x7f130949;
	public static final int title_change_phone = 0x7f13094a;
	public static final int title_dashboard = 0x7f13094b;
	public static final int title_event = 0x7f13094c;
	public static final int title_home = 0x7f13094d;
	public static final int title_mall = 0x7f13094e;
	public static final int title_settings_dialog = 0x7f13094f;
	public static final int toast_add_live_name = 0x7f130950;
	public static final int toast_allow_notify = 0x7f130951;
	public static final int toast_dev_has_exist = 0x7f130952;
	public static final int toast_network_poor = 0x7f130953;
	public static final int toast_none_alipay = 0x7f130954;
	public static final int toast_none_qq = 0x7f130955;
	public static final int toast_none_wechat = 0x7f130956;
	public static final int toast_none_weibo = 0x7f130957;
	public static final int toast_pay_cancel = 0x7f130958;
	public static final int toast_pay_error = 0x7f130959;
	public static final int toast_pay_failure = 0x7f13095a;
	public static final int toast_pay_successfully = 0x7f13095b;
	public static final int toast_reboot_success = 0x7f13095c;
	public static final int toast_recover_success = 0x7f13095d;
	public static final int toast_remove_success = 0x7f13095e;
	public static final int toast_upgrade_failed = 0x7f13095f;
	public static final int toast_wechat_too_low = 0x7f130960;
	public static final int tooltip_description = 0x7f130961;
	public static final int tooltip_label = 0x7f130962;
	public static final int transfer_hint = 0x7f130963;
	public static final int transfer_my_pwd = 0x7f130964;
	public static final int transfer_other_account = 0x7f130965;
	public static final int transfer_other_account_input = 0x7f130966;
	public static final int try_again = 0x7f130967;
	/**
	 * Digits sort below lowercase letters, since '0' is 0x30, so tt_00_00 opens the tt_ run at
	 * 0x7f130968. try_again sits just above it at 0x7f130967 because 'r' sorts below 't' at the
	 * second character.
	 */
	public static final int tt_00_00 = 0x7f130968;
	public static final int tt_ad_close_text = 0x7f130969;
	public static final int tt_ad_data_error = 0x7f13096a;
	public static final int tt_ad_is_closed = 0x7f13096b;
	public static final int tt_ad_logo_txt = 0x7f13096c;
	public static final int tt_add_bad_reason = 0x7f13096d;
	public static final int tt_adslot_empty = 0x7f13096e;
	public static final int tt_adslot_id_error = 0x7f13096f;
	public static final int tt_adslot_size_empty = 0x7f130970;
	public static final int tt_app_empty = 0x7f130971;
	public static final int tt_bad = 0x7f130972;
	public static final int tt_banner_ad_load_image_error = 0x7f130973;
	public static final int tt_choose_language = 0x7f130974;
	public static final int tt_comment_num = 0x7f130975;
	public static final int tt_content_type = 0x7f130976;
	public static final int tt_count_down_view = 0x7f130977;
	public static final int tt_dislike_header_tv_back = 0x7f130978;
	public static final int tt_dislike_header_tv_title = 0x7f130979;
	public static final int tt_display_error = 0x7f13097a;
	public static final int tt_done = 0x7f13097b;
	public static final int tt_error_access_method_pass = 0x7f13097c;
	public static final int tt_error_ad_able_false_msg = 0x7f13097d;
	public static final int tt_error_ad_type = 0x7f13097e;
	public static final int tt_error_adtype_differ = 0x7f13097f;
	public static final int tt_error_apk_sign_check_error = 0x7f130980;
	public static final int tt_error_bidding_type = 0x7f130981;
	public static final int tt_error_code_adcount_error = 0x7f130982;
	public static final int tt_error_code_click_event_error = 0x7f130983;
	public static final int tt_error_device_ip = 0x7f130984;
	public static final int tt_error_empty_content = 0x7f130985;
	public static final int tt_error_image_size = 0x7f130986;
	public static final int tt_error_interstitial_version = 0x7f130987;
	public static final int tt_error_media_id = 0x7f130988;
	public static final int tt_error_media_type = 0x7f130989;
	public static final int tt_error_new_register_limit = 0x7f13098a;
	public static final int tt_error_origin_ad_error = 0x7f13098b;
	public static final int tt_error_package_name = 0x7f13098c;
	public static final int tt_error_redirect = 0x7f13098d;
	public static final int tt_error_request_invalid = 0x7f13098e;
	public static final int tt_error_slot_id_app_id_differ = 0x7f13098f;
	public static final int tt_error_splash_ad_type = 0x7f130990;
	public static final int tt_error_union_os_error = 0x7f130991;
	public static final int tt_error_union_sdk_too_old = 0x7f130992;
	public static final int tt_error_unknow = 0x7f130993;
	public static final int tt_error_update_version = 0x7f130994;
	public static final int tt_error_verify_reward = 0x7f130995;
	public static final int tt_feedback_experience_text = 0x7f130996;
	public static final int tt_feedback_submit_text = 0x7f130997;
	public static final int tt_feedback_thank_text = 0x7f130998;
	public static final int tt_feel_hint = 0x7f130999;
	public static final int tt_frequent_call_erroe = 0x7f13099a;
	public static final int tt_full_screen_skip_tx = 0x7f13099b;
	public static final int tt_good = 0x7f13099c;
	public static final int tt_init_setting_config_not_complete = 0x7f13099d;
	public static final int tt_insert_ad_load_image_error = 0x7f13099e;
	public static final int tt_lack_android_manifest_configuration = 0x7f13099f;
	public static final int tt_like_this_ad = 0x7f1309a0;
	public static final int tt_load_creative_icon_error = 0x7f1309a1;
	public static final int tt_load_creative_icon_response_error = 0x7f1309a2;
	public static final int tt_loading_language = 0x7f1309a3;
	public static final int tt_logo_cn = 0x7f1309a4;
	public static final int tt_logo_en = 0x7f1309a5;
	public static final int tt_msgPlayable = 0x7f1309a6;
	public static final int tt_multiple_ad_indicator = 0x7f1309a7;
	/**
	 * Mixed case is ordered by raw char code as well. tt_negtiveBtnBtnText comes before
	 * tt_negtive_txt because 'B' (0x42) sorts below '_' (0x5f), giving them 0x7f1309a8 and
	 * 0x7f1309a9.
	 */
	public static final int tt_negtiveBtnBtnText = 0x7f1309a8;
	public static final int tt_negtive_txt = 0x7f1309a9;
	public static final int tt_net_error = 0x7f1309aa;
	public static final int tt_no_ad = 0x7f1309ab;
	public static final int tt_no_ad_parse = 0x7f1309ac;
	public static final int tt_no_network = 0x7f1309ad;
	public static final int tt_not_bad = 0x7f1309ae;
	public static final int tt_other_reason = 0x7f1309af;
	public static final int tt_parse_fail = 0x7f1309b0;
	/**
	 * When one name is a prefix of another, the shorter one comes first. tt_postiveBtnText takes
	 * 0x7f1309b1 and tt_postiveBtnTextPlayable takes 0x7f1309b2. tt_postive_txt follows at
	 * 0x7f1309b3 because '_' sorts above 'B'.
	 */
	public static final int tt_postiveBtnText = 0x7f1309b1;
	public static final int tt_postiveBtnTextPlayable = 0x7f1309b2;
	public static final int tt_postive_txt = 0x7f1309b3;
	public static final int tt_privacy_title = 0x7f1309b4;
	public static final int tt_reder_ad_load_timeout = 0x7f1309b5;
	public static final int tt_render_diff_template_invalid = 0x7f1309b6;
	public static final int tt_render_fail_meta_invalid = 0x7f1309b7;
	public static final int tt_render_fail_template_parse_error = 0x7f1309b8;
	public static final int tt_render_fail_timeout = 0x7f1309b9;
	public static final int tt_render_fail_unknown = 0x7f1309ba;
	public static final int tt_render_main_template_invalid = 0x7f1309bb;
	public static final int tt_render_render_parse_error = 0x7f1309bc;
	public static final int tt_report_this_ad = 0x7f1309bd;
	public static final int tt_request_body_error = 0x7f1309be;
	public static final int tt_request_pb_error = 0x7f1309bf;
	public static final int tt_reward_feedback = 0x7f1309c0;
	public static final int tt_reward_full_skip = 0x7f1309c1;
	public static final int tt_reward_msg = 0x7f1309c2;
	public static final int tt_reward_screen_skip_tx = 0x7f1309c3;
	/**
	 * tt_ror_code_show_event_error is placed by its name as it stands, after the tt_reward_
	 * entries, because 'o' sorts above 'e' at the fifth character. It takes 0x7f1309c4, right
	 * after 0x7f1309c3.
	 */
	public static final int tt_ror_code_show_event_error = 0x7f1309c4;
	public static final int tt_select_reason = 0x7f1309c5;
	public static final int tt_skip_ad_time_text = 0x7f1309c6;
	public static final int tt_slide_up_3d = 0x7f1309c7;
	public static final int tt_splash_ad_load_image_error = 0x7f1309c8;
	public static final int tt_splash_brush_mask_hint = 0x7f1309c9;
	public static final int tt_splash_brush_mask_title = 0x7f1309ca;
	public static final int tt_splash_cache_expired_error = 0x7f1309cb;
	public static final int tt_splash_cache_parse_error = 0x7f1309cc;
	public static final int tt_splash_default_click_shake = 0x7f1309cd;
	public static final int tt_splash_not_have_cache_error = 0x7f1309ce;
	public static final int tt_splash_rock_text = 0x7f1309cf;
	public static final int tt_splash_rock_top_text = 0x7f1309d0;
	public static final int tt_splash_wriggle_text = 0x7f1309d1;
	public static final int tt_splash_wriggle_top_text = 0x7f1309d2;
	/**
	 * This is the prefix rule again: this name begins with the whole of
	 * tt_splash_wriggle_top_text, so it follows that field directly and takes 0x7f1309d3.
	 */
	public static final int tt_splash_wriggle_top_text_style_17 = 0x7f1309d3;
	public static final int tt_suggestion_commit = 0x7f1309d4;
	public static final int tt_sys_error = 0x7f1309d5;
	public static final int tt_template_load_fail = 0x7f1309d6;
	public static final int tt_text_privacy_app_version = 0x7f1309d7;
	public static final int tt_text_privacy_development = 0x7f1309d8;
	public static final int tt_try_now = 0x7f1309d9;
	public static final int tt_video_bytesize = 0x7f1309da;
	public static final int tt_video_dial_phone = 0x7f1309db;
	public static final int tt_video_download_apk = 0x7f1309dc;
	public static final int tt_video_mobile_go_detail = 0x7f1309dd;
	public static final int tt_video_retry_des_txt = 0x7f1309de;
	public static final int tt_video_without_wifi_tips = 0x7f1309df;
	public static final int tt_wap_empty = 0x7f1309e0;
	public static final int tt_web_title_default = 0x7f1309e1;
	/**
	 * tue follows every tt_ name because its second character 'u' sorts above 't'. It takes
	 * 0x7f1309e2 and is followed at once by tuesday, which begins with all of "tue".
	 */
	public static final int tue = 0x7f1309e2;
	public static final int tuesday = 0x7f1309e3;
	public static final int tv_add_type = 0x7f1309e4;
	public static final int tv_auto_sleep = 0x7f1309e5;
	public static final int tv_ban_sleep = 0x7f1309e6;
	public static final int tv_body_senser = 0x7f1309e7;
	public static final int tv_body_senser_new = 0x7f1309e8;
	public static final int tv_body_sensity = 0x7f1309e9;
	/**
	 * A digit suffix sorts ahead of a letter suffix: '1' (0x31) sorts below 'b' (0x62). So
	 * tv_body_sensity_1 comes before tv_body_sensity_bird, with each one step above the plain
	 * tv_body_sensity at 0x7f1309e9.
	 */
	public static final int tv_body_sensity_1 = 0x7f1309ea;
	public static final int tv_body_sensity_bird = 0x7f1309eb;
	/**
	 * tv_bodymovesenser comes after all the tv_body_ names because at the eighth character '_'
	 * (0x5f) sorts below 'm' (0x6d). That gives it 0x7f1309ec, one above tv_body_sensity_bird.
	 */
	public static final int tv_bodymovesenser = 0x7f1309ec;
	public static final int tv_check_upgrade = 0x7f1309ed;
	public static final int tv_check_wifi = 0x7f1309ee;
	public static final int tv_checking_upgrade = 0x7f1309ef;
	public static final int tv_device_info = 0x7f1309f0;
	public static final int tv_device_manufacturer = 0x7f1309f1;
	public static final int tv_device_migrate = 0x7f1309f2;
	public static final int tv_device_name = 0x7f1309f3;
	/**
	 * The suffix "1" puts tv_device_name1 straight after tv_device_name, at 0x7f1309f3 and
	 * 0x7f1309f4, by the prefix rule. The same happens with tv_device_psw and tv_device_psw1 just
	 * below.
	 */
	public static final int tv_device_name1 = 0x7f1309f4;
	public static final int tv_device_psw = 0x7f1309f5;
	public static final int tv_device_psw1 = 0x7f1309f6;
	public static final int tv_device_time = 0x7f1309f7;
	public static final int tv_device_timezone = 0x7f1309f8;
	public static final int tv_device_type = 0x7f1309f9;
	public static final int tv_device_versions = 0x7f1309fa;
	public static final int tv_dormancy_mode = 0x7f1309fb;
	public static final int tv_enter_wifi_psw = 0x7f1309fc;
	public static final int tv_face_detection = 0x7f1309fd;
	public static final int tv_fishmode1 = 0x7f1309fe;
	public static final int tv_fishmode2 = 0x7f1309ff;
	/**
	 * The +1 step carries into the next hex digit here. tv_fishmode2 holds 0x7f1309ff and
	 * tv_fishmode3 holds 0x7f130a00, so the whole set stays one contiguous range even across that
	 * boundary.
	 */
	public static final int tv_fishmode3 = 0x7f130a00;
	public static final int tv_fishmode4 = 0x7f130a01;
	public static final int tv_fishmode5 = 0x7f130a02;
	public static final int tv_fishmode6 = 0x7f130a03;
	public static final int tv_fishmode7 = 0x7f130a04;
	public static final int tv_fishmode8 = 0x7f130a05;
	public static final int tv_fishmode9 = 0x7f130a06;
	public static final int tv_format_sdcard = 0x7f130a07;
	public static final int tv_human_detect = 0x7f130a08;
	public static final int tv_human_detect_hint = 0x7f130a09;
	public static final int tv_isupgrade = 0x7f130a0a;
	public static final int tv_led_color = 0x7f130a0b;
	public static final int tv_module_versions = 0x7f130a0c;
	public static final int tv_motion_schedule = 0x7f130a0d;
	public static final int tv_motion_schedule_bird = 0x7f130a0e;
	public static final int tv_move_senser = 0x7f130a0f;
	public static final int tv_nearby_device = 0x7f130a10;
	public static final int tv_picture_flip = 0x7f130a11;
	public static final int tv_rest_space = 0x7f130a12;
	public static final int tv_search_device_nearby = 0x7f130a13;
	public static final int tv_upgrade_content_title = 0x7f130a14;
	public static final int tv_video_dpi = 0x7f130a15;
	public static final int tv_video_model = 0x7f130a16;
	public static final int tv_voice_light_alarm = 0x7f130a17;
	public static final int tv_wait_voice = 0x7f130a18;
	public static final int tv_wifi_name1 = 0x7f130a19;
	public static final int tv_wifi_psw1 = 0x7f130a1a;
	public static final int tv_wifi_setting = 0x7f130a1b;
	/**
	 * The prefix rule applies twice in a row: uid (0x7f130a1c), uid_hint (0x7f130a1d) and then
	 * uid_hint0 (0x7f130a1e), each one a prefix of the next.
	 */
	public static final int uid = 0x7f130a1c;
	public static final int uid_hint = 0x7f130a1d;
	public static final int uid_hint0 = 0x7f130a1e;
	public static final int umeng_common_action_cancel = 0x7f130a1f;
	public static final int umeng_common_action_continue = 0x7f130a20;
	public static final int umeng_common_action_info_exist = 0x7f130a21;
	public static final int umeng_common_action_pause = 0x7f130a22;
	public static final int umeng_common_download_failed = 0x7f130a23;
	public static final int umeng_common_download_finish = 0x7f130a24;
	public static final int umeng_common_download_notification_prefix = 0x7f130a25;
	public static final int umeng_common_icon = 0x7f130a26;
	public static final int umeng_common_info_interrupt = 0x7f130a27;
	public static final int umeng_common_network_break_alert = 0x7f130a28;
	public static final int umeng_common_patch_finish = 0x7f130a29;
	public static final int umeng_common_pause_notification_prefix = 0x7f130a2a;
	public static final int umeng_common_silent_download_finish = 0x7f130a2b;
	public static final int umeng_common_start_download_notification = 0x7f130a2c;
	public static final int umeng_common_start_patch_notification = 0x7f130a2d;
	public static final int unbind_device = 0x7f130a2e;
	public static final int unbind_device_tips = 0x7f130a2f;
	public static final int unlock_warming = 0x7f130a30;
	/**
	 * Uppercase letters sort ahead of lowercase ones. update_APP lands before update_browser
	 * because 'A' (0x41) sorts below 'b' (0x62), and it lands after unlock_warming because 'n'
	 * sorts below 'p'. Its value is 0x7f130a31.
	 */
	public static final int update_APP = 0x7f130a31;
	public static final int update_browser = 0x7f130a32;
	public static final int update_channel_name = 0x7f130a33;
	public static final int update_device_name = 0x7f130a34;
	public static final int update_downloading = 0x7f130a35;
	public static final int update_firm_desc_success = 0x7f130a36;
	public static final int update_firm_success = 0x7f130a37;
	public static final int update_install_hint = 0x7f130a38;
	public static final int update_other = 0x7f130a39;
	public static final int update_store = 0x7f130a3a;
	public static final int update_success = 0x7f130a3b;
	public static final int update_success_hint = 0x7f130a3c;
	public static final int upgrade = 0x7f130a3d;
	public static final int upgrading = 0x7f130a3e;
	public static final int upgrading_failed = 0x7f130a3f;
	public static final int upgrading_succeed = 0x7f130a40;
	public static final int upgrading_tips = 0x7f130a41;
	public static final int upload_log = 0x7f130a42;
	public static final int upload_log_fail = 0x7f130a43;
	public static final int upload_log_success = 0x7f130a44;
	public static final int upload_to_cloud = 0x7f130a45;
	public static final int use_guide_title = 0x7f130a46;
	public static final int use_other_way = 0x7f130a47;
	public static final int user_about = 0x7f130a48;
	public static final int user_agreement = 0x7f130a49;
	public static final int user_device_count = 0x7f130a4a;
	public static final int user_guide = 0x7f130a4b;
	public static final int user_info = 0x7f130a4c;
	public static final int user_info_pass = 0x7f130a4d;
	public static final int user_password_contains_letter = 0x7f130a4e;
	public static final int user_password_contains_number = 0x7f130a4f;
	public static final int user_password_limit = 0x7f130a50;
	public static final int user_shopping_mall = 0x7f130a51;
	/**
	 * user_ysxy is kept exactly as written. Its place comes only from comparing characters with
	 * user_shopping_mall ('y' sorts above 's'), which gives it 0x7f130a52.
	 */
	public static final int user_ysxy = 0x7f130a52;
	public static final int valid_date = 0x7f130a53;
	public static final int ver_code = 0x7f130a54;
	public static final int verify_account = 0x7f130a55;
	public static final int verify_password = 0x7f130a56;
	public static final int version = 0x7f130a57;
	public static final int vibrate_alarm = 0x7f130a58;
	public static final int video_call_disconnected = 0x7f130a59;
	public static final int video_call_waiting = 0x7f130a5a;
	public static final int view_picture = 0x7f130a5b;
	public static final int view_video = 0x7f130a5c;
	public static final int viewer = 0x7f130a5d;
	public static final int viewer1 = 0x7f130a5e;
	public static final int viewer_default = 0x7f130a5f;
	public static final int viewer_default_fe = 0x7f130a60;
	public static final int viewer_nums = 0x7f130a61;
	public static final int viewpager_indicator = 0x7f130a62;
	public static final int vip_no_ad = 0x7f130a63;
	public static final int visitor = 0x7f130a64;
	public static final int visitor_cannot_share = 0x7f130a65;
	public static final int visitor_cant_playback = 0x7f130a66;
	public static final int visitor_content = 0x7f130a67;
	public static final int visitor_content1 = 0x7f130a68;
	public static final int visitor_content_bird = 0x7f130a69;
	public static final int visitor_login = 0x7f130a6a;
	public static final int visitor_notify_content = 0x7f130a6b;
	public static final int voice_detection = 0x7f130a6c;
	public static final int voice_light = 0x7f130a6d;
	public static final int voice_senser = 0x7f130a6e;
	public static final int voice_senser_content = 0x7f130a6f;
	public static final int voicesensity_content = 0x7f130a70;
	public static final int wait_format_sd = 0x7f130a71;
	public static final int waiting = 0x7f130a72;
	public static final int warm_abandon_order = 0x7f130a73;
	public static final int warm_album_permission = 0x7f130a74;
	public static final int warm_cant_do_something = 0x7f130a75;
	public static final int warm_cant_speak = 0x7f130a76;
	public static final int warm_connect_wifi = 0x7f130a77;
	public static final int warm_delete_check = 0x7f130a78;
	public static final int warm_down_file_permission = 0x7f130a79;
	public static final int warm_edit_userpsw = 0x7f130a7a;
	public static final int warm_low_volume = 0x7f130a7b;
	public static final int warm_modify_dev_pwd = 0x7f130a7c;
	public static final int warm_not_player = 0x7f130a7d;
	public static final int warm_recording_no_playback = 0x7f130a7e;
	public static final int warm_replay_over = 0x7f130a7f;
	public static final int warm_scan_qrcode_permission = 0x7f130a80;
	public static final int warm_stop_recording = 0x7f130a81;
	public static final int warm_stop_recording2album = 0x7f130a82;
	public static final int warm_stop_recording2dip = 0x7f130a83;
	public static final int warm_stop_recording2setting = 0x7f130a84;
	public static final int warm_stop_recording2share = 0x7f130a85;
	public static final int warm_update_permission = 0x7f130a86;
	public static final int warm_watch_history = 0x7f130a87;
	public static final int warm_we_chat_pay = 0x7f130a88;
	public static final int warm_wifi_inconformity = 0x7f130a89;
	public static final int warm_wifi_permission = 0x7f130a8a;
	/**
	 * warming_not_allow_edit follows every warm_ entry because '_' (0x5f) sorts below 'i' (0x69)
	 * at the fifth character. The warn_ run then follows because 'm' sorts below 'n' at the fourth
	 * character.
	 */
	public static final int warming_not_allow_edit = 0x7f130a8b;
	public static final int warn_code_send_success = 0x7f130a8c;
	public static final int warn_code_send_success_email = 0x7f130a8d;
	public static final int warn_code_send_success_phone = 0x7f130a8e;
	public static final int warn_emali_format_error = 0x7f130a8f;
	public static final int warn_empty_username = 0x7f130a90;
	public static final int warn_find_pwd_success = 0x7f130a91;
	public static final int warn_input_username = 0x7f130a92;
	public static final int watch_cloud_storage = 0x7f130a93;
	public static final int watch_facility = 0x7f130a94;
	public static final int watch_facility_describe = 0x7f130a95;
	public static final int watermark_label_prefix = 0x7f130a96;
	public static final int wed = 0x7f130a97;
	public static final int wednesday = 0x7f130a98;
	public static final int white_alarm = 0x7f130a99;
	public static final int white_alarm_plan = 0x7f130a9a;
	public static final int white_light = 0x7f130a9b;
	public static final int wifi_has_connect_to = 0x7f130a9c;
	public static final int wifi_list_item_no_wifi = 0x7f130a9d;
	public static final int wifi_psw_biger_8 = 0x7f130a9e;
	public static final int wifi_pwd = 0x7f130a9f;
	public static final int wifi_setting = 0x7f130aa0;
	/**
	 * wram_network_type sits after every wi name because 'r' sorts above 'i' at the second
	 * character, so it takes 0x7f130aa1, just ahead of the xlistview_ entries.
	 */
	public static final int wram_network_type = 0x7f130aa1;
	public static final int xlistview_footer_hint_normal = 0x7f130aa2;
	public static final int xlistview_footer_hint_ready = 0x7f130aa3;
	public static final int xlistview_header_hint_loading = 0x7f130aa4;
	public static final int xlistview_header_hint_normal = 0x7f130aa5;
	public static final int xlistview_header_hint_ready = 0x7f130aa6;
	public static final int xlistview_header_last_time = 0x7f130aa7;
	public static final int yuan = 0x7f130aa8;
	/**
	 * This is the highest value. The span from the first field is 0x7f130aa9 - 0x7f1308f3 = 0x1b6
	 * = 438 steps, one fewer than the 439 fields, which fits the one-step climb from field to
	 * field.
	 */
	public static final int zero_time = 0x7f130aa9;

	/**
	 * The constructor has an empty body and exists only to stop instantiation. Because it is
	 * declared, javac adds no default public constructor, so code in other classes cannot write
	 * new R$string().
	 */
	private R$string() {}
}

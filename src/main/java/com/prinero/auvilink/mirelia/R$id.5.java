/*
 * Holds a fixed table of named int constants and has no methods, fields with state, or behavior of
 * its own. Each constant is a public static final int with a literal initializer, so it is a
 * compile-time constant: any class that reads one gets the number copied into its own compiled
 * code. Changing a value here therefore reaches other classes only after they are recompiled too.
 * Within the table the values rise by one from each line to the next, and the names are written in
 * ascending character-code order, so position and value stay in step.
 */
package com.prinero.auvilink.mirelia;

/**
 * Being final, the class cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, but an instance would carry nothing, because every member is static. Code reads
 * the constants through the class name alone, and no shared mutable state exists to guard between
 * threads.
 */
public final class R$id {
    /**
     * The first value in the table, 0x7f0a0793, is 2131363731 in decimal. The last one,
     * 0x7f0a0942, is 2131364162. Their difference is 431, and with 432 constants written in
     * strictly ascending order, no number between the two ends is skipped or reused. Every value
     * keeps the same upper half, 0x7f0a, and has its top bit clear, so each one is a positive int.
     * It will print the same way with Integer.toString and Integer.toHexString, with no sign
     * surprises.
     */
    public static final int mbridge_video_progress_bar = 0x7f0a0793;
    public static final int mbridge_video_templete_container = 0x7f0a0794;
    public static final int mbridge_video_templete_progressbar = 0x7f0a0795;
    public static final int mbridge_video_templete_videoview = 0x7f0a0796;
    public static final int mbridge_video_templete_webview_parent = 0x7f0a0797;
    public static final int mbridge_videoview_bg = 0x7f0a0798;
    public static final int mbridge_view_cover = 0x7f0a0799;
    public static final int mbridge_viewgroup_ctaroot = 0x7f0a079a;
    public static final int mbridge_windwv_close = 0x7f0a079b;
    public static final int mbridge_windwv_content_rl = 0x7f0a079c;
    public static final int media_actions = 0x7f0a079d;
    public static final int media_controller_controll_panel = 0x7f0a079e;
    public static final int media_controller_ffwd = 0x7f0a079f;
    public static final int media_controller_next = 0x7f0a07a0;
    public static final int media_controller_pause = 0x7f0a07a1;
    public static final int media_controller_prev = 0x7f0a07a2;
    public static final int media_controller_progress = 0x7f0a07a3;
    public static final int media_controller_rew = 0x7f0a07a4;
    public static final int media_controller_time = 0x7f0a07a5;
    public static final int media_controller_time_current = 0x7f0a07a6;
    public static final int media_controller_time_divider = 0x7f0a07a7;
    public static final int media_controller_volume = 0x7f0a07a8;
    public static final int media_controller_volume_state = 0x7f0a07a9;
    /**
     * Short single-word names such as this one, middle, min and mini sit in the same flat
     * namespace as the long prefixed names. Java requires every field name in a class to be
     * unique. A name that duplicates an existing one, even where the two mean unrelated things,
     * fails to compile rather than silently replacing the earlier value.
     */
    public static final int message = 0x7f0a07aa;
    public static final int middle = 0x7f0a07ab;
    public static final int min = 0x7f0a07ac;
    public static final int mini = 0x7f0a07ad;
    public static final int mode_all = 0x7f0a07ae;
    public static final int mode_fix = 0x7f0a07af;
    public static final int mode_only_current = 0x7f0a07b0;
    public static final int modify_new_pass = 0x7f0a07b1;
    public static final int modify_old_pass = 0x7f0a07b2;
    public static final int modify_renew_pass = 0x7f0a07b3;
    public static final int mon = 0x7f0a07b4;
    public static final int month = 0x7f0a07b5;
    public static final int month_grid = 0x7f0a07b6;
    public static final int month_navigation_bar = 0x7f0a07b7;
    public static final int month_navigation_fragment_toggle = 0x7f0a07b8;
    public static final int month_navigation_next = 0x7f0a07b9;
    public static final int month_navigation_previous = 0x7f0a07ba;
    public static final int month_title = 0x7f0a07bb;
    public static final int more = 0x7f0a07bc;
    public static final int motion_base = 0x7f0a07bd;
    /**
     * Sorting goes by character code, so "motion_base" comes before "mtrl_anchor_parent" because
     * 'o' is less than 't'. "mtrl_view_tag_bottom_padding" at 0x7f0a07d4 likewise comes before
     * "multi_mode" at 0x7f0a07d5, because 't' is less than 'u'. The numeric value follows the same
     * ordering, one step per name.
     */
    public static final int mtrl_anchor_parent = 0x7f0a07be;
    public static final int mtrl_calendar_day_selector_frame = 0x7f0a07bf;
    public static final int mtrl_calendar_days_of_week = 0x7f0a07c0;
    public static final int mtrl_calendar_frame = 0x7f0a07c1;
    public static final int mtrl_calendar_main_pane = 0x7f0a07c2;
    public static final int mtrl_calendar_months = 0x7f0a07c3;
    public static final int mtrl_calendar_selection_frame = 0x7f0a07c4;
    public static final int mtrl_calendar_text_input_frame = 0x7f0a07c5;
    public static final int mtrl_calendar_year_selector_frame = 0x7f0a07c6;
    public static final int mtrl_card_checked_layer_id = 0x7f0a07c7;
    public static final int mtrl_child_content_container = 0x7f0a07c8;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0a07c9;
    public static final int mtrl_motion_snapshot_view = 0x7f0a07ca;
    public static final int mtrl_picker_fullscreen = 0x7f0a07cb;
    public static final int mtrl_picker_header = 0x7f0a07cc;
    public static final int mtrl_picker_header_selection_text = 0x7f0a07cd;
    public static final int mtrl_picker_header_title_and_selection = 0x7f0a07ce;
    public static final int mtrl_picker_header_toggle = 0x7f0a07cf;
    public static final int mtrl_picker_text_input_date = 0x7f0a07d0;
    public static final int mtrl_picker_text_input_range_end = 0x7f0a07d1;
    public static final int mtrl_picker_text_input_range_start = 0x7f0a07d2;
    public static final int mtrl_picker_title_text = 0x7f0a07d3;
    public static final int mtrl_view_tag_bottom_padding = 0x7f0a07d4;
    public static final int multi_mode = 0x7f0a07d5;
    public static final int multi_page = 0x7f0a07d6;
    public static final int multi_page_overlap = 0x7f0a07d7;
    public static final int multi_page_scale = 0x7f0a07d8;
    public static final int multiply = 0x7f0a07d9;
    public static final int nav_controller_view_tag = 0x7f0a07da;
    public static final int nav_host_fragment_container = 0x7f0a07db;
    public static final int nav_view = 0x7f0a07dc;
    /**
     * In this ordering the underscore (0x5f) sorts below lowercase letters. So "nav_view" at
     * 0x7f0a07dc comes before "naviBar" at 0x7f0a07dd, even though a human reading "nav" alone
     * might expect the camel-case name first. The value of any given name is its position offset
     * from the first entry.
     */
    public static final int naviBar = 0x7f0a07dd;
    public static final int navigation_album = 0x7f0a07de;
    public static final int navigation_bar_item_active_indicator_view = 0x7f0a07df;
    public static final int navigation_bar_item_icon_container = 0x7f0a07e0;
    public static final int navigation_bar_item_icon_view = 0x7f0a07e1;
    public static final int navigation_bar_item_labels_group = 0x7f0a07e2;
    public static final int navigation_bar_item_large_label_view = 0x7f0a07e3;
    public static final int navigation_bar_item_small_label_view = 0x7f0a07e4;
    public static final int navigation_dashboard = 0x7f0a07e5;
    public static final int navigation_event = 0x7f0a07e6;
    public static final int navigation_header_container = 0x7f0a07e7;
    public static final int navigation_home = 0x7f0a07e8;
    public static final int navigation_mall = 0x7f0a07e9;
    public static final int nearby_device_list = 0x7f0a07ea;
    public static final int never = 0x7f0a07eb;
    public static final int neverCompleteToEnd = 0x7f0a07ec;
    public static final int neverCompleteToStart = 0x7f0a07ed;
    public static final int newbie_add_guide = 0x7f0a07ee;
    public static final int newbie_add_wifi_dialog = 0x7f0a07ef;
    /**
     * Uppercase letters sort below lowercase ones. That is why "noScroll" and "noState"
     * (0x7f0a07f0 and 0x7f0a07f1) come ahead of "none" (0x7f0a07f2), while
     * "newbie_add_wifi_dialog" just before them takes 0x7f0a07ef.
     */
    public static final int noScroll = 0x7f0a07f0;
    public static final int noState = 0x7f0a07f1;
    public static final int none = 0x7f0a07f2;
    public static final int normal = 0x7f0a07f3;
    public static final int north = 0x7f0a07f4;
    public static final int notification_background = 0x7f0a07f5;
    public static final int notification_main_column = 0x7f0a07f6;
    public static final int notification_main_column_container = 0x7f0a07f7;
    public static final int nsvContent = 0x7f0a07f8;
    public static final int off = 0x7f0a07f9;
    public static final int offline_dialog_advertiser_name = 0x7f0a07fa;
    public static final int offline_dialog_image = 0x7f0a07fb;
    public static final int offline_dialog_text = 0x7f0a07fc;
    public static final int on = 0x7f0a07fd;
    /**
     * "onInterceptTouchReturnSwipe" falls between "on" and "one" because 'I' sorts below 'e'. The
     * entry after "one" shows a carry into the third hex digit: 0x7f0a07ff plus one is 0x7f0a0800.
     * The upper half 0x7f0a stays unchanged, so the run of consecutive values continues without a
     * gap.
     */
    public static final int onInterceptTouchReturnSwipe = 0x7f0a07fe;
    public static final int one = 0x7f0a07ff;
    public static final int online_nums = 0x7f0a0800;
    public static final int online_nums0 = 0x7f0a0801;
    public static final int only_month_view = 0x7f0a0802;
    public static final int only_week_view = 0x7f0a0803;
    public static final int open_search_bar_text_view = 0x7f0a0804;
    public static final int open_search_view_background = 0x7f0a0805;
    public static final int open_search_view_clear_button = 0x7f0a0806;
    public static final int open_search_view_content_container = 0x7f0a0807;
    public static final int open_search_view_divider = 0x7f0a0808;
    public static final int open_search_view_dummy_toolbar = 0x7f0a0809;
    public static final int open_search_view_edit_text = 0x7f0a080a;
    public static final int open_search_view_header_container = 0x7f0a080b;
    public static final int open_search_view_root = 0x7f0a080c;
    public static final int open_search_view_scrim = 0x7f0a080d;
    public static final int open_search_view_search_prefix = 0x7f0a080e;
    public static final int open_search_view_status_bar_spacer = 0x7f0a080f;
    public static final int open_search_view_toolbar = 0x7f0a0810;
    public static final int open_search_view_toolbar_container = 0x7f0a0811;
    public static final int options1 = 0x7f0a0812;
    public static final int options2 = 0x7f0a0813;
    public static final int options3 = 0x7f0a0814;
    public static final int optionspicker = 0x7f0a0815;
    public static final int outline = 0x7f0a0816;
    public static final int outmost_container = 0x7f0a0817;
    public static final int outward = 0x7f0a0818;
    public static final int overshoot = 0x7f0a0819;
    public static final int packed = 0x7f0a081a;
    public static final int pager = 0x7f0a081b;
    public static final int parallax = 0x7f0a081c;
    /**
     * The four "parent" names show the full ordering rule at once: a bare name first, then
     * uppercase continuations ("parentPanel", "parentRelative"), then underscore continuations
     * ("parent_matrix"). Their values run 0x7f0a081d through 0x7f0a0820, carrying from 0x81f to
     * 0x820 on the last step.
     */
    public static final int parent = 0x7f0a081d;
    public static final int parentPanel = 0x7f0a081e;
    public static final int parentRelative = 0x7f0a081f;
    public static final int parent_matrix = 0x7f0a0820;
    public static final int password_toggle = 0x7f0a0821;
    public static final int path = 0x7f0a0822;
    public static final int pathRelative = 0x7f0a0823;
    public static final int pay_btn = 0x7f0a0824;
    public static final int pb = 0x7f0a0825;
    public static final int pb_action_loading = 0x7f0a0826;
    public static final int pb_download = 0x7f0a0827;
    public static final int pb_foot = 0x7f0a0828;
    public static final int pb_loading = 0x7f0a0829;
    public static final int pb_progress = 0x7f0a082a;
    public static final int pb_search = 0x7f0a082b;
    public static final int pb_temp = 0x7f0a082c;
    public static final int pb_web_progress = 0x7f0a082d;
    public static final int peekHeight = 0x7f0a082e;
    public static final int percent = 0x7f0a082f;
    public static final int performance = 0x7f0a0830;
    public static final int picture = 0x7f0a0831;
    public static final int pin = 0x7f0a0832;
    public static final int play_top = 0x7f0a0833;
    public static final int playerView = 0x7f0a0834;
    public static final int point = 0x7f0a0835;
    public static final int pooling_container_listener_holder_tag = 0x7f0a0836;
    public static final int popular = 0x7f0a0837;
    public static final int position = 0x7f0a0838;
    public static final int postLayout = 0x7f0a0839;
    public static final int pressed = 0x7f0a083a;
    /**
     * "progressSd" here at 0x7f0a083b and "progress_sd" at 0x7f0a083f differ only in case and
     * separator, yet they are separate constants with values four apart. Code that reads one
     * cannot stand in for the other. Three names sort between them because 'S' is less than '_'
     * and "bar", "circular" and "horizontal" all begin with lowercase letters.
     */
    public static final int progressSd = 0x7f0a083b;
    public static final int progress_bar = 0x7f0a083c;
    public static final int progress_circular = 0x7f0a083d;
    public static final int progress_horizontal = 0x7f0a083e;
    public static final int progress_sd = 0x7f0a083f;
    public static final int ptzView = 0x7f0a0840;
    public static final int pull_out = 0x7f0a0841;
    public static final int quit = 0x7f0a0842;
    public static final int radio = 0x7f0a0843;
    public static final int radio_mode1 = 0x7f0a0844;
    public static final int radio_mode2 = 0x7f0a0845;
    public static final int radio_mode3 = 0x7f0a0846;
    public static final int radio_mode4 = 0x7f0a0847;
    public static final int radio_mode5 = 0x7f0a0848;
    public static final int radio_mode6 = 0x7f0a0849;
    public static final int radio_mode7 = 0x7f0a084a;
    public static final int range_mode = 0x7f0a084b;
    public static final int ratio = 0x7f0a084c;
    /**
     * Digit suffixes sort below letters, so "rb1" to "rb3" (0x7f0a084d to 0x7f0a084f) precede
     * "rbClose" and "rbOpen". The underscore names starting at "rb_aec_0" follow at 0x7f0a0852.
     * The numbered runs in this table, such as radio_mode1 to radio_mode7, hold consecutive
     * values, but nothing here requires any reader to rely on that spacing.
     */
    public static final int rb1 = 0x7f0a084d;
    public static final int rb2 = 0x7f0a084e;
    public static final int rb3 = 0x7f0a084f;
    public static final int rbClose = 0x7f0a0850;
    public static final int rbOpen = 0x7f0a0851;
    public static final int rb_aec_0 = 0x7f0a0852;
    public static final int rb_aec_1 = 0x7f0a0853;
    public static final int rb_aec_2 = 0x7f0a0854;
    public static final int rb_sleep_0 = 0x7f0a0855;
    public static final int rb_sleep_1 = 0x7f0a0856;
    public static final int rb_sleep_2 = 0x7f0a0857;
    public static final int rb_sleep_3 = 0x7f0a0858;
    public static final int re_send = 0x7f0a0859;
    public static final int recordV5 = 0x7f0a085a;
    public static final int recordV6 = 0x7f0a085b;
    public static final int recordV7 = 0x7f0a085c;
    public static final int recordV8 = 0x7f0a085d;
    public static final int rect = 0x7f0a085e;
    public static final int rectangles = 0x7f0a085f;
    public static final int recycler_picker = 0x7f0a0860;
    public static final int refresh_devices = 0x7f0a0861;
    public static final int register_code = 0x7f0a0862;
    public static final int register_password = 0x7f0a0863;
    public static final int register_repassword = 0x7f0a0864;
    public static final int register_username = 0x7f0a0865;
    public static final int remember_checkbox = 0x7f0a0866;
    public static final int report_drawn = 0x7f0a0867;
    public static final int resetCamera = 0x7f0a0868;
    public static final int restart_preview = 0x7f0a0869;
    public static final int return_scan_result = 0x7f0a086a;
    public static final int reverseSawtooth = 0x7f0a086b;
    /**
     * The same ordering repeats for this group: "rg", then "rg1" and "rg2", then "rgDefault" with
     * an uppercase continuation, then the underscore names from "rg_aec" at 0x7f0a0870 onward.
     * Every value is distinct, so any set of these constants can serve together as case labels in
     * one switch without a duplicate-label compile error.
     */
    public static final int rg = 0x7f0a086c;
    public static final int rg1 = 0x7f0a086d;
    public static final int rg2 = 0x7f0a086e;
    public static final int rgDefault = 0x7f0a086f;
    public static final int rg_aec = 0x7f0a0870;
    public static final int rg_check_bitrate = 0x7f0a0871;
    public static final int rg_media_sleep = 0x7f0a0872;
    public static final int right = 0x7f0a0873;
    public static final int rightToLeft = 0x7f0a0874;
    public static final int right_icon = 0x7f0a0875;
    public static final int right_side = 0x7f0a0876;
    /**
     * The camel-case names "rlCallSetting", "rlEventImg" and "rlPermissionSetting" occupy
     * 0x7f0a0877 to 0x7f0a0879. The underscore-separated "rl_" names follow from 0x7f0a087a,
     * running to "rl_wednesday" at 0x7f0a0897. The day-named entries are placed alphabetically
     * (friday, monday, saturday, sunday, thursday, tuesday, wednesday), not in calendar order, so
     * their values do not follow weekday order.
     */
    public static final int rlCallSetting = 0x7f0a0877;
    public static final int rlEventImg = 0x7f0a0878;
    public static final int rlPermissionSetting = 0x7f0a0879;
    public static final int rl_album_item = 0x7f0a087a;
    public static final int rl_allow_notify = 0x7f0a087b;
    public static final int rl_android_q_setting = 0x7f0a087c;
    public static final int rl_bind_account = 0x7f0a087d;
    public static final int rl_cancel_account = 0x7f0a087e;
    public static final int rl_child = 0x7f0a087f;
    public static final int rl_friday = 0x7f0a0880;
    public static final int rl_history_root = 0x7f0a0881;
    public static final int rl_landscape_root = 0x7f0a0882;
    public static final int rl_live_landscape_root = 0x7f0a0883;
    public static final int rl_logout = 0x7f0a0884;
    public static final int rl_modify_pwd = 0x7f0a0885;
    public static final int rl_monday = 0x7f0a0886;
    public static final int rl_pb_root = 0x7f0a0887;
    public static final int rl_portrait_viewers = 0x7f0a0888;
    public static final int rl_pws = 0x7f0a0889;
    public static final int rl_root = 0x7f0a088a;
    public static final int rl_saturday = 0x7f0a088b;
    public static final int rl_schedule1 = 0x7f0a088c;
    public static final int rl_schedule2 = 0x7f0a088d;
    public static final int rl_schedule3 = 0x7f0a088e;
    public static final int rl_schedule_end_time = 0x7f0a088f;
    public static final int rl_schedule_repeat_days = 0x7f0a0890;
    public static final int rl_schedule_start_time = 0x7f0a0891;
    public static final int rl_speak_root = 0x7f0a0892;
    public static final int rl_sunday = 0x7f0a0893;
    public static final int rl_thursday = 0x7f0a0894;
    public static final int rl_top_bar = 0x7f0a0895;
    public static final int rl_tuesday = 0x7f0a0896;
    public static final int rl_wednesday = 0x7f0a0897;
    public static final int root_layout = 0x7f0a0898;
    public static final int round_rect = 0x7f0a0899;
    public static final int rounded = 0x7f0a089a;
    public static final int row_index_key = 0x7f0a089b;
    public static final int rpb_main = 0x7f0a089c;
    public static final int rtl = 0x7f0a089d;
    /**
     * "rvAlbumList" to "rvWifiList" take 0x7f0a089e to 0x7f0a08a2. "rv_add_camera" then continues
     * at 0x7f0a08a3 because 'W' sorts below '_'. The group ends with "rv_topbar" at 0x7f0a08b0,
     * just after a carry from 0x8af, before "sat" begins the next letter.
     */
    public static final int rvAlbumList = 0x7f0a089e;
    public static final int rvEventTime = 0x7f0a089f;
    public static final int rvPlanList = 0x7f0a08a0;
    public static final int rvSharedList = 0x7f0a08a1;
    public static final int rvWifiList = 0x7f0a08a2;
    public static final int rv_add_camera = 0x7f0a08a3;
    public static final int rv_bird = 0x7f0a08a4;
    public static final int rv_devices = 0x7f0a08a5;
    public static final int rv_event_device = 0x7f0a08a6;
    public static final int rv_event_type = 0x7f0a08a7;
    public static final int rv_function = 0x7f0a08a8;
    public static final int rv_items = 0x7f0a08a9;
    public static final int rv_landscape_top_bar = 0x7f0a08aa;
    public static final int rv_lock = 0x7f0a08ab;
    public static final int rv_main = 0x7f0a08ac;
    public static final int rv_past_devices = 0x7f0a08ad;
    public static final int rv_plan_list = 0x7f0a08ae;
    public static final int rv_ptz_point = 0x7f0a08af;
    public static final int rv_topbar = 0x7f0a08b0;
    public static final int sat = 0x7f0a08b1;
    public static final int save_non_transition_alpha = 0x7f0a08b2;
    public static final int save_overlay_view = 0x7f0a08b3;
    public static final int sawtooth = 0x7f0a08b4;
    /**
     * The uppercase "sb" names from "sbAlarm" (0x7f0a08b5) to "sbVoiceThreshold" (0x7f0a08b9) come
     * before "sb_feel" and "sb_voice_sense_level". Two names can thus share the word "voice" yet
     * sit two values apart, so the position of a name, not what it describes, sets its number.
     */
    public static final int sbAlarm = 0x7f0a08b5;
    public static final int sbMic = 0x7f0a08b6;
    public static final int sbPir = 0x7f0a08b7;
    public static final int sbTalk = 0x7f0a08b8;
    public static final int sbVoiceThreshold = 0x7f0a08b9;
    public static final int sb_feel = 0x7f0a08ba;
    public static final int sb_voice_sense_level = 0x7f0a08bb;
    public static final int scale = 0x7f0a08bc;
    public static final int scanLayout = 0x7f0a08bd;
    public static final int scan_parent_view = 0x7f0a08be;
    public static final int scan_title = 0x7f0a08bf;
    public static final int scan_title_landscape = 0x7f0a08c0;
    public static final int scan_title_layout = 0x7f0a08c1;
    public static final int scankit_back_img_in_land = 0x7f0a08c2;
    public static final int scankit_decode = 0x7f0a08c3;
    public static final int scankit_decode_failed = 0x7f0a08c4;
    public static final int scankit_decode_succeeded = 0x7f0a08c5;
    public static final int scankit_img_btn_in_land = 0x7f0a08c6;
    public static final int scankit_launch_product_query = 0x7f0a08c7;
    public static final int scankit_quit = 0x7f0a08c8;
    public static final int scankit_restart_preview = 0x7f0a08c9;
    public static final int scankit_return_scan_result = 0x7f0a08ca;
    public static final int scankit_title_frame = 0x7f0a08cb;
    public static final int scankit_title_scan_land = 0x7f0a08cc;
    public static final int scankit_title_scan_land_level_two = 0x7f0a08cd;
    public static final int scrapped_view = 0x7f0a08ce;
    public static final int screen = 0x7f0a08cf;
    public static final int scroll = 0x7f0a08d0;
    public static final int scrollIndicatorDown = 0x7f0a08d1;
    public static final int scrollIndicatorUp = 0x7f0a08d2;
    /**
     * Four near-identical spellings sit in order here: "scrollIndicatorUp", "scrollView",
     * "scrollable", "scrollview". "scrollView" at 0x7f0a08d3 and "scrollview" at 0x7f0a08d5 differ
     * only in the case of one letter. Java names are case-sensitive, so these are two distinct
     * constants with different values, and mixing them up compiles without any error.
     */
    public static final int scrollView = 0x7f0a08d3;
    public static final int scrollable = 0x7f0a08d4;
    public static final int scrollview = 0x7f0a08d5;
    public static final int search_badge = 0x7f0a08d6;
    public static final int search_bar = 0x7f0a08d7;
    public static final int search_book_contents_failed = 0x7f0a08d8;
    public static final int search_book_contents_succeeded = 0x7f0a08d9;
    public static final int search_button = 0x7f0a08da;
    public static final int search_close_btn = 0x7f0a08db;
    public static final int search_edit_frame = 0x7f0a08dc;
    public static final int search_go_btn = 0x7f0a08dd;
    public static final int search_mag_icon = 0x7f0a08de;
    public static final int search_plate = 0x7f0a08df;
    public static final int search_src_text = 0x7f0a08e0;
    public static final int search_voice_btn = 0x7f0a08e1;
    public static final int second = 0x7f0a08e2;
    /**
     * Both separator styles coexist: "seek_bar_left" and "seek_bar_right" (0x7f0a08e3, 0x7f0a08e4)
     * come before "seekbar_left" and "seekbar_right" (0x7f0a08e5, 0x7f0a08e6) because '_' is less
     * than 'b'. These are four separate values, so a reader holding one spelling will not match a
     * value stored under the other.
     */
    public static final int seek_bar_left = 0x7f0a08e3;
    public static final int seek_bar_right = 0x7f0a08e4;
    public static final int seekbar_left = 0x7f0a08e5;
    public static final int seekbar_right = 0x7f0a08e6;
    public static final int selectLayout = 0x7f0a08e7;
    public static final int select_dialog_listview = 0x7f0a08e8;
    public static final int selected = 0x7f0a08e9;
    public static final int selection_type = 0x7f0a08ea;
    public static final int selector = 0x7f0a08eb;
    public static final int sendCode = 0x7f0a08ec;
    public static final int set_gravity_sensor = 0x7f0a08ed;
    public static final int setting_menu_list = 0x7f0a08ee;
    public static final int share_name = 0x7f0a08ef;
    public static final int share_popup_window_btn_cancel = 0x7f0a08f0;
    public static final int share_popup_window_tv_moment = 0x7f0a08f1;
    public static final int share_popup_window_tv_qq = 0x7f0a08f2;
    public static final int share_popup_window_tv_wechat = 0x7f0a08f3;
    public static final int share_popup_window_tv_weibo = 0x7f0a08f4;
    public static final int share_remark = 0x7f0a08f5;
    /**
     * "sharedValueSet" and "sharedValueUnset" come before "shared_list" since 'V' is less than
     * '_'. The last of the "shared_" names, "shared_user_name", takes 0x7f0a08fb, and
     * "shimmer_base" follows at 0x7f0a08fc.
     */
    public static final int sharedValueSet = 0x7f0a08f6;
    public static final int sharedValueUnset = 0x7f0a08f7;
    public static final int shared_list = 0x7f0a08f8;
    public static final int shared_name = 0x7f0a08f9;
    public static final int shared_pos = 0x7f0a08fa;
    public static final int shared_user_name = 0x7f0a08fb;
    public static final int shimmer_base = 0x7f0a08fc;
    public static final int shortcut = 0x7f0a08fd;
    public static final int showCustom = 0x7f0a08fe;
    public static final int showHome = 0x7f0a08ff;
    /**
     * The step from "showHome" at 0x7f0a08ff to here is another carry into the third hex digit,
     * giving 0x7f0a0900. From this line on, the entries sit in the 0x7f0a09xx range, and the table
     * ends at 0x7f0a0942, sixty-six values after this one.
     */
    public static final int showTitle = 0x7f0a0900;
    public static final int shrink = 0x7f0a0901;
    public static final int signal_strenth = 0x7f0a0902;
    public static final int sin = 0x7f0a0903;
    public static final int singleMotionScheduleDialog = 0x7f0a0904;
    public static final int single_mode = 0x7f0a0905;
    public static final int skipCollapsed = 0x7f0a0906;
    public static final int skipped = 0x7f0a0907;
    public static final int slide = 0x7f0a0908;
    public static final int sliding_pane_detail_container = 0x7f0a0909;
    public static final int sliding_pane_layout = 0x7f0a090a;
    public static final int small = 0x7f0a090b;
    public static final int smooth = 0x7f0a090c;
    public static final int snackbar_action = 0x7f0a090d;
    public static final int snackbar_text = 0x7f0a090e;
    public static final int snap = 0x7f0a090f;
    public static final int snapMargins = 0x7f0a0910;
    public static final int sort_bar = 0x7f0a0911;
    public static final int south = 0x7f0a0912;
    public static final int spaceCall = 0x7f0a0913;
    public static final int spaceCloud = 0x7f0a0914;
    public static final int spaceFlow = 0x7f0a0915;
    public static final int spaceShare = 0x7f0a0916;
    public static final int spacer = 0x7f0a0917;
    public static final int spacer1 = 0x7f0a0918;
    public static final int spacer2 = 0x7f0a0919;
    public static final int special_effects_controller_view_tag = 0x7f0a091a;
    public static final int spherical_gl_surface_view = 0x7f0a091b;
    public static final int splash_container_half_size = 0x7f0a091c;
    public static final int splash_half_size_layout = 0x7f0a091d;
    public static final int splashscreen_icon_view = 0x7f0a091e;
    public static final int spline = 0x7f0a091f;
    public static final int split = 0x7f0a0920;
    public static final int split_action_bar = 0x7f0a0921;
    public static final int spread = 0x7f0a0922;
    public static final int spread_inside = 0x7f0a0923;
    public static final int spring = 0x7f0a0924;
    public static final int square = 0x7f0a0925;
    public static final int src_atop = 0x7f0a0926;
    public static final int src_in = 0x7f0a0927;
    public static final int src_over = 0x7f0a0928;
    /**
     * The "srl" entries (0x7f0a0929 to 0x7f0a092b) precede the "srv_" entries (0x7f0a092c to
     * 0x7f0a092f) because 'l' sorts below 'v'. The bare "srl" comes first since a shorter name
     * sorts before its own extensions.
     */
    public static final int srl = 0x7f0a0929;
    public static final int srl_devices = 0x7f0a092a;
    public static final int srl_event_info = 0x7f0a092b;
    public static final int srv_cloud_file = 0x7f0a092c;
    public static final int srv_devices = 0x7f0a092d;
    public static final int srv_event_list = 0x7f0a092e;
    public static final int srv_order_base = 0x7f0a092f;
    public static final int standard = 0x7f0a0930;
    public static final int start = 0x7f0a0931;
    public static final int startCamera = 0x7f0a0932;
    public static final int startHorizontal = 0x7f0a0933;
    public static final int startToEnd = 0x7f0a0934;
    public static final int startVertical = 0x7f0a0935;
    public static final int staticLayout = 0x7f0a0936;
    public static final int staticPostLayout = 0x7f0a0937;
    /**
     * "statusBar" here at 0x7f0a0938 and "status_bar" just after at 0x7f0a0939 are a further
     * case-and-separator pair with adjacent but different values. Comparing an int against one of
     * them never matches the other.
     */
    public static final int statusBar = 0x7f0a0938;
    public static final int status_bar = 0x7f0a0939;
    public static final int status_bar_latest_event_content = 0x7f0a093a;
    public static final int stop = 0x7f0a093b;
    public static final int stretch = 0x7f0a093c;
    public static final int submenuarrow = 0x7f0a093d;
    public static final int submit_area = 0x7f0a093e;
    public static final int sun = 0x7f0a093f;
    public static final int supportScrollUp = 0x7f0a0940;
    /**
     * The last pair repeats that pattern: "surfaceView" at 0x7f0a0941 and "surface_view" at
     * 0x7f0a0942, again distinct values one apart. A switch or equality test written against one
     * spelling will not fire for ints holding the other.
     */
    public static final int surfaceView = 0x7f0a0941;
    /**
     * This entry closes the table with the highest value, 0x7f0a0942 (2131364162 in decimal).
     * Since every constant is inlined into its readers at compile time, renaming or renumbering
     * any entry changes other compiled classes only when they are rebuilt as well.
     */
    public static final int surface_view = 0x7f0a0942;
}

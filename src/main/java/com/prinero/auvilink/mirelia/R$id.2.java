/*
 * Maps 445 names to int constants and does nothing else: there are no methods, no instance state
 * and nothing that changes at run time, so reading the fields needs no setup and no call order.
 * The values are all distinct and together fill 2131362479 through 2131362923 without a gap. Taken
 * in plain character-code order of the names, the values rise by exactly one per name. The
 * declarations list the group-to-img names first, which hold the top 59 values, and then the
 * cl-to-groupTop names, which hold the lower 386, so source order is not numeric order.
 */
package com.prinero.auvilink.mirelia;

/**
 * Declared final with no constructor, so it cannot be subclassed; Java still supplies an implicit
 * public no-argument constructor, though every member is static and an instance would carry
 * nothing. Each field is a static final int with a constant initializer, which makes it a
 * compile-time constant: javac copies its value into any class that reads it, so editing a number
 * here reaches only code that is compiled again afterwards.
 */
public final class R$id {
  /**
   * groupTvTime, at 2131362865, is one above groupTop, 2131362864, the last declaration in the
   * class. This first run therefore continues the numbering where the second run ends, and the two
   * runs meet with no value missing or repeated.
   */
  public static final int groupTvTime = 2131362865;
  
  public static final int groupWifi = 2131362866;
  
  public static final int groupWifiSignal = 2131362867;
  
  /**
   * groupWifiSignal (2131362867) and group_call (2131362868) show the ordering rule at work. The
   * names agree up to "group", then uppercase 'W' (code 87) sorts below '_' (code 95), so the
   * camel-case names in this stretch take the lower values.
   */
  public static final int group_call = 2131362868;
  
  /**
   * group_cloud (2131362869) and groupCloud near the end of the class (2131362853) are separate
   * fields, 16 apart. The same split holds for group_call and groupCall, group_ptz and groupPtz,
   * and group_share and groupShare, so picking the other spelling yields a different int.
   */
  public static final int group_cloud = 2131362869;
  
  public static final int group_divider = 2131362870;
  
  public static final int group_flow = 2131362871;
  
  public static final int group_flow_recharge = 2131362872;
  
  public static final int group_lock = 2131362873;
  
  public static final int group_ptz = 2131362874;
  
  public static final int group_rename = 2131362875;
  
  public static final int group_setting = 2131362876;
  
  public static final int group_share = 2131362877;
  
  public static final int group_speak_p = 2131362878;
  
  public static final int group_speak_top = 2131362879;
  
  /**
   * grouping (2131362880) follows group_speak_top (2131362879) because '_' (95) sorts below 'i'
   * (105). groups (2131362881) comes right after grouping because, after "group", 'i' sorts before
   * 's'.
   */
  public static final int grouping = 2131362880;
  
  public static final int groups = 2131362881;
  
  public static final int gunball_gun_divider_id = 2131362882;
  
  public static final int header_title = 2131362883;
  
  public static final int hide_graphics_layer_in_inspector_tag = 2131362884;
  
  /**
   * hide_graphics_layer_in_inspector_tag (2131362884) comes first because at the sixth character
   * 'g' is below 'i'. hide_ime_id (2131362885) then precedes hide_in_inspector_tag (2131362886)
   * because at the seventh character 'm' is below 'n'.
   */
  public static final int hide_ime_id = 2131362885;
  
  public static final int hide_in_inspector_tag = 2131362886;
  
  /**
   * hideable, 2131362887, comes after every hide_ name because at the fifth character '_' (95) is
   * below 'a' (97).
   */
  public static final int hideable = 2131362887;
  
  public static final int home = 2131362888;
  
  public static final int homeAsUp = 2131362889;
  
  public static final int honorRequest = 2131362890;
  
  public static final int hor_view_nav_bar = 2131362891;
  
  public static final int horizontal = 2131362892;
  
  public static final int horizontal_only = 2131362893;
  
  public static final int hour = 2131362894;
  
  public static final int ibAnswer = 2131362895;
  
  public static final int ibReject = 2131362896;
  
  public static final int ic_light = 2131362897;
  
  public static final int ic_voice = 2131362898;
  
  public static final int icon = 2131362899;
  
  public static final int icon_group = 2131362900;
  
  public static final int icon_only = 2131362901;
  
  public static final int ifRoom = 2131362902;
  
  public static final int ignore = 2131362903;
  
  public static final int ignoreRequest = 2131362904;
  
  public static final int image = 2131362905;
  
  /**
   * imageView (2131362906), imageView2, imageView3 and image_view (2131362909) are four separate
   * constants on consecutive values. Here, as elsewhere in the table, a name that is a prefix of a
   * longer one takes the smaller value.
   */
  public static final int imageView = 2131362906;
  
  public static final int imageView2 = 2131362907;
  
  public static final int imageView3 = 2131362908;
  
  public static final int image_view = 2131362909;
  
  public static final int img = 2131362910;
  
  public static final int img_address_book = 2131362911;
  
  public static final int img_back = 2131362912;
  
  public static final int img_btn = 2131362913;
  
  /**
   * img_change_oriention (2131362914) and img_change_oriention0 (2131362915) are distinct
   * constants. The extra trailing character places the second name directly after the first, one
   * value higher.
   */
  public static final int img_change_oriention = 2131362914;
  
  public static final int img_change_oriention0 = 2131362915;
  
  public static final int img_check_wifi = 2131362916;
  
  public static final int img_close_play = 2131362917;
  
  public static final int img_cruising = 2131362918;
  
  public static final int img_default = 2131362919;
  
  public static final int img_device_state = 2131362920;
  
  public static final int img_device_state_text = 2131362921;
  
  public static final int img_display_mode = 2131362922;
  
  /**
   * img_event, 2131362923, is the largest value in the class and sits 16120724 below
   * Integer.MAX_VALUE (2147483647), so every field here is a positive int. The next declaration
   * drops back to the lowest value.
   */
  public static final int img_event = 2131362923;
  
  /**
   * clFirmwareUpdate, 2131362479, is the smallest value. From here to the end, each field is one
   * more than the one declared above it, so the nth field of this run, counting from zero, holds
   * 2131362479 + n. For example, groupTop is number 385 and holds 2131362479 + 385 = 2131362864.
   */
  public static final int clFirmwareUpdate = 2131362479;
  
  public static final int clFlicker = 2131362480;
  
  public static final int clFrame = 2131362481;
  
  public static final int clFunction = 2131362482;
  
  public static final int clHelpSet = 2131362483;
  
  public static final int clHintVoice = 2131362484;
  
  public static final int clHumanDetect = 2131362485;
  
  public static final int clIccid = 2131362486;
  
  public static final int clInfrared = 2131362487;
  
  public static final int clInfraredLight = 2131362488;
  
  public static final int clIntelliAlarm = 2131362489;
  
  public static final int clIntelliTrack = 2131362490;
  
  /**
   * clIntelliTrack2 (2131362491) precedes clIntermediate (2131362492) because the names first
   * differ at the seventh character, where 'l' is below 'r'; the trailing digit never comes into
   * play.
   */
  public static final int clIntelliTrack2 = 2131362491;
  
  public static final int clIntermediate = 2131362492;
  
  public static final int clIpc = 2131362493;
  
  public static final int clIpcLine = 2131362494;
  
  public static final int clIpcWifi = 2131362495;
  
  public static final int clLed = 2131362496;
  
  public static final int clLightSwitch = 2131362497;
  
  public static final int clLinkage = 2131362498;
  
  public static final int clList = 2131362499;
  
  public static final int clLpIpc = 2131362500;
  
  public static final int clManual = 2131362501;
  
  public static final int clMic = 2131362502;
  
  public static final int clModule = 2131362503;
  
  public static final int clMoveSense = 2131362504;
  
  public static final int clMyCloud = 2131362505;
  
  public static final int clNetLine = 2131362506;
  
  public static final int clNetSet = 2131362507;
  
  public static final int clNightMode = 2131362508;
  
  public static final int clNumber = 2131362509;
  
  public static final int clPauseScreen = 2131362510;
  
  public static final int clPictureFlip = 2131362511;
  
  public static final int clPir = 2131362512;
  
  public static final int clPlayDouble = 2131362513;
  
  public static final int clPlayTriple = 2131362514;
  
  public static final int clPtz = 2131362515;
  
  public static final int clQrCode = 2131362516;
  
  public static final int clQrCodeLarge = 2131362517;
  
  public static final int clRecord = 2131362518;
  
  public static final int clRecordAOV = 2131362519;
  
  /**
   * clRecordAOV (2131362519) precedes clRecordAll (2131362520) because uppercase 'O' (79) is below
   * lowercase 'l' (108). The order follows raw character codes and is not case-blind.
   */
  public static final int clRecordAll = 2131362520;
  
  public static final int clRecordDynamic = 2131362521;
  
  public static final int clRecordLP = 2131362522;
  
  public static final int clRecordSleep = 2131362523;
  
  public static final int clResolution = 2131362524;
  
  /**
   * clRoot (2131362525) and cl_root (2131362545) are distinct fields 20 apart, so code that reads
   * one never gets the other's value.
   */
  public static final int clRoot = 2131362525;
  
  public static final int clSwitch = 2131362526;
  
  public static final int clTalk = 2131362527;
  
  public static final int clTime = 2131362528;
  
  public static final int clTimeZone = 2131362529;
  
  public static final int clTransfer = 2131362530;
  
  public static final int clType = 2131362531;
  
  public static final int clVoice = 2131362532;
  
  public static final int clVoiceSb = 2131362533;
  
  public static final int clVoiceSense = 2131362534;
  
  public static final int clWhiteLight = 2131362535;
  
  public static final int clWifi = 2131362536;
  
  /**
   * cl_action_bar, 2131362537, starts the underscore names right after clWifi, 2131362536. Because
   * '_' (95) sorts above every uppercase letter (65 to 90), each cl name followed by an uppercase
   * letter precedes each cl_ name.
   */
  public static final int cl_action_bar = 2131362537;
  
  public static final int cl_content = 2131362538;
  
  public static final int cl_device_info = 2131362539;
  
  public static final int cl_first_card = 2131362540;
  
  public static final int cl_logo = 2131362541;
  
  public static final int cl_main = 2131362542;
  
  public static final int cl_order_open_base = 2131362543;
  
  public static final int cl_portrait_bottom = 2131362544;
  
  public static final int cl_root = 2131362545;
  
  /**
   * classic, 2131362546, follows cl_root, 2131362545, because lowercase letters (97 to 122) sort
   * above '_'.
   */
  public static final int classic = 2131362546;
  
  public static final int clear_text = 2131362547;
  
  public static final int clip_circle = 2131362548;
  
  public static final int clip_horizontal = 2131362549;
  
  public static final int clip_vertical = 2131362550;
  
  public static final int clockwise = 2131362551;
  
  public static final int close = 2131362552;
  
  public static final int closest = 2131362553;
  
  public static final int coil_request_manager = 2131362554;
  
  public static final int collapseActionView = 2131362555;
  
  public static final int color = 2131362556;
  
  public static final int com_facebook_fragment_container = 2131362557;
  
  public static final int com_facebook_login_activity_progress_bar = 2131362558;
  
  public static final int compatible = 2131362559;
  
  /**
   * compose (2131362560), composeView (2131362561), compose_prefetch_scheduler (2131362562) and
   * compose_view_saveable_id_tag (2131362563) show all three cases in a row. The bare prefix comes
   * first, then the uppercase continuation, then the underscore ones.
   */
  public static final int compose = 2131362560;
  
  public static final int composeView = 2131362561;
  
  public static final int compose_prefetch_scheduler = 2131362562;
  
  public static final int compose_view_saveable_id_tag = 2131362563;
  
  public static final int compress = 2131362564;
  
  public static final int config_msg = 2131362565;
  
  public static final int configure_progress = 2131362566;
  
  public static final int configure_success = 2131362567;
  
  public static final int configuring = 2131362568;
  
  public static final int confirm_button = 2131362569;
  
  public static final int constraint = 2131362570;
  
  public static final int consume_window_insets_tag = 2131362571;
  
  public static final int container = 2131362572;
  
  public static final int content = 2131362573;
  
  public static final int contentPanel = 2131362574;
  
  public static final int content_box = 2131362575;
  
  public static final int content_container = 2131362576;
  
  public static final int contiguous = 2131362577;
  
  public static final int continuousVelocity = 2131362578;
  
  public static final int control = 2131362579;
  
  public static final int coordinator = 2131362580;
  
  public static final int cos = 2131362581;
  
  public static final int counterclockwise = 2131362582;
  
  public static final int cover_error_back = 2131362583;
  
  /**
   * The 18 names starting with cover_player_ take 2131362584 through 2131362601 as one unbroken
   * block. cover_error_back (2131362583) sits just before them because 'e' sorts below 'p'.
   */
  public static final int cover_player_controller_bottom_container = 2131362584;
  
  public static final int cover_player_controller_image_view_back_icon = 2131362585;
  
  public static final int cover_player_controller_image_view_play_state = 2131362586;
  
  public static final int cover_player_controller_image_view_switch_screen = 2131362587;
  
  public static final int cover_player_controller_seek_bar = 2131362588;
  
  public static final int cover_player_controller_text_view_curr_time = 2131362589;
  
  public static final int cover_player_controller_text_view_total_time = 2131362590;
  
  public static final int cover_player_controller_text_view_video_title = 2131362591;
  
  public static final int cover_player_controller_top_container = 2131362592;
  
  public static final int cover_player_gesture_operation_brightness_box = 2131362593;
  
  public static final int cover_player_gesture_operation_brightness_icon = 2131362594;
  
  public static final int cover_player_gesture_operation_brightness_text = 2131362595;
  
  public static final int cover_player_gesture_operation_fast_forward_box = 2131362596;
  
  public static final int cover_player_gesture_operation_fast_forward_text_view_progress_time = 2131362597;
  
  public static final int cover_player_gesture_operation_fast_forward_text_view_step_time = 2131362598;
  
  public static final int cover_player_gesture_operation_volume_box = 2131362599;
  
  public static final int cover_player_gesture_operation_volume_icon = 2131362600;
  
  public static final int cover_player_gesture_operation_volume_text = 2131362601;
  
  public static final int cradle = 2131362602;
  
  public static final int currentState = 2131362603;
  
  public static final int custom = 2131362604;
  
  public static final int customPanel = 2131362605;
  
  public static final int cut = 2131362606;
  
  public static final int cv_base = 2131362607;
  
  public static final int cv_cloud_date = 2131362608;
  
  public static final int cv_event_date = 2131362609;
  
  public static final int cv_item_base = 2131362610;
  
  public static final int dark = 2131362611;
  
  public static final int dash = 2131362612;
  
  public static final int date_picker_actions = 2131362613;
  
  /**
   * date_picker_actions (2131362613) precedes date_piker (2131362614) because after "date_pi" the
   * names differ at 'c' against 'k'.
   */
  public static final int date_piker = 2131362614;
  
  public static final int day = 2131362615;
  
  public static final int decelerate = 2131362616;
  
  public static final int decelerateAndComplete = 2131362617;
  
  public static final int decode = 2131362618;
  
  public static final int decode_failed = 2131362619;
  
  public static final int decode_succeeded = 2131362620;
  
  public static final int decor_content_parent = 2131362621;
  
  public static final int default_activity_button = 2131362622;
  
  public static final int default_mode = 2131362623;
  
  public static final int deltaRelative = 2131362624;
  
  public static final int dependency_ordering = 2131362625;
  
  public static final int design_bottom_sheet = 2131362626;
  
  public static final int design_menu_item_action_area = 2131362627;
  
  public static final int design_menu_item_action_area_stub = 2131362628;
  
  public static final int design_menu_item_text = 2131362629;
  
  public static final int design_navigation_view = 2131362630;
  
  public static final int devicePreview = 2131362631;
  
  public static final int device_ip = 2131362632;
  
  public static final int device_name = 2131362633;
  
  public static final int device_uid = 2131362634;
  
  public static final int dflBall = 2131362635;
  
  public static final int dflGun1 = 2131362636;
  
  public static final int dflGun2 = 2131362637;
  
  public static final int dialog_button = 2131362638;
  
  public static final int dialog_message = 2131362639;
  
  public static final int dialog_negative = 2131362640;
  
  public static final int dialog_positive = 2131362641;
  
  public static final int dialog_sure_btn = 2131362642;
  
  /**
   * dialog_tilte (2131362643) and dialog_title (2131362644) are two distinct constants one apart.
   * They agree up to "dialog_ti", and 'l' sorts below 't', so code using one does not get the
   * other's value.
   */
  public static final int dialog_tilte = 2131362643;
  
  public static final int dialog_title = 2131362644;
  
  public static final int dimensions = 2131362645;
  
  public static final int direct = 2131362646;
  
  public static final int direction_view_l = 2131362647;
  
  public static final int direction_view_p = 2131362648;
  
  public static final int disableHome = 2131362649;
  
  public static final int disableIntraAutoTransition = 2131362650;
  
  public static final int disablePostScroll = 2131362651;
  
  public static final int disableScroll = 2131362652;
  
  /**
   * disabled (2131362653) comes after disableHome, disableIntraAutoTransition, disablePostScroll
   * and disableScroll (2131362649 to 2131362652). At the eighth character its 'd' is lowercase
   * while theirs are uppercase.
   */
  public static final int disabled = 2131362653;
  
  public static final int disjoint = 2131362654;
  
  public static final int divider_line = 2131362655;
  
  public static final int dl_main = 2131362656;
  
  public static final int dragAnticlockwise = 2131362657;
  
  public static final int dragClockwise = 2131362658;
  
  public static final int dragDown = 2131362659;
  
  public static final int dragEnd = 2131362660;
  
  public static final int dragLeft = 2131362661;
  
  public static final int dragRight = 2131362662;
  
  public static final int dragStart = 2131362663;
  
  public static final int dragUp = 2131362664;
  
  public static final int dropdown_menu = 2131362665;
  
  public static final int easeIn = 2131362666;
  
  public static final int easeInOut = 2131362667;
  
  public static final int easeOut = 2131362668;
  
  public static final int east = 2131362669;
  
  public static final int edge = 2131362670;
  
  public static final int edit_account_pwd = 2131362671;
  
  public static final int edit_device_name = 2131362672;
  
  public static final int edit_device_psw = 2131362673;
  
  public static final int edit_device_uid = 2131362674;
  
  public static final int edit_device_wifiname = 2131362675;
  
  public static final int edit_device_wifipsw = 2131362676;
  
  public static final int edit_new_psw = 2131362677;
  
  public static final int edit_old_psw = 2131362678;
  
  public static final int edit_query = 2131362679;
  
  public static final int edit_renew_psw = 2131362680;
  
  public static final int edit_text_id = 2131362681;
  
  public static final int elastic = 2131362682;
  
  public static final int embed = 2131362683;
  
  public static final int enable_service_text = 2131362684;
  
  public static final int encode_failed = 2131362685;
  
  public static final int encode_succeeded = 2131362686;
  
  public static final int end = 2131362687;
  
  public static final int endToStart = 2131362688;
  
  public static final int end_padder = 2131362689;
  
  public static final int enterAlways = 2131362690;
  
  public static final int enterAlwaysCollapsed = 2131362691;
  
  public static final int escape = 2131362692;
  
  public static final int etAccount = 2131362693;
  
  public static final int etCode = 2131362694;
  
  public static final int etDeviceId = 2131362695;
  
  public static final int etDeviceName = 2131362696;
  
  public static final int etNickname = 2131362697;
  
  public static final int etNumber = 2131362698;
  
  public static final int etPwd = 2131362699;
  
  public static final int et_input = 2131362700;
  
  public static final int et_login_account = 2131362701;
  
  public static final int et_login_password = 2131362702;
  
  public static final int et_name = 2131362703;
  
  public static final int et_pin = 2131362704;
  
  /**
   * et_pwd (2131362705) and etPwd (2131362699) are distinct fields 6 apart. et_user_info_pwd
   * (2131362706) directly follows et_pwd.
   */
  public static final int et_pwd = 2131362705;
  
  public static final int et_user_info_pwd = 2131362706;
  
  public static final int event_add_live = 2131362707;
  
  public static final int event_check_event = 2131362708;
  
  public static final int event_cloud_service = 2131362709;
  
  public static final int event_delete = 2131362710;
  
  public static final int event_history = 2131362711;
  
  public static final int event_reconnect = 2131362712;
  
  public static final int event_remove_live = 2131362713;
  
  public static final int event_remove_live2 = 2131362714;
  
  public static final int event_setting = 2131362715;
  
  public static final int event_share = 2131362716;
  
  public static final int event_tips_num = 2131362717;
  
  public static final int exitUntilCollapsed = 2131362718;
  
  /**
   * The 50 names starting with exo_ hold 2131362719 through 2131362768 as one unbroken block, with
   * exo_ad_overlay lowest and exo_vr highest.
   */
  public static final int exo_ad_overlay = 2131362719;
  
  public static final int exo_artwork = 2131362720;
  
  public static final int exo_audio_track = 2131362721;
  
  public static final int exo_basic_controls = 2131362722;
  
  public static final int exo_bottom_bar = 2131362723;
  
  public static final int exo_buffering = 2131362724;
  
  public static final int exo_center_controls = 2131362725;
  
  public static final int exo_check = 2131362726;
  
  public static final int exo_content_frame = 2131362727;
  
  public static final int exo_controller = 2131362728;
  
  public static final int exo_controller_placeholder = 2131362729;
  
  public static final int exo_controls_background = 2131362730;
  
  public static final int exo_duration = 2131362731;
  
  public static final int exo_error_message = 2131362732;
  
  public static final int exo_extra_controls = 2131362733;
  
  public static final int exo_extra_controls_scroll_view = 2131362734;
  
  public static final int exo_ffwd = 2131362735;
  
  public static final int exo_ffwd_with_amount = 2131362736;
  
  public static final int exo_fullscreen = 2131362737;
  
  public static final int exo_icon = 2131362738;
  
  public static final int exo_image = 2131362739;
  
  public static final int exo_main_text = 2131362740;
  
  public static final int exo_minimal_controls = 2131362741;
  
  public static final int exo_minimal_fullscreen = 2131362742;
  
  public static final int exo_next = 2131362743;
  
  public static final int exo_overflow_hide = 2131362744;
  
  public static final int exo_overflow_show = 2131362745;
  
  public static final int exo_overlay = 2131362746;
  
  public static final int exo_pause = 2131362747;
  
  public static final int exo_play = 2131362748;
  
  public static final int exo_play_pause = 2131362749;
  
  public static final int exo_playback_speed = 2131362750;
  
  public static final int exo_position = 2131362751;
  
  public static final int exo_prev = 2131362752;
  
  public static final int exo_progress = 2131362753;
  
  public static final int exo_progress_placeholder = 2131362754;
  
  public static final int exo_repeat_toggle = 2131362755;
  
  public static final int exo_rew = 2131362756;
  
  public static final int exo_rew_with_amount = 2131362757;
  
  public static final int exo_settings = 2131362758;
  
  public static final int exo_settings_listview = 2131362759;
  
  public static final int exo_shuffle = 2131362760;
  
  public static final int exo_shutter = 2131362761;
  
  public static final int exo_sub_text = 2131362762;
  
  public static final int exo_subtitle = 2131362763;
  
  public static final int exo_subtitles = 2131362764;
  
  public static final int exo_text = 2131362765;
  
  public static final int exo_time = 2131362766;
  
  public static final int exo_track_selection_view = 2131362767;
  
  public static final int exo_vr = 2131362768;
  
  public static final int expand = 2131362769;
  
  public static final int expand_activities_button = 2131362770;
  
  public static final int expanded_menu = 2131362771;
  
  public static final int express_container = 2131362772;
  
  public static final int fade = 2131362773;
  
  public static final int fill = 2131362774;
  
  public static final int fillCenter = 2131362775;
  
  public static final int fillEnd = 2131362776;
  
  public static final int fillStart = 2131362777;
  
  public static final int fill_horizontal = 2131362778;
  
  public static final int fill_vertical = 2131362779;
  
  /**
   * filled, 2131362780, lands after fill_horizontal and fill_vertical rather than next to fill
   * (2131362774). At the fifth character its 'e' sorts above '_'.
   */
  public static final int filled = 2131362780;
  
  public static final int first_day_of_month = 2131362781;
  
  public static final int fit = 2131362782;
  
  public static final int fitCenter = 2131362783;
  
  public static final int fitEnd = 2131362784;
  
  public static final int fitStart = 2131362785;
  
  public static final int fitToContents = 2131362786;
  
  public static final int fitXY = 2131362787;
  
  public static final int five = 2131362788;
  
  public static final int fixed = 2131362789;
  
  public static final int fixed_height = 2131362790;
  
  public static final int fixed_width = 2131362791;
  
  public static final int flContainer = 2131362792;
  
  public static final int flDownload = 2131362793;
  
  public static final int flFull = 2131362794;
  
  public static final int flScanLight = 2131362795;
  
  public static final int flSpeed = 2131362796;
  
  public static final int flSpeedCloud = 2131362797;
  
  public static final int flVideo = 2131362798;
  
  public static final int fl_ad_container = 2131362799;
  
  public static final int fl_base = 2131362800;
  
  public static final int fl_bottom = 2131362801;
  
  public static final int fl_camera = 2131362802;
  
  public static final int fl_center_root = 2131362803;
  
  public static final int fl_dip_group = 2131362804;
  
  public static final int fl_events = 2131362805;
  
  public static final int fl_foot = 2131362806;
  
  public static final int fl_history_root = 2131362807;
  
  public static final int fl_item_delete = 2131362808;
  
  public static final int fl_layout_ptz = 2131362809;
  
  public static final int fl_left = 2131362810;
  
  public static final int fl_module_function = 2131362811;
  
  public static final int fl_networked = 2131362812;
  
  public static final int fl_ptz_point = 2131362813;
  
  public static final int fl_ptz_root_l = 2131362814;
  
  public static final int fl_ptz_root_p = 2131362815;
  
  public static final int fl_replay_cloud = 2131362816;
  
  public static final int fl_replay_sdcard = 2131362817;
  
  public static final int fl_resolution = 2131362818;
  
  public static final int fl_selector_empty = 2131362819;
  
  public static final int fl_use_condition = 2131362820;
  
  public static final int fl_video = 2131362821;
  
  public static final int flash_light_layout = 2131362822;
  
  public static final int flash_light_ll = 2131362823;
  
  public static final int flash_light_text = 2131362824;
  
  public static final int flip = 2131362825;
  
  public static final int floating = 2131362826;
  
  public static final int flowTags = 2131362827;
  
  public static final int forever = 2131362828;
  
  public static final int four = 2131362829;
  
  public static final int fps = 2131362830;
  
  public static final int fragmentContainer = 2131362831;
  
  public static final int fragment_container_view_tag = 2131362832;
  
  public static final int frameContent = 2131362833;
  
  public static final int frameLayout = 2131362834;
  
  public static final int frame_video = 2131362835;
  
  public static final int frost = 2131362836;
  
  public static final int fullscreen = 2131362837;
  
  public static final int fullscreen_header = 2131362838;
  
  public static final int gallery_Layout = 2131362839;
  
  public static final int gallery_Layout_landscape = 2131362840;
  
  public static final int ghost_view = 2131362841;
  
  public static final int ghost_view_holder = 2131362842;
  
  public static final int glide_custom_view_target_tag = 2131362843;
  
  public static final int gone = 2131362844;
  
  public static final int graph = 2131362845;
  
  public static final int graph_wrap = 2131362846;
  
  public static final int grid = 2131362847;
  
  public static final int gridview = 2131362848;
  
  /**
   * group, 2131362849, is the shortest of the group names and takes the lowest of their values.
   * group4g follows at 2131362850 because the digit '4' (52) sorts below every letter.
   */
  public static final int group = 2131362849;
  
  public static final int group4g = 2131362850;
  
  public static final int group4gSignal = 2131362851;
  
  public static final int groupCall = 2131362852;
  
  public static final int groupCloud = 2131362853;
  
  public static final int groupCode = 2131362854;
  
  public static final int groupDialingCode = 2131362855;
  
  public static final int groupHint = 2131362856;
  
  public static final int groupNetLine = 2131362857;
  
  public static final int groupNewPwd = 2131362858;
  
  public static final int groupPtz = 2131362859;
  
  public static final int groupPtzPoint = 2131362860;
  
  public static final int groupScan = 2131362861;
  
  public static final int groupShare = 2131362862;
  
  public static final int groupTimeAOV = 2131362863;
  
  /**
   * groupTop, 2131362864, is declared last yet is not the largest value. Every number from
   * 2131362479 through 2131362923 is already taken, so any added constant whose value falls in
   * that range would equal one of the fields above.
   */
  public static final int groupTop = 2131362864;
}

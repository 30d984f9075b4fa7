/*
 * Maps string-resource names to fixed int IDs, so code can name a string with a checked symbol and
 * hand that ID to Android lookups such as Context.getString or Resources.getString instead of
 * writing a raw number. Every field is a public static final int with a constant initializer, so
 * the class keeps no mutable state, needs no instance and has no call order. The 293 fields take
 * consecutive values from 0x7f13011b to 0x7f13023f, one apiece, given out in ascending order of
 * field name. Because these are compile-time constants, Java copies each value into the code that
 * reads it, so a value changed here reaches only code that is recompiled against it.
 */
package com.prinero.auvilink.mirelia;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry nothing; read the fields through the class
 * name, as in R$string.agree. The dollar sign is a legal identifier character, so the name must be
 * written exactly as it stands.
 */
public final class R$string {
  /**
   * Android resource IDs use the layout 0xPPTTEEEE. Here 0x7f is the package byte, 0x13 is the
   * type byte shared by every field in this class, and 0x011b gives entry 283. The decimal value
   * is 2131951899, which is positive because the top byte 0x7f is below 0x80. The long hex-digit
   * suffixes in this group are opaque identifiers, so a lookup by name has to match them character
   * for character.
   */
  public static final int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890=
      0x7f13011b;

  public static final int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6=
      0x7f13011c;

  public static final int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98=
      0x7f13011d;

  public static final int agc_plugin_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0=
      0x7f13011e;

  public static final int agc_plugin_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952=
      0x7f13011f;

  public static final int agc_plugin_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD=
      0x7f130120;

  public static final int agc_plugin_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151=
      0x7f130121;

  public static final int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB=
      0x7f130122;

  public static final int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F=
      0x7f130123;

  public static final int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68=
      0x7f130124;

  public static final int agc_plugin_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA=
      0x7f130125;

  public static final int agc_plugin_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3=
      0x7f130126;

  public static final int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B=
      0x7f130127;

  public static final int agc_plugin_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C=
      0x7f130128;

  /**
   * Ordering inside this group is plain character order, where digits come before uppercase
   * letters. The field ending 9DC4 at 0x7f130128 therefore precedes the one starting A957 at
   * 0x7f130129, because '9' (0x39) is less than 'A' (0x41). In the same way, 6D239 (0x11c)
   * precedes 6DC2 (0x11d) because '2' is less than 'C'.
   */
  public static final int agc_plugin_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19=
      0x7f130129;

  public static final int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0=
      0x7f13012a;

  public static final int agc_plugin_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865=
      0x7f13012b;

  public static final int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B=
      0x7f13012c;

  public static final int agc_plugin_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E=
      0x7f13012d;

  public static final int agc_plugin_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D=
      0x7f13012e;

  public static final int agc_plugin_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004=
      0x7f13012f;

  public static final int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666=
      0x7f130130;

  public static final int agc_plugin_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E=
      0x7f130131;

  public static final int agc_plugin_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5=
      0x7f130132;

  public static final int agc_plugin_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB=
      0x7f130133;

  public static final int agc_plugin_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19=
      0x7f130134;

  public static final int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4=
      0x7f130135;

  public static final int agc_plugin_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168=
      0x7f130136;

  public static final int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633=
      0x7f130137;

  public static final int agc_plugin_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D=
      0x7f130138;

  public static final int agc_plugin_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862=
      0x7f130139;

  /**
   * This is the last hex-suffixed field at 0x7f13013a, and agree takes the next value. The whole
   * prefixed group sorts ahead of agree because the third characters compare 'c' < 'r'.
   */
  public static final int agc_plugin_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5=
      0x7f13013a;

  /**
   * Entry 0x13b equals 315. Values rise by one per field from entry 283, so subtracting 283 from
   * an entry gives the field's zero-based position: 315 - 283 = 32. That makes agree the 33rd
   * field, directly after the 32 hex-suffixed ones.
   */
  public static final int agree = 0x7f13013b;

  /**
   * A name that is a prefix of another sorts first, and digit suffixes follow in ascending order.
   * That gives agreement 0x13c, then agreement1 to agreement3 at 0x13d, 0x13e and 0x13f.
   */
  public static final int agreement = 0x7f13013c;

  public static final int agreement1 = 0x7f13013d;

  public static final int agreement2 = 0x7f13013e;

  public static final int agreement3 = 0x7f13013f;

  public static final int ai_bird = 0x7f130140;

  /**
   * The value is the ID of a text resource, not a threshold amount. Using it as a numeric limit
   * would mean comparing against about 2.13 billion, so the text has to be resolved first and any
   * number parsed from that text.
   */
  public static final int alarm_threshold = 0x7f130141;

  public static final int alert_switch1 = 0x7f130142;

  /**
   * The names skip from switch1 to switch3 to switch5, but the IDs still run 0x142, 0x143 and
   * 0x144. Gaps in a name's numbering leave no gaps in the values.
   */
  public static final int alert_switch3 = 0x7f130143;

  public static final int alert_switch5 = 0x7f130144;

  /**
   * This field sorts right after alert_switch5 (0x144) because that name is its prefix, so it gets
   * 0x145. The two are distinct IDs, and one never resolves to the other's text.
   */
  public static final int alert_switch5_cloud = 0x7f130145;

  public static final int ali_pay = 0x7f130146;

  public static final int allow_install_perm_message = 0x7f130147;

  public static final int allow_install_perm_title = 0x7f130148;

  public static final int androidx_startup = 0x7f130149;

  /**
   * This starts a run of fields sharing one prefix, from 0x7f13014a to 0x7f130204. That is 516 -
   * 330 + 1 = 187 fields, the bulk of the 293. From agree at 0x13b to here is 15 steps, one per
   * field in between. All values in the run are distinct, so any two of them can serve as separate
   * case labels in one switch.
   */
  public static final int anythink_basead_ad_text = 0x7f13014a;

  public static final int anythink_basead_click_empty = 0x7f13014b;

  public static final int anythink_basead_click_fail = 0x7f13014c;

  public static final int anythink_cm_app_info_app_label = 0x7f13014d;

  public static final int anythink_cm_app_info_app_name = 0x7f13014e;

  public static final int anythink_cm_app_info_publish = 0x7f13014f;

  public static final int anythink_cm_app_info_update_time = 0x7f130150;

  public static final int anythink_cm_app_info_version = 0x7f130151;

  public static final int anythink_cm_click_for_detail = 0x7f130152;

  public static final int anythink_cm_dialog_alert_cancel_close = 0x7f130153;

  /**
   * Within the dialog_alert names, cancel_close (0x153) precedes confim_close (0x154) because
   * "can" < "con". The confim_close extensions then fill 0x155 to 0x15b before continue_to_play
   * takes 0x15c, since "conf" < "cont" ('f' < 't').
   */
  public static final int anythink_cm_dialog_alert_confim_close = 0x7f130154;

  public static final int anythink_cm_dialog_alert_confim_close_cancel = 0x7f130155;

  public static final int anythink_cm_dialog_alert_confim_close_continue = 0x7f130156;

  public static final int anythink_cm_dialog_alert_confim_close_desc = 0x7f130157;

  public static final int anythink_cm_dialog_alert_confim_close_warn = 0x7f130158;

  public static final int anythink_cm_dialog_alert_confim_close_warn_close = 0x7f130159;

  public static final int anythink_cm_dialog_alert_confim_close_warn_continue = 0x7f13015a;

  public static final int anythink_cm_dialog_alert_confim_close_warn_tips = 0x7f13015b;

  public static final int anythink_cm_dialog_alert_continue_to_play = 0x7f13015c;

  public static final int anythink_cm_feedback_btn_text = 0x7f13015d;

  public static final int anythink_cm_feedback_dialog_close_close = 0x7f13015e;

  public static final int anythink_cm_feedback_dialog_close_submit = 0x7f13015f;

  public static final int anythink_cm_feedback_dialog_content_balck_screen = 0x7f130160;

  public static final int anythink_cm_feedback_dialog_content_cnr = 0x7f130161;

  public static final int anythink_cm_feedback_dialog_content_fraud = 0x7f130162;

  public static final int anythink_cm_feedback_dialog_content_misleading = 0x7f130163;

  public static final int anythink_cm_feedback_dialog_content_not_play = 0x7f130164;

  public static final int anythink_cm_feedback_dialog_content_other = 0x7f130165;

  public static final int anythink_cm_feedback_dialog_content_por_violence = 0x7f130166;

  public static final int anythink_cm_feedback_dialog_content_sound_problems = 0x7f130167;

  public static final int anythink_cm_feedback_dialog_content_stuck = 0x7f130168;

  public static final int anythink_cm_feedback_dialog_privacy_des = 0x7f130169;

  public static final int anythink_cm_feedback_dialog_submit_notice = 0x7f13016a;

  public static final int anythink_cm_feedback_dialog_title = 0x7f13016b;

  public static final int anythink_cm_segment_process_bar_hint_text = 0x7f13016c;

  public static final int anythink_cm_segment_process_bar_hint_text_lite = 0x7f13016d;

  public static final int anythink_cm_shake_view_click_default_inst = 0x7f13016e;

  public static final int anythink_cm_shake_view_click_default_open = 0x7f13016f;

  public static final int anythink_cm_shake_view_click_default_view = 0x7f130170;

  public static final int anythink_cm_shake_view_hint_text = 0x7f130171;

  public static final int anythink_cm_shake_view_view_other_app = 0x7f130172;

  public static final int anythink_cm_video_auto_play_after = 0x7f130173;

  public static final int anythink_default_question_title_text = 0x7f130174;

  public static final int anythink_fail_tip_text = 0x7f130175;

  public static final int anythink_fail_title_text = 0x7f130176;

  public static final int anythink_interstitial_text_loading_default = 0x7f130177;

  public static final int anythink_interstitial_text_next_play = 0x7f130178;

  public static final int anythink_location_allow = 0x7f130179;

  public static final int anythink_location_ask_title = 0x7f13017a;

  public static final int anythink_location_deny = 0x7f13017b;

  public static final int anythink_myoffer_anim_reward_exit_confirm_continue = 0x7f13017c;

  public static final int anythink_myoffer_anim_reward_exit_confirm_msg = 0x7f13017d;

  public static final int anythink_myoffer_click_no_response = 0x7f13017e;

  public static final int anythink_myoffer_confirm_msg = 0x7f13017f;

  public static final int anythink_myoffer_continue = 0x7f130180;

  public static final int anythink_myoffer_count_down_finish_rewarded = 0x7f130181;

  public static final int anythink_myoffer_count_down_to_rewarded = 0x7f130182;

  public static final int anythink_myoffer_cta_install_now = 0x7f130183;

  public static final int anythink_myoffer_cta_learn_more = 0x7f130184;

  public static final int anythink_myoffer_feedback_abnormal = 0x7f130185;

  public static final int anythink_myoffer_feedback_black_white_screen = 0x7f130186;

  public static final int anythink_myoffer_feedback_can_not_close = 0x7f130187;

  public static final int anythink_myoffer_feedback_fraud_ads = 0x7f130188;

  public static final int anythink_myoffer_feedback_hint = 0x7f130189;

  public static final int anythink_myoffer_feedback_induce_click = 0x7f13018a;

  public static final int anythink_myoffer_feedback_not_interesting = 0x7f13018b;

  public static final int anythink_myoffer_feedback_plagiarism = 0x7f13018c;

  public static final int anythink_myoffer_feedback_report = 0x7f13018d;

  public static final int anythink_myoffer_feedback_submit = 0x7f13018e;

  public static final int anythink_myoffer_feedback_suggestion = 0x7f13018f;

  public static final int anythink_myoffer_feedback_text = 0x7f130190;

  public static final int anythink_myoffer_feedback_video_freeze = 0x7f130191;

  public static final int anythink_myoffer_feedback_violation_of_laws = 0x7f130192;

  public static final int anythink_myoffer_feedback_vulgar_porn = 0x7f130193;

  public static final int anythink_myoffer_g2c_chop_once_subtitle = 0x7f130194;

  public static final int anythink_myoffer_g2c_chop_once_title = 0x7f130195;

  public static final int anythink_myoffer_g2c_fuu_ori_hint = 0x7f130196;

  public static final int anythink_myoffer_g2c_fuu_ori_hint_small = 0x7f130197;

  public static final int anythink_myoffer_g2c_hint_text = 0x7f130198;

  public static final int anythink_myoffer_g2c_inner_ct_cta = 0x7f130199;

  public static final int anythink_myoffer_g2c_inner_ct_hint = 0x7f13019a;

  public static final int anythink_myoffer_g2c_inner_ct_subtitle = 0x7f13019b;

  public static final int anythink_myoffer_g2c_inner_ct_tile_end = 0x7f13019c;

  public static final int anythink_myoffer_g2c_inner_ct_tile_start = 0x7f13019d;

  /**
   * The tile_end (0x19c) and tile_start (0x19d) entries sort before title (0x19e), because after
   * "ti" the characters compare 'l' < 't'. Since all three hold valid IDs, a mix-up among these
   * similar names still compiles.
   */
  public static final int anythink_myoffer_g2c_inner_ct_title = 0x7f13019e;

  public static final int anythink_myoffer_g2c_jump_confirm_hint_text1 = 0x7f13019f;

  public static final int anythink_myoffer_g2c_jump_confirm_hint_text2 = 0x7f1301a0;

  public static final int anythink_myoffer_g2c_jump_confirm_ignore = 0x7f1301a1;

  public static final int anythink_myoffer_g2c_lucky_bag_subtitle = 0x7f1301a2;

  public static final int anythink_myoffer_g2c_lucky_bag_title = 0x7f1301a3;

  public static final int anythink_myoffer_g2c_puzzle_v2_hint = 0x7f1301a4;

  public static final int anythink_myoffer_g2c_puzzle_v2_subtitle = 0x7f1301a5;

  public static final int anythink_myoffer_g2c_puzzle_v2_title = 0x7f1301a6;

  public static final int anythink_myoffer_g2c_question_dialog_default_answer = 0x7f1301a7;

  public static final int anythink_myoffer_g2c_question_dialog_hint = 0x7f1301a8;

  public static final int anythink_myoffer_g2c_question_dialog_title = 0x7f1301a9;

  public static final int anythink_myoffer_g2c_seek_to_click = 0x7f1301aa;

  public static final int anythink_myoffer_g2c_slide_to_click = 0x7f1301ab;

  public static final int anythink_myoffer_g2c_slide_to_click2 = 0x7f1301ac;

  public static final int anythink_myoffer_give_up = 0x7f1301ad;

  public static final int anythink_myoffer_inctask_cts_completed = 0x7f1301ae;

  public static final int anythink_myoffer_inctask_cts_completed_cta = 0x7f1301af;

  public static final int anythink_myoffer_inctask_cts_cta_text = 0x7f1301b0;

  public static final int anythink_myoffer_inctask_cts_hint = 0x7f1301b1;

  public static final int anythink_myoffer_inctask_cts_hint2 = 0x7f1301b2;

  public static final int anythink_myoffer_inctask_cts_subtitle = 0x7f1301b3;

  public static final int anythink_myoffer_inctask_cts_time = 0x7f1301b4;

  /**
   * The cts_time field (0x1b4) sorts just before cts_title (0x1b5), because after "ti" the
   * characters compare 'm' < 't'.
   */
  public static final int anythink_myoffer_inctask_cts_title = 0x7f1301b5;

  public static final int anythink_myoffer_inctask_qa_default_wrong = 0x7f1301b6;

  public static final int anythink_myoffer_inctask_qa_subtitle = 0x7f1301b7;

  public static final int anythink_myoffer_inctask_qa_title = 0x7f1301b8;

  public static final int anythink_myoffer_inctask_qa_toast_right = 0x7f1301b9;

  public static final int anythink_myoffer_inctask_qa_toast_wrong = 0x7f1301ba;

  public static final int anythink_myoffer_intercept_web_file_download = 0x7f1301bb;

  public static final int anythink_myoffer_minor_cta_text = 0x7f1301bc;

  public static final int anythink_myoffer_next_step = 0x7f1301bd;

  public static final int anythink_myoffer_panel_disclaimer = 0x7f1301be;

  public static final int anythink_myoffer_panel_funtion = 0x7f1301bf;

  public static final int anythink_myoffer_panel_permission = 0x7f1301c0;

  public static final int anythink_myoffer_panel_privacy = 0x7f1301c1;

  public static final int anythink_myoffer_panel_version = 0x7f1301c2;

  public static final int anythink_myoffer_red_packet_bless_text = 0x7f1301c3;

  public static final int anythink_myoffer_red_packet_cta_text = 0x7f1301c4;

  public static final int anythink_myoffer_red_packet_currency = 0x7f1301c5;

  public static final int anythink_myoffer_red_packet_hint_link4_text = 0x7f1301c6;

  public static final int anythink_myoffer_red_packet_hint_linkother_text = 0x7f1301c7;

  public static final int anythink_myoffer_red_packet_title_text = 0x7f1301c8;

  public static final int anythink_myoffer_reward_exit_confirm_continue = 0x7f1301c9;

  public static final int anythink_myoffer_reward_exit_confirm_give_up = 0x7f1301ca;

  public static final int anythink_myoffer_reward_exit_confirm_msg = 0x7f1301cb;

  public static final int anythink_myoffer_reward_exit_tips_msg = 0x7f1301cc;

  public static final int anythink_myoffer_reward_tips = 0x7f1301cd;

  public static final int anythink_myoffer_reward_tips_rewarded = 0x7f1301ce;

  public static final int anythink_myoffer_rp_second_endcard_title = 0x7f1301cf;

  public static final int anythink_myoffer_rp_second_hint_link4_text = 0x7f1301d0;

  public static final int anythink_myoffer_rp_second_hint_linkother_text = 0x7f1301d1;

  public static final int anythink_myoffer_second_endcard_title = 0x7f1301d2;

  public static final int anythink_myoffer_shake_desc = 0x7f1301d3;

  public static final int anythink_myoffer_shake_full_title = 0x7f1301d4;

  public static final int anythink_myoffer_shake_full_title_download_type = 0x7f1301d5;

  public static final int anythink_myoffer_shake_simple_title = 0x7f1301d6;

  public static final int anythink_myoffer_shake_simple_title2 = 0x7f1301d7;

  public static final int anythink_myoffer_shake_title = 0x7f1301d8;

  public static final int anythink_myoffer_slide_hint = 0x7f1301d9;

  public static final int anythink_myoffer_special_note_cancel = 0x7f1301da;

  public static final int anythink_myoffer_special_note_delay_click = 0x7f1301db;

  public static final int anythink_myoffer_special_note_delay_click_simple = 0x7f1301dc;

  public static final int anythink_myoffer_splash_asseblem_card_cta_text = 0x7f1301dd;

  public static final int anythink_myoffer_splash_asseblem_card_title = 0x7f1301de;

  public static final int anythink_myoffer_splash_bottom_hint = 0x7f1301df;

  public static final int anythink_myoffer_splash_bottom_hint2 = 0x7f1301e0;

  public static final int anythink_myoffer_splash_skip_text = 0x7f1301e1;

  public static final int anythink_myoffer_sub_close_default_skip_text = 0x7f1301e2;

  public static final int anythink_myoffer_sub_close_default_text = 0x7f1301e3;

  public static final int anythink_myoffer_sub_close_default_title = 0x7f1301e4;

  public static final int anythink_myoffer_tap_for_detail = 0x7f1301e5;

  public static final int anythink_myoffer_tap_for_detail2 = 0x7f1301e6;

  public static final int anythink_myoffer_video_paly_fail_tips = 0x7f1301e7;

  public static final int anythink_myoffer_webview_reload = 0x7f1301e8;

  public static final int anythink_question_tip_text = 0x7f1301e9;

  public static final int anythink_reward_appdesc = 0x7f1301ea;

  public static final int anythink_reward_apptitle = 0x7f1301eb;

  public static final int anythink_reward_clickable_cta_btntext = 0x7f1301ec;

  public static final int anythink_reward_endcard_ad = 0x7f1301ed;

  public static final int anythink_reward_endcard_vast_notice = 0x7f1301ee;

  public static final int anythink_reward_install = 0x7f1301ef;

  public static final int anythink_reward_video_view_reward_time_complete = 0x7f1301f0;

  public static final int anythink_reward_video_view_reward_time_left = 0x7f1301f1;

  public static final int anythink_reward_video_view_reward_time_left_skip_time = 0x7f1301f2;

  public static final int anythink_slide_success_text = 0x7f1301f3;

  public static final int anythink_slide_tip_text = 0x7f1301f4;

  public static final int anythink_slide_title_text = 0x7f1301f5;

  public static final int anythink_splash_ad_text = 0x7f1301f6;

  public static final int anythink_splash_count_time_can_skip = 0x7f1301f7;

  public static final int anythink_splash_count_time_can_skip_action = 0x7f1301f8;

  public static final int anythink_splash_count_time_can_skip_not = 0x7f1301f9;

  public static final int anythink_splash_count_time_can_skip_s = 0x7f1301fa;

  public static final int anythink_success_tip_text = 0x7f1301fb;

  public static final int anythink_success_title_text = 0x7f1301fc;

  public static final int anythink_web_download_file_cancel = 0x7f1301fd;

  public static final int anythink_web_download_file_confirm = 0x7f1301fe;

  public static final int anythink_web_download_file_confirm_title = 0x7f1301ff;

  public static final int anythink_web_land_page_dialog_stay = 0x7f130200;

  public static final int anythink_web_land_page_dialog_title = 0x7f130201;

  public static final int anythink_web_land_page_dialog_yes = 0x7f130202;

  public static final int anythink_web_load_fail_hint = 0x7f130203;

  public static final int anythink_web_load_fail_refresh = 0x7f130204;

  /**
   * The prefixed run ends at 0x204 with the web_load_fail_refresh field, and numbering carries
   * straight on here at 0x205 with no break between groups.
   */
  public static final int app_ad = 0x7f130205;

  public static final int app_ad_desc = 0x7f130206;

  /**
   * This field and app_name_mirelia hold separate IDs, 0x207 and 0x208. Code that asks for one
   * never receives the text bound to the other.
   */
  public static final int app_name = 0x7f130207;

  public static final int app_name_mirelia = 0x7f130208;

  /**
   * This field comes after app_name_mirelia (0x208) because at the fourth character '_' (0x5F) is
   * less than 'b' (0x62). That puts every "app_" name ahead of every "appb" name.
   */
  public static final int appbar_scrolling_view_behavior = 0x7f130209;

  public static final int auto_renewal = 0x7f13020a;

  public static final int auto_renewal_desc1 = 0x7f13020b;

  public static final int auto_renewal_desc2 = 0x7f13020c;

  /**
   * The value 0x20d follows auto_renewal_desc2 at 0x20c. At the fifth character, '_' (0x5F) sorts
   * before 'f' (0x66).
   */
  public static final int autofill = 0x7f13020d;

  public static final int back = 0x7f13020e;

  public static final int back_live = 0x7f13020f;

  public static final int back_to_live = 0x7f130210;

  public static final int battery_info = 0x7f130211;

  public static final int battery_not_enough = 0x7f130212;

  public static final int battery_not_enough1 = 0x7f130213;

  public static final int battery_warning = 0x7f130214;

  /**
   * bel (0x215) precedes bell_ring (0x216) by the prefix rule. The two differ only by trailing
   * characters, so the exact name picks which ID is passed.
   */
  public static final int bel = 0x7f130215;

  public static final int bell_ring = 0x7f130216;

  public static final int bind_success = 0x7f130217;

  public static final int bind_wechat = 0x7f130218;

  /**
   * The bird_ names fill 0x219 to 0x224, twelve consecutive values. Within them,
   * bird_img_identifying (0x21b) sorts ahead of its _empty, _err and _suc extensions (0x21c to
   * 0x21e).
   */
  public static final int bird_empty_msg = 0x7f130219;

  public static final int bird_get_bird_img_err = 0x7f13021a;

  public static final int bird_img_identifying = 0x7f13021b;

  public static final int bird_img_identifying_empty = 0x7f13021c;

  public static final int bird_img_identifying_err = 0x7f13021d;

  public static final int bird_img_identifying_suc = 0x7f13021e;

  public static final int bird_img_uploading = 0x7f13021f;

  public static final int bird_img_uploading_err = 0x7f130220;

  public static final int bird_msg_desc = 0x7f130221;

  public static final int bird_msg_summary = 0x7f130222;

  public static final int bird_msg_uid_err = 0x7f130223;

  public static final int bird_zhi_zhi_zhi = 0x7f130224;

  public static final int bluetooth_find = 0x7f130225;

  public static final int bluetooth_ignore = 0x7f130226;

  public static final int bluetooth_more = 0x7f130227;

  public static final int bluetooth_open_hint = 0x7f130228;

  public static final int bluetooth_quick_add = 0x7f130229;

  /**
   * scaning (0x22a) precedes scaning_available (0x22b) and scaning_hint (0x22c), again because a
   * name sorts before any name it is a prefix of.
   */
  public static final int bluetooth_scaning = 0x7f13022a;

  public static final int bluetooth_scaning_available = 0x7f13022b;

  public static final int bluetooth_scaning_hint = 0x7f13022c;

  public static final int bodysensity_content = 0x7f13022d;

  public static final int bodysensity_content_new = 0x7f13022e;

  /**
   * This field precedes bottomsheet_action_collapse (0x230) because '_' (0x5F) sorts before 's'
   * (0x73). The underscore-separated spelling and the joined spelling are separate fields with
   * separate IDs.
   */
  public static final int bottom_sheet_behavior = 0x7f13022f;

  public static final int bottomsheet_action_collapse = 0x7f130230;

  public static final int bottomsheet_action_expand = 0x7f130231;

  public static final int bottomsheet_action_expand_halfway = 0x7f130232;

  public static final int bottomsheet_drag_handle_clicked = 0x7f130233;

  public static final int bottomsheet_drag_handle_content_description = 0x7f130234;

  public static final int btn_auto = 0x7f130235;

  public static final int btn_back_home = 0x7f130236;

  public static final int btn_blue = 0x7f130237;

  public static final int btn_cancel = 0x7f130238;

  public static final int btn_close = 0x7f130239;

  public static final int btn_continue = 0x7f13023a;

  public static final int btn_cyan = 0x7f13023b;

  public static final int btn_delete_account_sure = 0x7f13023c;

  /**
   * The voice and void names differ by one letter ('c' < 'd' gives 0x23d then 0x23e). Choosing the
   * wrong one still compiles and quietly resolves the other string, because both are valid IDs.
   */
  public static final int btn_device_voice_sure = 0x7f13023d;

  public static final int btn_device_void_sure = 0x7f13023e;

  /**
   * This is the last field. Entry 0x23f is 575, and 575 - 283 = 292, so it is the 293rd field,
   * matching the count from the first value. Its decimal value is 2131952191. Callers hold copied
   * values, so renumbering any field requires recompiling every class that reads it.
   */
  public static final int btn_disable = 0x7f13023f;
}

/*
 * Holds integer ids for drawable resources as public static final int constants, so code can name
 * a drawable by a field instead of a raw number when it asks the platform Resources or a view to
 * load it. Each value follows the Android resource id layout 0xPPTTEEEE: all share package byte
 * 0x7f and type byte 0x08, and only the low 16-bit entry index differs. The 596 ids rise one by
 * one in declaration order, from 0x7f0800e0 to 0x7f080333, with no gaps or repeats. The class has
 * no state or behaviour beyond these constants, so no call order matters.
 */
package com.vivo.evmevik.app;

/**
 * The class is final and its only constructor is private, so it serves purely as a namespace.
 * Every field has a constant initializer, so javac copies the number into each class that reads
 * it. A changed value here therefore reaches callers only after they are recompiled too. A caller
 * compiled against an older copy keeps the old number, which can load a different drawable or fail
 * the lookup.
 */
public final class R$drawable {
  /**
   * First id of the run: package 0x7f, type 0x08, entry 0x00e0 (224). Each later field is one
   * above the one before it, so the field at zero-based position n holds 0x7f0800e0 + n. For
   * example, n = 79 gives 0x7f08012f (account_default_avatar), and n = 595 gives 0x7f080333, the
   * last field.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f0800e0;

  /**
   * The platform resolves drawables by the integer, never by the field name. These values must
   * therefore equal the numbers in the packaged resource table. If a value is edited by hand
   * without regenerating that table, getDrawable-style calls return some other drawable or throw
   * Resources.NotFoundException. The same holds for every constant below.
   */
  public static final int abc_action_bar_item_background_material = 0x7f0800e1;

  public static final int abc_btn_borderless_material = 0x7f0800e2;

  /**
   * The top byte 0x7f is nonzero and below 0x80, so every id here is a positive int and none
   * equals 0. Callers that use 0 to mean "no drawable" can never confuse it with a real entry from
   * this class. Sign checks such as id > 0 also hold for every field.
   */
  public static final int abc_btn_check_material = 0x7f0800e3;

  public static final int abc_btn_check_material_anim = 0x7f0800e4;

  /**
   * Names that differ only by a numeric suffix, such as _000 and _015 here, are separate resources
   * with separate ids (0x7f0800e5 and 0x7f0800e6). The suffix has no arithmetic meaning in this
   * class. Code must reference each variant by its field rather than derive one id from another.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f0800e5;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f0800e6;

  public static final int abc_btn_colored_material = 0x7f0800e7;

  public static final int abc_btn_default_mtrl_shape = 0x7f0800e8;

  /**
   * These ids are constant expressions, so they can serve as case labels in a switch over a
   * drawable id. No two fields share a value, so a switch built only from fields of this class
   * never fails to compile on a duplicate label.
   */
  public static final int abc_btn_radio_material = 0x7f0800e9;

  public static final int abc_btn_radio_material_anim = 0x7f0800ea;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f0800eb;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f0800ec;

  /**
   * Here again the suffixes _00001 and _00012 sit on neighbouring ids 0x7f0800ed and 0x7f0800ee.
   * That is eleven apart by name but one apart by value. This shows why name digits cannot be
   * turned into id offsets.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f0800ed;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f0800ee;

  public static final int abc_cab_background_internal_bg = 0x7f0800ef;

  public static final int abc_cab_background_top_material = 0x7f0800f0;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f0800f1;

  public static final int abc_control_background_material = 0x7f0800f2;

  public static final int abc_dialog_material_background = 0x7f0800f3;

  public static final int abc_edit_text_material = 0x7f0800f4;

  public static final int abc_ic_ab_back_material = 0x7f0800f5;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f0800f6;

  public static final int abc_ic_clear_material = 0x7f0800f7;

  /**
   * Fields whose names hint at other resource kinds, such as api, search or voice, still carry the
   * drawable type byte 0x08. The number alone tells the platform which resource table to search.
   * Passing one of these ids to a method that expects a string or layout id compiles but fails at
   * runtime.
   */
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f0800f8;

  public static final int abc_ic_go_search_api_material = 0x7f0800f9;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f0800fa;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f0800fb;

  public static final int abc_ic_menu_overflow_material = 0x7f0800fc;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f0800fd;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f0800fe;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f0800ff;

  public static final int abc_ic_search_api_material = 0x7f080100;

  public static final int abc_ic_voice_search_api_material = 0x7f080101;

  public static final int abc_item_background_holo_dark = 0x7f080102;

  public static final int abc_item_background_holo_light = 0x7f080103;

  public static final int abc_list_divider_material = 0x7f080104;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080105;

  public static final int abc_list_focused_holo = 0x7f080106;

  public static final int abc_list_longpressed_holo = 0x7f080107;

  public static final int abc_list_pressed_holo_dark = 0x7f080108;

  public static final int abc_list_pressed_holo_light = 0x7f080109;

  /**
   * The _dark and _light variants here are independent ids: 0x7f08010a for the dark one and
   * 0x7f08010b for the light one. Nothing in this class links a pair. Any choice between them by
   * theme happens in the caller or in resource files.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08010a;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f08010b;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f08010c;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08010d;

  public static final int abc_list_selector_holo_dark = 0x7f08010e;

  public static final int abc_list_selector_holo_light = 0x7f08010f;

  /**
   * The mult and alpha suffixes in these names leave the value unchanged. Each field is still a
   * plain id, and any tinting or blending is applied wherever the drawable is loaded, not here.
   */
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080110;

  public static final int abc_popup_background_mtrl_mult = 0x7f080111;

  public static final int abc_ratingbar_indicator_material = 0x7f080112;

  public static final int abc_ratingbar_material = 0x7f080113;

  public static final int abc_ratingbar_small_material = 0x7f080114;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080115;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080116;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080117;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080118;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080119;

  public static final int abc_seekbar_thumb_material = 0x7f08011a;

  public static final int abc_seekbar_tick_mark_material = 0x7f08011b;

  public static final int abc_seekbar_track_material = 0x7f08011c;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08011d;

  public static final int abc_spinner_textfield_background_material = 0x7f08011e;

  public static final int abc_star_black_48dp = 0x7f08011f;

  public static final int abc_star_half_black_48dp = 0x7f080120;

  public static final int abc_switch_thumb_material = 0x7f080121;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080122;

  public static final int abc_tab_indicator_material = 0x7f080123;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080124;

  public static final int abc_text_cursor_material = 0x7f080125;

  public static final int abc_text_select_handle_left_mtrl = 0x7f080126;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080127;

  public static final int abc_text_select_handle_right_mtrl = 0x7f080128;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080129;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f08012a;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08012b;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08012c;

  public static final int abc_textfield_search_material = 0x7f08012d;

  /**
   * Final field of the abc_ run, entry index 0x012e (302). Counting from 0x00e0 gives 0x012e -
   * 0x00e0 + 1 = 79 abc_ fields, which matches the declarations above.
   */
  public static final int abc_vector_test = 0x7f08012e;

  /**
   * The account_ names start at entry 0x012f, position 79 in declaration order. Its value is
   * 0x7f0800e0 + 79.
   */
  public static final int account_default_avatar = 0x7f08012f;

  public static final int account_delete_all_input = 0x7f080130;

  public static final int account_register_replay_hint_bg = 0x7f080131;

  /**
   * This name almost repeats account_delete_all_input above, yet the ids differ: 0x7f080130 there,
   * 0x7f080132 here. Swapping one field for the other still compiles but loads a different
   * resource, so such look-alike pairs need care when edited.
   */
  public static final int accountsdk_account_delete_all_input = 0x7f080132;

  public static final int accountsdk_account_dialog_background = 0x7f080133;

  public static final int accountsdk_account_loading_dialog_progress = 0x7f080134;

  public static final int accountsdk_account_loading_pic = 0x7f080135;

  public static final int accountsdk_account_title_bg = 0x7f080136;

  public static final int accountsdk_account_verify_layout_rom4_bg = 0x7f080137;

  public static final int accountsdk_account_vsb_verify_close = 0x7f080138;

  public static final int accountsdk_account_vsb_verify_layout_bg = 0x7f080139;

  public static final int accountsdk_account_webprogress_head = 0x7f08013a;

  public static final int accountsdk_account_webprogress_highlight = 0x7f08013b;

  public static final int accountsdk_account_webprogress_tail = 0x7f08013c;

  public static final int accountsdk_account_webview_connect_fail = 0x7f08013d;

  /**
   * The plain, _normal and _pressed fields in this title-back group each get their own id, from
   * 0x7f08013e to 0x7f080143. The class holds no mapping from a pressed state to a field. Any
   * state-driven switching comes from the drawable's own resource definition or from callers
   * choosing a field.
   */
  public static final int accountsdk_bbk_title_back_black = 0x7f08013e;

  public static final int accountsdk_bbk_title_back_black_normal = 0x7f08013f;

  public static final int accountsdk_bbk_title_back_black_pressed = 0x7f080140;

  public static final int accountsdk_bbk_title_back_white = 0x7f080141;

  public static final int accountsdk_bbk_title_back_white_normal = 0x7f080142;

  public static final int accountsdk_bbk_title_back_white_pressed = 0x7f080143;

  public static final int accountsdk_bbkcloud_btn_bbk_title_back_black = 0x7f080144;

  public static final int accountsdk_bbkcloud_btn_bbk_title_back_white = 0x7f080145;

  public static final int accountsdk_bbkcloud_title_text = 0x7f080146;

  public static final int accountsdk_bind_cancel_btn = 0x7f080147;

  public static final int accountsdk_bind_commit_btn = 0x7f080148;

  /**
   * Here again the _default and _pressed variants are separate adjacent ids (0x7f080149 and
   * 0x7f08014a for the cancel pair). Reordering these declarations would not change their values,
   * because each value is written out explicitly.
   */
  public static final int accountsdk_bind_phone_cancel_default = 0x7f080149;

  public static final int accountsdk_bind_phone_cancel_pressed = 0x7f08014a;

  public static final int accountsdk_bind_phone_commit_default = 0x7f08014b;

  public static final int accountsdk_bind_phone_commit_pressed = 0x7f08014c;

  public static final int accountsdk_btn_selector = 0x7f08014d;

  public static final int accountsdk_checkbox_checked = 0x7f08014e;

  public static final int accountsdk_checkbox_unchecked = 0x7f08014f;

  public static final int accountsdk_color_cursor = 0x7f080150;

  public static final int accountsdk_common_btn_white_bg = 0x7f080151;

  public static final int accountsdk_down_arrow = 0x7f080152;

  public static final int accountsdk_login_btn = 0x7f080153;

  public static final int accountsdk_login_btn_new = 0x7f080154;

  public static final int accountsdk_login_color_selector = 0x7f080155;

  public static final int accountsdk_new_account_login_btn_pressed = 0x7f080156;

  public static final int accountsdk_new_account_reg_btn_pressed = 0x7f080157;

  public static final int accountsdk_new_pwd_hid = 0x7f080158;

  public static final int accountsdk_new_pwd_show = 0x7f080159;

  public static final int accountsdk_new_reg_btn = 0x7f08015a;

  public static final int accountsdk_title_close_btn = 0x7f08015b;

  public static final int accountsdk_title_close_btn_bg_default = 0x7f08015c;

  public static final int accountsdk_title_close_btn_bg_selected = 0x7f08015d;

  public static final int accountsdk_vigour_btn_check_light = 0x7f08015e;

  /**
   * Both fields sit next to each other (0x7f08015f and 0x7f080160), but each is a distinct
   * constant. A toggle that swaps between them has to name both fields rather than add or subtract
   * one.
   */
  public static final int avd_hide_password = 0x7f08015f;

  public static final int avd_show_password = 0x7f080160;

  public static final int background_round_circle_rom15_0 = 0x7f080161;

  public static final int bg_intelligence_face_memory_guide = 0x7f080162;

  public static final int bg_ocr_recognize = 0x7f080163;

  /**
   * In this group the static states and the transition resources are all separate constants from
   * 0x7f080164 to 0x7f080167. Choosing the animated or still variant is up to the code that loads
   * them.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080164;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080165;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080166;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080167;

  public static final int btn_radio_off_mtrl = 0x7f080168;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080169;

  public static final int btn_radio_on_mtrl = 0x7f08016a;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08016b;

  public static final int button_small_bg = 0x7f08016c;

  public static final int clear = 0x7f08016d;

  public static final int cm_auto_chat_micro_phone = 0x7f08016e;

  public static final int cm_auto_chat_micro_phone_white = 0x7f08016f;

  public static final int cm_cancel = 0x7f080170;

  public static final int cm_chat_bg = 0x7f080171;

  /**
   * Night counterparts carry their own ids: cm_chat_bg is 0x7f080171 and this one is 0x7f080172. A
   * resource qualified for night mode would resolve within a single id, whereas these are two ids.
   * Picking between them therefore falls to the calling code, which must reference the right field
   * for each mode.
   */
  public static final int cm_chat_bg_night = 0x7f080172;

  public static final int cm_chat_image_bg = 0x7f080173;

  public static final int cm_chat_input_bg = 0x7f080174;

  public static final int cm_chat_input_bg_error = 0x7f080175;

  public static final int cm_chat_input_bg_error_night = 0x7f080176;

  public static final int cm_chat_input_bg_night = 0x7f080177;

  public static final int cm_chat_item_bg = 0x7f080178;

  public static final int cm_faq_progress_icon = 0x7f080179;

  public static final int cm_find_goods_cancel_bg = 0x7f08017a;

  public static final int cm_guide_page_intelligence_face_memory_fold_new = 0x7f08017b;

  public static final int cm_guide_page_intelligence_face_memory_new = 0x7f08017c;

  /**
   * The digits in the cm_guide_pager names run 0, 3, 4, 5, while their ids are contiguous,
   * 0x7f08017d through 0x7f080180. Page number 3 does not map to base + 3: that would land on
   * 0x7f080180, which is page 5. Code indexing these by page must keep an explicit table of
   * fields.
   */
  public static final int cm_guide_pager_0_new = 0x7f08017d;

  public static final int cm_guide_pager_3_new = 0x7f08017e;

  public static final int cm_guide_pager_4_new = 0x7f08017f;

  public static final int cm_guide_pager_5_new = 0x7f080180;

  /**
   * The _fold_ variants mirror the four fields above with the same digits, at 0x7f080181 through
   * 0x7f080184. Each is four above its non-fold partner only because of declaration order. That
   * offset is not a rule callers can rely on instead of the fields.
   */
  public static final int cm_guide_pager_fold_0_new = 0x7f080181;

  public static final int cm_guide_pager_fold_3_new = 0x7f080182;

  public static final int cm_guide_pager_fold_4_new = 0x7f080183;

  public static final int cm_guide_pager_fold_5_new = 0x7f080184;

  public static final int cm_ic_app_launcher = 0x7f080185;

  public static final int cm_ic_auto_call = 0x7f080186;

  public static final int cm_ic_camera = 0x7f080187;

  public static final int cm_ic_chat_guide = 0x7f080188;

  public static final int cm_ic_chat_speaking_container = 0x7f080189;

  public static final int cm_ic_chat_thinking = 0x7f08018a;

  public static final int cm_ic_click_break = 0x7f08018b;

  public static final int cm_ic_face = 0x7f08018c;

  public static final int cm_ic_face_folder = 0x7f08018d;

  public static final int cm_ic_face_guide = 0x7f08018e;

  public static final int cm_ic_favorite_selected = 0x7f08018f;

  public static final int cm_ic_favorite_unselected = 0x7f080190;

  public static final int cm_ic_freeze_cancel = 0x7f080191;

  public static final int cm_ic_freeze_floating_ball = 0x7f080192;

  public static final int cm_ic_freeze_more = 0x7f080193;

  public static final int cm_ic_guide_decor = 0x7f080194;

  public static final int cm_ic_guide_line_fold = 0x7f080195;

  public static final int cm_ic_guide_line_phone = 0x7f080196;

  public static final int cm_ic_live_switch_camera = 0x7f080197;

  public static final int cm_ic_orc_recognize_arrow = 0x7f080198;

  public static final int cm_ic_privacy_policy = 0x7f080199;

  public static final int cm_ic_save = 0x7f08019a;

  public static final int cm_ic_saved = 0x7f08019b;

  public static final int cm_ic_settings_folder = 0x7f08019c;

  public static final int cm_ic_settings_new = 0x7f08019d;

  public static final int cm_ic_share = 0x7f08019e;

  public static final int cm_ic_shared = 0x7f08019f;

  public static final int cm_ic_switch_camera = 0x7f0801a0;

  public static final int cm_ic_switch_text = 0x7f0801a1;

  public static final int cm_ic_take_photo = 0x7f0801a2;

  public static final int cm_ic_take_photo_back = 0x7f0801a3;

  public static final int cm_ic_text = 0x7f0801a4;

  public static final int cm_ic_text_bkg = 0x7f0801a5;

  /**
   * In the tone_color group the name suffixes (f245, m10, m193, m24, yige) are not sorted in any
   * numeric way. The ids still run 0x7f0801a6 to 0x7f0801aa in declaration order. Any mapping from
   * a tone setting to its drawable has to name these fields directly.
   */
  public static final int cm_ic_tone_color_f245 = 0x7f0801a6;

  public static final int cm_ic_tone_color_m10 = 0x7f0801a7;

  public static final int cm_ic_tone_color_m193 = 0x7f0801a8;

  public static final int cm_ic_tone_color_m24 = 0x7f0801a9;

  public static final int cm_ic_tone_color_yige = 0x7f0801aa;

  public static final int cm_ic_vivo_settings = 0x7f0801ab;

  public static final int cm_ic_vivo_settings_small = 0x7f0801ac;

  public static final int cm_ic_welcome_floating_ball = 0x7f0801ad;

  public static final int cm_icon_auto_chat_exit = 0x7f0801ae;

  public static final int cm_icon_auto_chat_pause = 0x7f0801af;

  public static final int cm_icon_auto_chat_play = 0x7f0801b0;

  /**
   * The _enable and _un_enable pair are distinct ids 0x7f0801b1 and 0x7f0801b2. Code that shows an
   * enabled or disabled state has to switch between the two fields itself.
   */
  public static final int cm_icon_auto_chat_retake_enable = 0x7f0801b1;

  public static final int cm_icon_auto_chat_retake_un_enable = 0x7f0801b2;

  public static final int cm_icon_auto_chat_switch_text = 0x7f0801b3;

  public static final int cm_icon_chat_bar_camera = 0x7f0801b4;

  /**
   * This _disable variant is one above its partner 0x7f0801b4. Like every pairing here, that
   * adjacency comes from declaration position, and only the field names tie the two together.
   */
  public static final int cm_icon_chat_bar_camera_disable = 0x7f0801b5;

  public static final int cm_icon_chat_bar_voice = 0x7f0801b6;

  public static final int cm_icon_chat_bar_voice_night = 0x7f0801b7;

  public static final int cm_icon_chat_close = 0x7f0801b8;

  public static final int cm_icon_chat_close_night = 0x7f0801b9;

  public static final int cm_icon_message_item_copy = 0x7f0801ba;

  public static final int cm_icon_send_fail = 0x7f0801bb;

  public static final int cm_icon_send_msg = 0x7f0801bc;

  public static final int cm_img_answer_head = 0x7f0801bd;

  public static final int cm_list_favorite = 0x7f0801be;

  public static final int cm_live_qa_check = 0x7f0801bf;

  public static final int cm_live_recognize_qa_off = 0x7f0801c0;

  public static final int cm_live_recognize_qa_on = 0x7f0801c1;

  public static final int cm_live_speaking_bg = 0x7f0801c2;

  public static final int cm_live_text_bg = 0x7f0801c3;

  public static final int cm_live_volume_down = 0x7f0801c4;

  public static final int cm_live_volume_up = 0x7f0801c5;

  public static final int cm_notification_small_icon = 0x7f0801c6;

  public static final int cm_rp_bomb_share = 0x7f0801c7;

  public static final int cm_search_no_result = 0x7f0801c8;

  public static final int cm_select_icon_chat_camera = 0x7f0801c9;

  public static final int cm_select_icon_chat_camera_night = 0x7f0801ca;

  /**
   * The selected and un-selected detect icons are not adjacent. The selected document and face ids
   * are 0x7f0801cc and 0x7f0801cd, while their un-selected partners are 0x7f0801d5 and 0x7f0801d6,
   * nine above each. This is another case where state pairs cannot be found by a fixed offset.
   */
  public static final int cm_selected_ic_bkg = 0x7f0801cb;

  public static final int cm_selected_ic_document_detect = 0x7f0801cc;

  public static final int cm_selected_ic_face_detect = 0x7f0801cd;

  public static final int cm_sub_title_bg = 0x7f0801ce;

  public static final int cm_sub_title_bg_night = 0x7f0801cf;

  public static final int cm_svg_copy_all = 0x7f0801d0;

  public static final int cm_svg_guide_icon = 0x7f0801d1;

  public static final int cm_svg_select_all = 0x7f0801d2;

  public static final int cm_svg_toolbar_icon_search = 0x7f0801d3;

  public static final int cm_symbol_normal_bkg = 0x7f0801d4;

  public static final int cm_un_selected_ic_document_detect = 0x7f0801d5;

  public static final int cm_un_selected_ic_face_detect = 0x7f0801d6;

  public static final int cm_wave = 0x7f0801d7;

  public static final int cm_wave_bg = 0x7f0801d8;

  public static final int cm_welcome_light_on = 0x7f0801d9;

  public static final int common_edit_view_edit_area_rom15_0 = 0x7f0801da;

  public static final int cover = 0x7f0801db;

  public static final int design_fab_background = 0x7f0801dc;

  public static final int design_ic_visibility = 0x7f0801dd;

  public static final int design_ic_visibility_off = 0x7f0801de;

  public static final int design_password_eye = 0x7f0801df;

  public static final int design_snackbar_background = 0x7f0801e0;

  public static final int dialog_agree_bg = 0x7f0801e1;

  public static final int down_arrow = 0x7f0801e2;

  public static final int face_des_img = 0x7f0801e3;

  public static final int face_photo_cancel_icon = 0x7f0801e4;

  public static final int faq_no_net = 0x7f0801e5;

  public static final int find_goods_accurate_icon = 0x7f0801e6;

  public static final int find_goods_finding_toast_bg = 0x7f0801e7;

  public static final int find_goods_inaccurate_icon = 0x7f0801e8;

  public static final int find_goods_indicator_bg = 0x7f0801e9;

  public static final int find_goods_uncertain_icon = 0x7f0801ea;

  public static final int footer_mask_view_background = 0x7f0801eb;

  /**
   * Every field from here to the next block keeps the same layout: top byte 0x7f, type byte 0x08,
   * and a 16-bit entry that in this stretch goes from 0x01ec upward.
   */
  public static final int google_icon = 0x7f0801ec;

  public static final int header_mask_view_background = 0x7f0801ed;

  public static final int ic_arrow_down_24dp = 0x7f0801ee;

  public static final int ic_clock_black_24dp = 0x7f0801ef;

  public static final int ic_close = 0x7f0801f0;

  public static final int ic_copy = 0x7f0801f1;

  public static final int ic_copy_all = 0x7f0801f2;

  public static final int ic_copy_unenable = 0x7f0801f3;

  public static final int ic_keyboard_black_24dp = 0x7f0801f4;

  /**
   * Ids do not group by prefix in any numeric way: the ic_m3_ and ic_mtrl_ names interleave by
   * declaration into one run from 0x7f0801f5 to 0x7f0801fb. Filtering drawables by family
   * therefore has to go by name, not by id range.
   */
  public static final int ic_m3_chip_check = 0x7f0801f5;

  public static final int ic_m3_chip_checked_circle = 0x7f0801f6;

  public static final int ic_m3_chip_close = 0x7f0801f7;

  public static final int ic_mtrl_checked_circle = 0x7f0801f8;

  public static final int ic_mtrl_chip_checked_black = 0x7f0801f9;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0801fa;

  public static final int ic_mtrl_chip_close_circle = 0x7f0801fb;

  public static final int ic_net_error = 0x7f0801fc;

  public static final int ic_no_net = 0x7f0801fd;

  public static final int ic_search = 0x7f0801fe;

  public static final int ic_server_error = 0x7f0801ff;

  public static final int ic_share = 0x7f080200;

  public static final int list_item_selector = 0x7f080201;

  public static final int login_replay_confirm_main = 0x7f080202;

  public static final int m3_appbar_background = 0x7f080203;

  public static final int m3_popupmenu_background_overlay = 0x7f080204;

  public static final int m3_radiobutton_ripple = 0x7f080205;

  public static final int m3_selection_control_ripple = 0x7f080206;

  public static final int m3_tabs_background = 0x7f080207;

  public static final int m3_tabs_line_indicator = 0x7f080208;

  public static final int m3_tabs_rounded_line_indicator = 0x7f080209;

  public static final int m3_tabs_transparent_background = 0x7f08020a;

  /**
   * Ids follow declaration position alone. This field is 0x7f08020b whatever its name says, and
   * renaming a field changes no value. Only the build that produces the table assigns numbers.
   */
  public static final int main_background_translate = 0x7f08020b;

  public static final int main_gender_translate = 0x7f08020c;

  public static final int material_cursor_drawable = 0x7f08020d;

  public static final int material_ic_calendar_black_24dp = 0x7f08020e;

  public static final int material_ic_clear_black_24dp = 0x7f08020f;

  public static final int material_ic_edit_black_24dp = 0x7f080210;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080211;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080212;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080213;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080214;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080215;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080216;

  public static final int mtrl_dialog_background = 0x7f080217;

  public static final int mtrl_dropdown_arrow = 0x7f080218;

  public static final int mtrl_ic_arrow_drop_down = 0x7f080219;

  public static final int mtrl_ic_arrow_drop_up = 0x7f08021a;

  public static final int mtrl_ic_cancel = 0x7f08021b;

  public static final int mtrl_ic_error = 0x7f08021c;

  public static final int mtrl_navigation_bar_item_background = 0x7f08021d;

  public static final int mtrl_popupmenu_background = 0x7f08021e;

  public static final int mtrl_popupmenu_background_overlay = 0x7f08021f;

  public static final int mtrl_tabs_default_indicator = 0x7f080220;

  public static final int navigation_empty_icon = 0x7f080221;

  public static final int next_arrow_up = 0x7f080222;

  /**
   * Three eye fields share one stem and are adjacent, at 0x7f080223 through 0x7f080225. A related
   * field, select_eye_dark_hiding, sits much later at 0x7f0802f9. This shows that related names
   * can be far apart in id space.
   */
  public static final int no_select_eye_dark_show = 0x7f080223;

  public static final int no_select_eye_hiding = 0x7f080224;

  public static final int no_select_eye_show = 0x7f080225;

  /**
   * The notification background variants (_low, _normal, _pressed combinations) occupy 0x7f080226
   * through 0x7f080230 as independent constants. None is derived from another in this class.
   */
  public static final int notification_action_background = 0x7f080226;

  public static final int notification_bg = 0x7f080227;

  public static final int notification_bg_low = 0x7f080228;

  public static final int notification_bg_low_normal = 0x7f080229;

  public static final int notification_bg_low_pressed = 0x7f08022a;

  public static final int notification_bg_normal = 0x7f08022b;

  public static final int notification_bg_normal_pressed = 0x7f08022c;

  public static final int notification_icon_background = 0x7f08022d;

  public static final int notification_template_icon_bg = 0x7f08022e;

  public static final int notification_template_icon_low_bg = 0x7f08022f;

  public static final int notification_tile_bg = 0x7f080230;

  public static final int notify_panel_notification_icon_bg = 0x7f080231;

  public static final int ocr_icon = 0x7f080232;

  /**
   * Ids follow declaration position, not name order. The 182 torviria_ fields sit between ocr_icon
   * (0x7f080232) and preference_list_divider_material (0x7f0802e9), at 0x7f080233 through
   * 0x7f0802e8. Sorting these fields alphabetically would therefore not sort their ids.
   */
  public static final int torviria_anim_fab_rom14_0 = 0x7f080233;

  public static final int torviria_badgedrawable_mark_important_rom13_5 = 0x7f080234;

  public static final int torviria_dialog_background_rom13_5 = 0x7f080235;

  public static final int torviria_dialog_scrollbar_vertical_rom13_5 = 0x7f080236;

  public static final int torviria_scrollbar_handle_vertical_rom13_0 = 0x7f080237;

  public static final int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 = 0x7f080238;

  public static final int torviria_toolbar_icon_back_rom13_5 = 0x7f080239;

  public static final int torviria_toolbar_icon_left_arrow = 0x7f08023a;

  public static final int torviria_toolbar_icon_right_arrow = 0x7f08023b;

  /**
   * Many torviria_ names come in pairs differing only by a _13_5 or _14_0 suffix, such as
   * 0x7f08023c and 0x7f08023d here. This class holds both and does not choose between them.
   * Callers select the field that fits their case.
   */
  public static final int torviria_vcheckbox_all_none_anim_off_light_13_5 = 0x7f08023c;

  public static final int torviria_vcheckbox_all_none_anim_off_light_14_0 = 0x7f08023d;

  public static final int torviria_vcheckbox_all_none_anim_on_light_13_5 = 0x7f08023e;

  public static final int torviria_vcheckbox_all_none_anim_on_light_14_0 = 0x7f08023f;

  public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_13_5 = 0x7f080240;

  public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_14_0 = 0x7f080241;

  public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_13_5 = 0x7f080242;

  public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_14_0 = 0x7f080243;

  public static final int torviria_vcheckbox_all_none_picture_anim_off_light_13_5 = 0x7f080244;

  public static final int torviria_vcheckbox_all_none_picture_anim_off_light_14_0 = 0x7f080245;

  public static final int torviria_vcheckbox_all_none_picture_anim_on_light_13_5 = 0x7f080246;

  public static final int torviria_vcheckbox_all_none_picture_anim_on_light_14_0 = 0x7f080247;

  public static final int torviria_vcheckbox_all_part_anim_off_light_13_5 = 0x7f080248;

  public static final int torviria_vcheckbox_all_part_anim_off_light_14_0 = 0x7f080249;

  public static final int torviria_vcheckbox_all_part_anim_on_light_13_5 = 0x7f08024a;

  public static final int torviria_vcheckbox_all_part_anim_on_light_14_0 = 0x7f08024b;

  public static final int torviria_vcheckbox_all_part_picture_anim_off_light_13_5 = 0x7f08024c;

  public static final int torviria_vcheckbox_all_part_picture_anim_off_light_14_0 = 0x7f08024d;

  public static final int torviria_vcheckbox_all_part_picture_anim_on_light_13_5 = 0x7f08024e;

  public static final int torviria_vcheckbox_all_part_picture_anim_on_light_14_0 = 0x7f08024f;

  /**
   * The dialog, picture and plain checkbox groups repeat the on/off and 13_5/14_0 split. Each
   * combination is its own constant, for example 0x7f080250 for dialog-off-13_5 and 0x7f080251 for
   * dialog-off-14_0. Adding a new combination needs a new field from the resource build, not a
   * computed value.
   */
  public static final int torviria_vcheckbox_dialog_off_normal_light_13_5 = 0x7f080250;

  public static final int torviria_vcheckbox_dialog_off_normal_light_14_0 = 0x7f080251;

  public static final int torviria_vcheckbox_dialog_on_normal_light_13_5 = 0x7f080252;

  public static final int torviria_vcheckbox_dialog_on_normal_light_14_0 = 0x7f080253;

  public static final int torviria_vcheckbox_off_normal_light_13_5 = 0x7f080254;

  public static final int torviria_vcheckbox_off_normal_light_14_0 = 0x7f080255;

  public static final int torviria_vcheckbox_on_normal_light_13_5 = 0x7f080256;

  public static final int torviria_vcheckbox_on_normal_light_14_0 = 0x7f080257;

  public static final int torviria_vcheckbox_part_none_anim_off_light_13_5 = 0x7f080258;

  public static final int torviria_vcheckbox_part_none_anim_off_light_14_0 = 0x7f080259;

  public static final int torviria_vcheckbox_part_none_anim_on_light_13_5 = 0x7f08025a;

  public static final int torviria_vcheckbox_part_none_anim_on_light_14_0 = 0x7f08025b;

  public static final int torviria_vcheckbox_part_none_picture_anim_off_light_13_5 = 0x7f08025c;

  public static final int torviria_vcheckbox_part_none_picture_anim_off_light_14_0 = 0x7f08025d;

  public static final int torviria_vcheckbox_part_none_picture_anim_on_light_13_5 = 0x7f08025e;

  public static final int torviria_vcheckbox_part_none_picture_anim_on_light_14_0 = 0x7f08025f;

  public static final int torviria_vcheckbox_part_on_normal_light_13_5 = 0x7f080260;

  public static final int torviria_vcheckbox_part_on_normal_light_14_0 = 0x7f080261;

  public static final int torviria_vcheckbox_picture_off_normal_light_13_5 = 0x7f080262;

  public static final int torviria_vcheckbox_picture_off_normal_light_14_0 = 0x7f080263;

  public static final int torviria_vcheckbox_picture_on_normal_light_13_5 = 0x7f080264;

  public static final int torviria_vcheckbox_picture_on_normal_light_14_0 = 0x7f080265;

  public static final int torviria_vcheckbox_picture_part_on_normal_light_13_5 = 0x7f080266;

  public static final int torviria_vcheckbox_picture_part_on_normal_light_14_0 = 0x7f080267;

  public static final int torviria_vedittext_default_background_rom13_5 = 0x7f080268;

  public static final int torviria_vedittext_default_text_cursor_rom13_5 = 0x7f080269;

  public static final int torviria_vlinearmenu_background_rom13_5 = 0x7f08026a;

  public static final int torviria_vlinearmenu_icon_more_rom13_5 = 0x7f08026b;

  public static final int torviria_vlistitem_badge_background_rom13_0 = 0x7f08026c;

  public static final int torviria_vlistitem_content_icon_arrow_right_disable_rom14_0 = 0x7f08026d;

  /**
   * For the same item this run holds rom14_0, rom16_0 and vos7_0 arrows on adjacent ids 0x7f08026e
   * through 0x7f080270. The suffix order is not numeric across families, so version selection must
   * map to fields explicitly.
   */
  public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 = 0x7f08026e;

  public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom16_0 = 0x7f08026f;

  public static final int torviria_vlistitem_content_icon_arrow_right_normal_vos7_0 = 0x7f080270;

  public static final int torviria_vlistitem_content_icon_arrow_right_rom14_0 = 0x7f080271;

  public static final int torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0 = 0x7f080272;

  public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 = 0x7f080273;

  public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom16_0 = 0x7f080274;

  public static final int torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0 = 0x7f080275;

  public static final int torviria_vlistitem_heading_icon_arrow_right_rom14_0 = 0x7f080276;

  public static final int torviria_vlistitem_icon_arrow_disable_rom13_0 = 0x7f080277;

  public static final int torviria_vlistitem_icon_arrow_down_normal_rom13_5 = 0x7f080278;

  public static final int torviria_vlistitem_icon_arrow_down_normal_rom14_0 = 0x7f080279;

  public static final int torviria_vlistitem_icon_arrow_down_normal_vos7_0 = 0x7f08027a;

  public static final int torviria_vlistitem_icon_arrow_down_pressed_rom13_5 = 0x7f08027b;

  public static final int torviria_vlistitem_icon_arrow_down_pressed_rom14_0 = 0x7f08027c;

  public static final int torviria_vlistitem_icon_arrow_down_rom13_5 = 0x7f08027d;

  public static final int torviria_vlistitem_icon_arrow_down_rom14_0 = 0x7f08027e;

  public static final int torviria_vlistitem_icon_arrow_normal_rom13_0 = 0x7f08027f;

  public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5 = 0x7f080280;

  public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0 = 0x7f080281;

  public static final int torviria_vlistitem_icon_arrow_rom13_0 = 0x7f080282;

  public static final int torviria_vlistitem_icon_arrow_up_normal_rom13_5 = 0x7f080283;

  public static final int torviria_vlistitem_icon_arrow_up_normal_rom14_0 = 0x7f080284;

  public static final int torviria_vlistitem_icon_arrow_up_pressed_rom13_5 = 0x7f080285;

  public static final int torviria_vlistitem_icon_arrow_up_pressed_rom14_0 = 0x7f080286;

  public static final int torviria_vlistitem_icon_arrow_up_rom13_5 = 0x7f080287;

  public static final int torviria_vlistitem_icon_arrow_up_rom14_0 = 0x7f080288;

  public static final int torviria_vlistpopupwindow_dot_rom13_0 = 0x7f080289;

  public static final int torviria_vlistpopupwindow_popup_background_rom13_0 = 0x7f08028a;

  public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 0x7f08028b;

  /**
   * The selected and unselected indicator ids here alternate by colour: black at 0x7f08028c and
   * 0x7f08028d, white at 0x7f08028e and 0x7f08028f. A lookup keyed on (colour, selected) needs all
   * four fields.
   */
  public static final int torviria_vpageindicator_black_indicator_selected = 0x7f08028c;

  public static final int torviria_vpageindicator_black_indicator_unselected = 0x7f08028d;

  public static final int torviria_vpageindicator_white_indicator_selected = 0x7f08028e;

  public static final int torviria_vpageindicator_white_indicator_unselected = 0x7f08028f;

  public static final int torviria_vprogress_light_change_color_rom13_5 = 0x7f080290;

  public static final int torviria_vprogress_light_drawable_rom12_0 = 0x7f080291;

  public static final int torviria_vprogress_light_rom13_5 = 0x7f080292;

  public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 0x7f080293;

  public static final int torviria_vprogress_light_v17_rom13_5 = 0x7f080294;

  public static final int torviria_vprogressbar_horizontal_fos14_0 = 0x7f080295;

  public static final int torviria_vradiobutton_light_anim_off_13_5 = 0x7f080296;

  public static final int torviria_vradiobutton_light_anim_on_13_5 = 0x7f080297;

  public static final int torviria_vradiobutton_off_normal_light_13_5 = 0x7f080298;

  public static final int torviria_vradiobutton_on_normal_light_13_5 = 0x7f080299;

  public static final int torviria_vsearchview2_back_icon_rom13_5 = 0x7f08029a;

  public static final int torviria_vsearchview_2_content_bg_rom13_0 = 0x7f08029b;

  public static final int torviria_vsearchview_back_icon_rom13_5 = 0x7f08029c;

  /**
   * Four back-icon variants (rom13_5, rom16_0, vos5_0, vos6_0) occupy 0x7f08029c through
   * 0x7f08029f. The class keeps no default among them.
   */
  public static final int torviria_vsearchview_back_icon_rom16_0 = 0x7f08029d;

  public static final int torviria_vsearchview_back_icon_vos5_0 = 0x7f08029e;

  public static final int torviria_vsearchview_back_icon_vos6_0 = 0x7f08029f;

  public static final int torviria_vsearchview_icon_clear_dark_rom13_0 = 0x7f0802a0;

  public static final int torviria_vsearchview_icon_clear_light_rom13_0 = 0x7f0802a1;

  public static final int torviria_vsearchview_icon_search_dark_rom13_0 = 0x7f0802a2;

  public static final int torviria_vsearchview_search_indicator_icon_rom13_0 = 0x7f0802a3;

  public static final int torviria_vsearchview_text_cursor_rom13_0 = 0x7f0802a4;

  public static final int torviria_vsearchview_view_icon_search_light_rom13_0 = 0x7f0802a5;

  public static final int torviria_vspinner_tick_rom13_0 = 0x7f0802a6;

  public static final int torviria_vtablayout_background_rom13_0 = 0x7f0802a7;

  public static final int torviria_vtablayout_background_vos5_0 = 0x7f0802a8;

  public static final int torviria_vtablayout_default_indicator_rom13_0 = 0x7f0802a9;

  public static final int torviria_vtablayout_icon_mask_bg_rom13_0 = 0x7f0802aa;

  public static final int torviria_vtipspopupwindow_arrow_bottom_rom14_0 = 0x7f0802ab;

  public static final int torviria_vtipspopupwindow_arrow_left_rom14_0 = 0x7f0802ac;

  public static final int torviria_vtipspopupwindow_arrow_right_rom14_0 = 0x7f0802ad;

  public static final int torviria_vtipspopupwindow_arrow_top_rom14_0 = 0x7f0802ae;

  public static final int torviria_vtipspopupwindow_exit_rom13_5 = 0x7f0802af;

  public static final int torviria_vtipspopupwindow_help_exit_rom14_0 = 0x7f0802b0;

  public static final int torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0 = 0x7f0802b1;

  public static final int torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0 = 0x7f0802b2;

  public static final int torviria_vtipspopupwindow_tool_exit_rom14_0 = 0x7f0802b3;

  /**
   * The toolbar icon run spans 0x7f0802b4 to 0x7f0802e8, which is 53 fields. Nearly all end in
   * _rom13_5; two end in _vos6 and _rom13_5 as a big/small pair at the very end.
   */
  public static final int torviria_vtoolbar_icon_add_rom13_5 = 0x7f0802b4;

  public static final int torviria_vtoolbar_icon_adjust_font_rom13_5 = 0x7f0802b5;

  public static final int torviria_vtoolbar_icon_all_view_rom13_5 = 0x7f0802b6;

  public static final int torviria_vtoolbar_icon_camera_rom13_5 = 0x7f0802b7;

  public static final int torviria_vtoolbar_icon_choose_rom13_5 = 0x7f0802b8;

  public static final int torviria_vtoolbar_icon_close_x_rom13_5 = 0x7f0802b9;

  public static final int torviria_vtoolbar_icon_complete_rom13_5 = 0x7f0802ba;

  public static final int torviria_vtoolbar_icon_contact_rom13_5 = 0x7f0802bb;

  public static final int torviria_vtoolbar_icon_convert_doc_rom13_5 = 0x7f0802bc;

  public static final int torviria_vtoolbar_icon_delete_rom13_5 = 0x7f0802bd;

  public static final int torviria_vtoolbar_icon_delivery_rom13_5 = 0x7f0802be;

  public static final int torviria_vtoolbar_icon_details_rom13_5 = 0x7f0802bf;

  public static final int torviria_vtoolbar_icon_edit_rom13_5 = 0x7f0802c0;

  public static final int torviria_vtoolbar_icon_email_rom13_5 = 0x7f0802c1;

  public static final int torviria_vtoolbar_icon_export_rom13_5 = 0x7f0802c2;

  public static final int torviria_vtoolbar_icon_filter_rom13_5 = 0x7f0802c3;

  public static final int torviria_vtoolbar_icon_fun_description_rom13_5 = 0x7f0802c4;

  public static final int torviria_vtoolbar_icon_game_data_rom13_5 = 0x7f0802c5;

  public static final int torviria_vtoolbar_icon_help_rom13_5 = 0x7f0802c6;

  public static final int torviria_vtoolbar_icon_history_rom13_5 = 0x7f0802c7;

  public static final int torviria_vtoolbar_icon_home_rom13_5 = 0x7f0802c8;

  public static final int torviria_vtoolbar_icon_label_rom13_5 = 0x7f0802c9;

  public static final int torviria_vtoolbar_icon_like_rom13_5 = 0x7f0802ca;

  public static final int torviria_vtoolbar_icon_list_rom13_5 = 0x7f0802cb;

  public static final int torviria_vtoolbar_icon_listen_off_rom13_5 = 0x7f0802cc;

  public static final int torviria_vtoolbar_icon_listen_on_rom13_5 = 0x7f0802cd;

  public static final int torviria_vtoolbar_icon_menu_rom13_5 = 0x7f0802ce;

  public static final int torviria_vtoolbar_icon_message_rom13_5 = 0x7f0802cf;

  public static final int torviria_vtoolbar_icon_more_rom13_5 = 0x7f0802d0;

  public static final int torviria_vtoolbar_icon_music_recognizer_rom13_5 = 0x7f0802d1;

  public static final int torviria_vtoolbar_icon_next_rom13_5 = 0x7f0802d2;

  public static final int torviria_vtoolbar_icon_option_rom13_5 = 0x7f0802d3;

  public static final int torviria_vtoolbar_icon_palace_grid_rom13_5 = 0x7f0802d4;

  public static final int torviria_vtoolbar_icon_picture_rom13_5 = 0x7f0802d5;

  public static final int torviria_vtoolbar_icon_previous_rom13_5 = 0x7f0802d6;

  public static final int torviria_vtoolbar_icon_projection_screen_rom13_5 = 0x7f0802d7;

  public static final int torviria_vtoolbar_icon_ring_bell_rom13_5 = 0x7f0802d8;

  public static final int torviria_vtoolbar_icon_save_rom13_5 = 0x7f0802d9;

  public static final int torviria_vtoolbar_icon_scan_card_rom13_5 = 0x7f0802da;

  public static final int torviria_vtoolbar_icon_scan_rom13_5 = 0x7f0802db;

  public static final int torviria_vtoolbar_icon_schedule_rom13_5 = 0x7f0802dc;

  public static final int torviria_vtoolbar_icon_search_rom13_5 = 0x7f0802dd;

  public static final int torviria_vtoolbar_icon_settings_rom13_5 = 0x7f0802de;

  public static final int torviria_vtoolbar_icon_share_rom13_5 = 0x7f0802df;

  public static final int torviria_vtoolbar_icon_shop_cart_rom13_5 = 0x7f0802e0;

  public static final int torviria_vtoolbar_icon_sort_rom13_5 = 0x7f0802e1;

  public static final int torviria_vtoolbar_icon_timer_rom13_5 = 0x7f0802e2;

  public static final int torviria_vtoolbar_icon_traffic_switch_rom13_5 = 0x7f0802e3;

  public static final int torviria_vtoolbar_icon_unlock_rom13_5 = 0x7f0802e4;

  public static final int torviria_vtoolbar_icon_video_rom13_5 = 0x7f0802e5;

  public static final int torviria_vtoolbar_icon_voice_rom13_5 = 0x7f0802e6;

  /**
   * This _vos6 field and the _rom13_5 one after it differ in both size word and suffix, yet they
   * are neighbours at 0x7f0802e7 and 0x7f0802e8. Their relation exists only in their names.
   */
  public static final int torviria_vtoolbar_icon_window_scale_big_vos6 = 0x7f0802e7;

  public static final int torviria_vtoolbar_icon_window_scale_small_rom13_5 = 0x7f0802e8;

  /**
   * Back to the names after the torviria_ block. 0x7f0802e9 - 0x7f080233 = 0xb6, so 182 torviria_
   * fields come before this one.
   */
  public static final int preference_list_divider_material = 0x7f0802e9;

  public static final int privacy_dialog_bg = 0x7f0802ea;

  /**
   * Each recognize_ocr action has an enabled and a _disable_ id next to each other, for example
   * 0x7f0802ee and 0x7f0802ef for copy. Code toggling availability must name both fields.
   */
  public static final int recognize_ocr_cancel = 0x7f0802eb;

  public static final int recognize_ocr_choice_disable_icon = 0x7f0802ec;

  public static final int recognize_ocr_choice_icon = 0x7f0802ed;

  public static final int recognize_ocr_copy_disable_icon = 0x7f0802ee;

  public static final int recognize_ocr_copy_icon = 0x7f0802ef;

  public static final int recognize_ocr_search_disable_icon = 0x7f0802f0;

  public static final int recognize_ocr_search_icon = 0x7f0802f1;

  public static final int recognize_ocr_share_disable_icon = 0x7f0802f2;

  public static final int recognize_ocr_share_icon = 0x7f0802f3;

  /**
   * The _rtl field is a separate id (0x7f0802f5), not a mirrored form of 0x7f0802f4.
   * Layout-direction handling that needs it has to pick this field explicitly.
   */
  public static final int record_arrows = 0x7f0802f4;

  public static final int record_arrows_rtl = 0x7f0802f5;

  public static final int register_replay_realname_icon = 0x7f0802f6;

  public static final int register_replay_register_date_icon = 0x7f0802f7;

  public static final int scrollbar = 0x7f0802f8;

  public static final int select_eye_dark_hiding = 0x7f0802f9;

  public static final int selected_tab_background = 0x7f0802fa;

  public static final int shape_round_corner = 0x7f0802fb;

  public static final int shape_round_corner_disable = 0x7f0802fc;

  public static final int test_custom_background = 0x7f0802fd;

  public static final int test_level_drawable = 0x7f0802fe;

  public static final int tooltip_frame_dark = 0x7f0802ff;

  public static final int tooltip_frame_light = 0x7f080300;

  public static final int txt_more = 0x7f080301;

  public static final int vivo_logo = 0x7f080302;

  /**
   * Unlike the guide pager names, these frame digits 0 to 4 happen to line up with ids 0x7f080303
   * through 0x7f080307. Code should still list the fields rather than compute base + frame,
   * because ids come from the resource build and only the field names pin a specific drawable.
   */
  public static final int vivo_noti_download_anim_color_0_rom3 = 0x7f080303;

  public static final int vivo_noti_download_anim_color_1_rom3 = 0x7f080304;

  public static final int vivo_noti_download_anim_color_2_rom3 = 0x7f080305;

  public static final int vivo_noti_download_anim_color_3_rom3 = 0x7f080306;

  public static final int vivo_noti_download_anim_color_4_rom3 = 0x7f080307;

  /**
   * The white frames 0 to 4 follow at 0x7f080308 through 0x7f08030c, five above the colour frames.
   * That spacing comes from declaration order only.
   */
  public static final int vivo_noti_download_anim_white_0_rom3 = 0x7f080308;

  public static final int vivo_noti_download_anim_white_1_rom3 = 0x7f080309;

  public static final int vivo_noti_download_anim_white_2_rom3 = 0x7f08030a;

  public static final int vivo_noti_download_anim_white_3_rom3 = 0x7f08030b;

  public static final int vivo_noti_download_anim_white_4_rom3 = 0x7f08030c;

  public static final int vivo_upgrade_checkbox_checked_normal = 0x7f08030d;

  public static final int vivo_upgrade_checkbox_select = 0x7f08030e;

  public static final int vivo_upgrade_checkbox_svg = 0x7f08030f;

  public static final int vivo_upgrade_checkbox_unchecked_normal = 0x7f080310;

  public static final int vivo_upgrade_dialog_bg = 0x7f080311;

  public static final int vivo_upgrade_dialog_bg_vos20 = 0x7f080312;

  public static final int vivo_upgrade_dialog_os11_btnemphasize = 0x7f080313;

  public static final int vivo_upgrade_dialog_os11_btnnoemphasize = 0x7f080314;

  public static final int vivo_upgrade_dialog_os20_btnemphasize = 0x7f080315;

  public static final int vivo_upgrade_dialog_os20_checkbox_selected_bg_svg = 0x7f080316;

  public static final int vivo_upgrade_dialog_os20_checkbox_unselected_svg = 0x7f080317;

  public static final int vivo_upgrade_download_notification_icon = 0x7f080318;

  /**
   * Several download-notification icon variants (plain, android8, black, image, rom3, white) sit
   * at 0x7f080318 through 0x7f08031d. The class holds no rule for which applies when; callers
   * choose.
   */
  public static final int vivo_upgrade_download_notification_icon_android8 = 0x7f080319;

  public static final int vivo_upgrade_download_notification_icon_black = 0x7f08031a;

  public static final int vivo_upgrade_download_notification_icon_image = 0x7f08031b;

  public static final int vivo_upgrade_download_notification_icon_rom3 = 0x7f08031c;

  public static final int vivo_upgrade_download_notification_icon_white = 0x7f08031d;

  public static final int vivo_upgrade_downloadfailed_notification_icon = 0x7f08031e;

  public static final int vivo_upgrade_downloadfailed_notification_icon_rom3 = 0x7f08031f;

  public static final int vivo_upgrade_jar_stat2_sys_download_rom3 = 0x7f080320;

  public static final int vivo_upgrade_jar_stat3_sys_download_anim_b_rom3 = 0x7f080321;

  public static final int vivo_upgrade_jar_stat3_sys_download_anim_w_rom3 = 0x7f080322;

  /**
   * The rom4 frame run 0 to 4 is a second five-id sequence, 0x7f080323 through 0x7f080327. It is
   * separate from the rom3 frames above even though the names match apart from the prefix and
   * suffix.
   */
  public static final int vivo_upgrade_noti_download_anim_color_0_rom4 = 0x7f080323;

  public static final int vivo_upgrade_noti_download_anim_color_1_rom4 = 0x7f080324;

  public static final int vivo_upgrade_noti_download_anim_color_2_rom4 = 0x7f080325;

  public static final int vivo_upgrade_noti_download_anim_color_3_rom4 = 0x7f080326;

  public static final int vivo_upgrade_noti_download_anim_color_4_rom4 = 0x7f080327;

  public static final int vivo_upgrade_notify_downloadfailed_black = 0x7f080328;

  public static final int vivo_upgrade_notify_downloadfailed_black_rom8 = 0x7f080329;

  public static final int vivo_upgrade_notify_downloadfailed_white = 0x7f08032a;

  public static final int vivo_upgrade_notify_downloadfailed_white_rom8 = 0x7f08032b;

  public static final int vivo_upgrade_progress_horizontal = 0x7f08032c;

  public static final int vivo_upgrade_progress_horizontal_os20 = 0x7f08032d;

  public static final int vivo_upgrade_progress_horizontal_vos = 0x7f08032e;

  public static final int vivo_upgrade_progress_indeterminate_horizontal = 0x7f08032f;

  /**
   * The indeterminate1 to 3 frames are consecutive ids 0x7f080330 through 0x7f080332. As
   * everywhere here, frames are referenced by field, not by offset.
   */
  public static final int vivo_upgrade_progressbar_indeterminate1 = 0x7f080330;

  public static final int vivo_upgrade_progressbar_indeterminate2 = 0x7f080331;

  public static final int vivo_upgrade_progressbar_indeterminate3 = 0x7f080332;

  /**
   * Last and largest id: entry 0x0333 (819). Since the first entry is 0x00e0 (224), the class
   * holds 819 - 224 + 1 = 596 constants, one per declared field.
   */
  public static final int vivo_upgrade_stat_sys_download_android8 = 0x7f080333;

  /**
   * A private constructor with no other constructor means no instance can be created from outside.
   * Combined with final, this keeps the class a pure holder of static ids.
   */
  private R$drawable() {}
}

/*
 * Names int identifiers for drawable resources, one public static final field per drawable, and
 * most fields carry the androidx @DrawableRes marker so lint can check that each int is used as a
 * drawable reference. The class has no behaviour beyond being initialized. Most fields have a
 * constant initializer, which the Java compiler copies into every class that reads them. Seventeen
 * blank finals are filled in by the static block when the class is first initialized. Reading down
 * the declarations, the numbers rise by one per field except for a few skipped values. The
 * static-block fields fit into the positions their declarations hold.
 */
package com.vivo.evmevik.chat;

import androidx.annotation.DrawableRes;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated, and every member is read statically. The dollar sign is a legal identifier
 * character in Java and is part of the simple name callers must write.
 */
public final class R$drawable {
  /**
   * This field is initialized with a constant expression, so it is a compile-time constant. javac
   * copies 2131230944 into each class that reads it, and a new value here reaches a caller only
   * once that caller is recompiled. It starts a run that climbs by one, so the next field holds
   * 2131230945.
   */
  @DrawableRes
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230944;
  
  @DrawableRes
  public static final int abc_action_bar_item_background_material = 2131230945;
  
  @DrawableRes
  public static final int abc_btn_borderless_material = 2131230946;
  
  @DrawableRes
  public static final int abc_btn_check_material = 2131230947;
  
  @DrawableRes
  public static final int abc_btn_check_material_anim = 2131230948;
  
  /**
   * The _000 and _015 pair hold 2131230949 and 2131230950. The digits in the names do not affect
   * the numbers, which simply follow declaration order.
   */
  @DrawableRes
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230949;
  
  @DrawableRes
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230950;
  
  @DrawableRes
  public static final int abc_btn_colored_material = 2131230951;
  
  @DrawableRes
  public static final int abc_btn_default_mtrl_shape = 2131230952;
  
  @DrawableRes
  public static final int abc_btn_radio_material = 2131230953;
  
  @DrawableRes
  public static final int abc_btn_radio_material_anim = 2131230954;
  
  @DrawableRes
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230955;
  
  @DrawableRes
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230956;
  
  /**
   * The _00001 and _00012 suffixes give no arithmetic link: these fields hold 2131230957 and
   * 2131230958, one apart, like any other neighbours.
   */
  @DrawableRes
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230957;
  
  @DrawableRes
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230958;
  
  @DrawableRes
  public static final int abc_cab_background_internal_bg = 2131230959;
  
  @DrawableRes
  public static final int abc_cab_background_top_material = 2131230960;
  
  @DrawableRes
  public static final int abc_cab_background_top_mtrl_alpha = 2131230961;
  
  @DrawableRes
  public static final int abc_control_background_material = 2131230962;
  
  @DrawableRes
  public static final int abc_dialog_material_background = 2131230963;
  
  @DrawableRes
  public static final int abc_edit_text_material = 2131230964;
  
  @DrawableRes
  public static final int abc_ic_ab_back_material = 2131230965;
  
  @DrawableRes
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230966;
  
  @DrawableRes
  public static final int abc_ic_clear_material = 2131230967;
  
  @DrawableRes
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230968;
  
  @DrawableRes
  public static final int abc_ic_go_search_api_material = 2131230969;
  
  @DrawableRes
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230970;
  
  @DrawableRes
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230971;
  
  @DrawableRes
  public static final int abc_ic_menu_overflow_material = 2131230972;
  
  @DrawableRes
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230973;
  
  @DrawableRes
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230974;
  
  @DrawableRes
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230975;
  
  @DrawableRes
  public static final int abc_ic_search_api_material = 2131230976;
  
  @DrawableRes
  public static final int abc_ic_voice_search_api_material = 2131230977;
  
  /**
   * The dark and light variants get adjacent numbers, 2131230978 and 2131230979. Nothing in this
   * class selects between them; each is an independent int that a caller must choose explicitly.
   */
  @DrawableRes
  public static final int abc_item_background_holo_dark = 2131230978;
  
  @DrawableRes
  public static final int abc_item_background_holo_light = 2131230979;
  
  @DrawableRes
  public static final int abc_list_divider_material = 2131230980;
  
  @DrawableRes
  public static final int abc_list_divider_mtrl_alpha = 2131230981;
  
  @DrawableRes
  public static final int abc_list_focused_holo = 2131230982;
  
  @DrawableRes
  public static final int abc_list_longpressed_holo = 2131230983;
  
  @DrawableRes
  public static final int abc_list_pressed_holo_dark = 2131230984;
  
  @DrawableRes
  public static final int abc_list_pressed_holo_light = 2131230985;
  
  @DrawableRes
  public static final int abc_list_selector_background_transition_holo_dark = 2131230986;
  
  @DrawableRes
  public static final int abc_list_selector_background_transition_holo_light = 2131230987;
  
  @DrawableRes
  public static final int abc_list_selector_disabled_holo_dark = 2131230988;
  
  @DrawableRes
  public static final int abc_list_selector_disabled_holo_light = 2131230989;
  
  @DrawableRes
  public static final int abc_list_selector_holo_dark = 2131230990;
  
  @DrawableRes
  public static final int abc_list_selector_holo_light = 2131230991;
  
  @DrawableRes
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230992;
  
  @DrawableRes
  public static final int abc_popup_background_mtrl_mult = 2131230993;
  
  @DrawableRes
  public static final int abc_ratingbar_indicator_material = 2131230994;
  
  @DrawableRes
  public static final int abc_ratingbar_material = 2131230995;
  
  @DrawableRes
  public static final int abc_ratingbar_small_material = 2131230996;
  
  @DrawableRes
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230997;
  
  @DrawableRes
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230998;
  
  @DrawableRes
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230999;
  
  @DrawableRes
  public static final int abc_scrubber_primary_mtrl_alpha = 2131231000;
  
  @DrawableRes
  public static final int abc_scrubber_track_mtrl_alpha = 2131231001;
  
  @DrawableRes
  public static final int abc_seekbar_thumb_material = 2131231002;
  
  @DrawableRes
  public static final int abc_seekbar_tick_mark_material = 2131231003;
  
  @DrawableRes
  public static final int abc_seekbar_track_material = 2131231004;
  
  @DrawableRes
  public static final int abc_spinner_mtrl_am_alpha = 2131231005;
  
  @DrawableRes
  public static final int abc_spinner_textfield_background_material = 2131231006;
  
  /**
   * A full star and a half star sit at 2131231007 and 2131231008. Their values carry no relation
   * beyond adjacency, so code must not derive one from the other by adding one.
   */
  @DrawableRes
  public static final int abc_star_black_48dp = 2131231007;
  
  @DrawableRes
  public static final int abc_star_half_black_48dp = 2131231008;
  
  @DrawableRes
  public static final int abc_switch_thumb_material = 2131231009;
  
  @DrawableRes
  public static final int abc_switch_track_mtrl_alpha = 2131231010;
  
  @DrawableRes
  public static final int abc_tab_indicator_material = 2131231011;
  
  @DrawableRes
  public static final int abc_tab_indicator_mtrl_alpha = 2131231012;
  
  @DrawableRes
  public static final int abc_text_cursor_material = 2131231013;
  
  @DrawableRes
  public static final int abc_text_select_handle_left_mtrl = 2131231014;
  
  @DrawableRes
  public static final int abc_text_select_handle_middle_mtrl = 2131231015;
  
  @DrawableRes
  public static final int abc_text_select_handle_right_mtrl = 2131231016;
  
  @DrawableRes
  public static final int abc_textfield_activated_mtrl_alpha = 2131231017;
  
  @DrawableRes
  public static final int abc_textfield_default_mtrl_alpha = 2131231018;
  
  @DrawableRes
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131231019;
  
  @DrawableRes
  public static final int abc_textfield_search_default_mtrl_alpha = 2131231020;
  
  @DrawableRes
  public static final int abc_textfield_search_material = 2131231021;
  
  /**
   * This is the last of the 79 fields whose names begin with abc_. 2131230944 plus 78 gives the
   * 2131231022 here, and the next field resumes at 2131231023 with no skip.
   */
  @DrawableRes
  public static final int abc_vector_test = 2131231022;
  
  /**
   * This starts the account_ group of three fields, 2131231023 through 2131231025. Its numbers
   * continue straight on from the abc_ fields above.
   */
  @DrawableRes
  public static final int account_default_avatar = 2131231023;
  
  @DrawableRes
  public static final int account_delete_all_input = 2131231024;
  
  @DrawableRes
  public static final int account_register_replay_hint_bg = 2131231025;
  
  /**
   * This opens the accountsdk_ run of 45 fields. 2131231026 plus 44 reaches the 2131231070 of the
   * last one in the run, and each field in between is one above its predecessor.
   */
  @DrawableRes
  public static final int accountsdk_account_delete_all_input = 2131231026;
  
  @DrawableRes
  public static final int accountsdk_account_dialog_background = 2131231027;
  
  @DrawableRes
  public static final int accountsdk_account_loading_dialog_progress = 2131231028;
  
  @DrawableRes
  public static final int accountsdk_account_loading_pic = 2131231029;
  
  @DrawableRes
  public static final int accountsdk_account_title_bg = 2131231030;
  
  @DrawableRes
  public static final int accountsdk_account_verify_layout_rom4_bg = 2131231031;
  
  @DrawableRes
  public static final int accountsdk_account_vsb_verify_close = 2131231032;
  
  @DrawableRes
  public static final int accountsdk_account_vsb_verify_layout_bg = 2131231033;
  
  @DrawableRes
  public static final int accountsdk_account_webprogress_head = 2131231034;
  
  @DrawableRes
  public static final int accountsdk_account_webprogress_highlight = 2131231035;
  
  @DrawableRes
  public static final int accountsdk_account_webprogress_tail = 2131231036;
  
  @DrawableRes
  public static final int accountsdk_account_webview_connect_fail = 2131231037;
  
  /**
   * The plain, normal and pressed back-arrow fields hold three consecutive numbers: 2131231038,
   * 2131231039 and 2131231040. The class records no pairing between states; a caller wanting a
   * pressed look must reference the pressed field itself.
   */
  @DrawableRes
  public static final int accountsdk_bbk_title_back_black = 2131231038;
  
  @DrawableRes
  public static final int accountsdk_bbk_title_back_black_normal = 2131231039;
  
  @DrawableRes
  public static final int accountsdk_bbk_title_back_black_pressed = 2131231040;
  
  @DrawableRes
  public static final int accountsdk_bbk_title_back_white = 2131231041;
  
  @DrawableRes
  public static final int accountsdk_bbk_title_back_white_normal = 2131231042;
  
  @DrawableRes
  public static final int accountsdk_bbk_title_back_white_pressed = 2131231043;
  
  @DrawableRes
  public static final int accountsdk_bbkcloud_btn_bbk_title_back_black = 2131231044;
  
  @DrawableRes
  public static final int accountsdk_bbkcloud_btn_bbk_title_back_white = 2131231045;
  
  @DrawableRes
  public static final int accountsdk_bbkcloud_title_text = 2131231046;
  
  @DrawableRes
  public static final int accountsdk_bind_cancel_btn = 2131231047;
  
  @DrawableRes
  public static final int accountsdk_bind_commit_btn = 2131231048;
  
  /**
   * The cancel and commit buttons each get a default and a pressed field, four consecutive values
   * from 2131231049 to 2131231052, ordered by name rather than by button.
   */
  @DrawableRes
  public static final int accountsdk_bind_phone_cancel_default = 2131231049;
  
  @DrawableRes
  public static final int accountsdk_bind_phone_cancel_pressed = 2131231050;
  
  @DrawableRes
  public static final int accountsdk_bind_phone_commit_default = 2131231051;
  
  @DrawableRes
  public static final int accountsdk_bind_phone_commit_pressed = 2131231052;
  
  @DrawableRes
  public static final int accountsdk_btn_selector = 2131231053;
  
  @DrawableRes
  public static final int accountsdk_checkbox_checked = 2131231054;
  
  @DrawableRes
  public static final int accountsdk_checkbox_unchecked = 2131231055;
  
  @DrawableRes
  public static final int accountsdk_color_cursor = 2131231056;
  
  @DrawableRes
  public static final int accountsdk_common_btn_white_bg = 2131231057;
  
  @DrawableRes
  public static final int accountsdk_down_arrow = 2131231058;
  
  @DrawableRes
  public static final int accountsdk_login_btn = 2131231059;
  
  @DrawableRes
  public static final int accountsdk_login_btn_new = 2131231060;
  
  @DrawableRes
  public static final int accountsdk_login_color_selector = 2131231061;
  
  @DrawableRes
  public static final int accountsdk_new_account_login_btn_pressed = 2131231062;
  
  @DrawableRes
  public static final int accountsdk_new_account_reg_btn_pressed = 2131231063;
  
  @DrawableRes
  public static final int accountsdk_new_pwd_hid = 2131231064;
  
  @DrawableRes
  public static final int accountsdk_new_pwd_show = 2131231065;
  
  @DrawableRes
  public static final int accountsdk_new_reg_btn = 2131231066;
  
  @DrawableRes
  public static final int accountsdk_title_close_btn = 2131231067;
  
  @DrawableRes
  public static final int accountsdk_title_close_btn_bg_default = 2131231068;
  
  @DrawableRes
  public static final int accountsdk_title_close_btn_bg_selected = 2131231069;
  
  @DrawableRes
  public static final int accountsdk_vigour_btn_check_light = 2131231070;
  
  /**
   * The two avd_ fields hold 2131231071 and 2131231072, continuing directly from the last
   * accountsdk_ value of 2131231070.
   */
  @DrawableRes
  public static final int avd_hide_password = 2131231071;
  
  @DrawableRes
  public static final int avd_show_password = 2131231072;
  
  @DrawableRes
  public static final int background_round_circle_rom15_0 = 2131231073;
  
  @DrawableRes
  public static final int bg_intelligence_face_memory_guide = 2131231074;
  
  @DrawableRes
  public static final int bg_ocr_recognize = 2131231075;
  
  /**
   * The checkbox group holds four ids, 2131231076 to 2131231079. The still states and the
   * transition animations are interleaved by name order, so checked-to-unchecked sits between
   * checked and unchecked.
   */
  @DrawableRes
  public static final int btn_checkbox_checked_mtrl = 2131231076;
  
  @DrawableRes
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231077;
  
  @DrawableRes
  public static final int btn_checkbox_unchecked_mtrl = 2131231078;
  
  @DrawableRes
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231079;
  
  /**
   * The radio counterparts follow the same interleaving across 2131231080 to 2131231083, with each
   * off, on and transition field holding its own number.
   */
  @DrawableRes
  public static final int btn_radio_off_mtrl = 2131231080;
  
  @DrawableRes
  public static final int btn_radio_off_to_on_mtrl_animation = 2131231081;
  
  @DrawableRes
  public static final int btn_radio_on_mtrl = 2131231082;
  
  @DrawableRes
  public static final int btn_radio_on_to_off_mtrl_animation = 2131231083;
  
  @DrawableRes
  public static final int button_small_bg = 2131231084;
  
  /**
   * The single-word name clear maps to 2131231085. The next field, 2131231086, continues the run
   * without a skip.
   */
  @DrawableRes
  public static final int clear = 2131231085;
  
  /**
   * This field holds 2131231086 through a constant initializer, so like its annotated neighbours
   * it is inlined into every class compiled against it.
   */
  public static final int cm_auto_chat_micro_phone = 2131231086;
  
  /**
   * The _white variant is 2131231087, one above the field before it. A caller switching colour
   * must pick the other field rather than add to an id.
   */
  @DrawableRes
  public static final int cm_auto_chat_micro_phone_white = 2131231087;
  
  @DrawableRes
  public static final int cm_cancel = 2131231088;
  
  /**
   * This is a blank final, so it is not a compile-time constant. Its value, 2131231089, arrives
   * only when the static block runs. Callers read it at run time, which triggers class
   * initialization on first access. It cannot be used as a switch case label or inside an
   * annotation value.
   */
  @DrawableRes
  public static final int cm_chat_bg;
  
  /**
   * This is the night partner of the field above, receiving 2131231090 in the static block, one
   * above the day value. Because it too is a blank final, a changed number reaches callers without
   * recompiling them.
   */
  @DrawableRes
  public static final int cm_chat_bg_night;
  
  /**
   * This field keeps a constant initializer, 2131231091, even though it sits between blank finals.
   * Unlike its neighbours, its value is baked into callers at compile time, so changing it
   * requires recompiling them.
   */
  @DrawableRes
  public static final int cm_chat_image_bg = 2131231091;
  
  /**
   * This is the first of four input-background blank finals. The static block gives this one
   * 2131231092, the error variant 2131231093, the error night variant 2131231094 and the night
   * variant 2131231095.
   */
  @DrawableRes
  public static final int cm_chat_input_bg;
  
  /**
   * The static block sets this to 2131231093, so it can't be named in a switch case. Code that
   * picks between normal and error inputs must compare at run time, for example with if
   * statements.
   */
  @DrawableRes
  public static final int cm_chat_input_bg_error;
  
  /**
   * This field receives 2131231094 in the static block. The name combines error and night, but the
   * value is just the next number in sequence, not computed from either part.
   */
  @DrawableRes
  public static final int cm_chat_input_bg_error_night;
  
  /**
   * This is the plain night input background, assigned 2131231095 in the static block. It follows
   * the error night field in numbering even though the block assigns it last.
   */
  @DrawableRes
  public static final int cm_chat_input_bg_night;
  
  /**
   * Constant initialization resumes here at 2131231096, one above the last blank final in the
   * input-background group.
   */
  @DrawableRes
  public static final int cm_chat_item_bg = 2131231096;
  
  @DrawableRes
  public static final int cm_faq_progress_icon = 2131231097;
  
  @DrawableRes
  public static final int cm_find_goods_cancel_bg = 2131231098;
  
  @DrawableRes
  public static final int cm_guide_page_intelligence_face_memory_fold_new = 2131231099;
  
  @DrawableRes
  public static final int cm_guide_page_intelligence_face_memory_new = 2131231100;
  
  /**
   * The guide pager fields hold 2131231101 to 2131231104 for indices 0, 3, 4 and 5. The jump from
   * 0 to 3 in the names leaves no gap in the numbers.
   */
  @DrawableRes
  public static final int cm_guide_pager_0_new = 2131231101;
  
  @DrawableRes
  public static final int cm_guide_pager_3_new = 2131231102;
  
  @DrawableRes
  public static final int cm_guide_pager_4_new = 2131231103;
  
  @DrawableRes
  public static final int cm_guide_pager_5_new = 2131231104;
  
  /**
   * The fold versions of the same pager indices take the next four numbers, 2131231105 to
   * 2131231108. A fold version is four above its plain version only because of this ordering, not
   * by any rule a caller may rely on.
   */
  @DrawableRes
  public static final int cm_guide_pager_fold_0_new = 2131231105;
  
  @DrawableRes
  public static final int cm_guide_pager_fold_3_new = 2131231106;
  
  @DrawableRes
  public static final int cm_guide_pager_fold_4_new = 2131231107;
  
  @DrawableRes
  public static final int cm_guide_pager_fold_5_new = 2131231108;
  
  /**
   * This begins the cm_ic_ icon run at 2131231109. The run mixes constants with the blank finals
   * cm_ic_save, cm_ic_share and cm_ic_switch_camera further down.
   */
  @DrawableRes
  public static final int cm_ic_app_launcher = 2131231109;
  
  @DrawableRes
  public static final int cm_ic_auto_call = 2131231110;
  
  @DrawableRes
  public static final int cm_ic_camera = 2131231111;
  
  @DrawableRes
  public static final int cm_ic_chat_guide = 2131231112;
  
  @DrawableRes
  public static final int cm_ic_chat_speaking_container = 2131231113;
  
  @DrawableRes
  public static final int cm_ic_chat_thinking = 2131231114;
  
  @DrawableRes
  public static final int cm_ic_click_break = 2131231115;
  
  @DrawableRes
  public static final int cm_ic_face = 2131231116;
  
  @DrawableRes
  public static final int cm_ic_face_folder = 2131231117;
  
  @DrawableRes
  public static final int cm_ic_face_guide = 2131231118;
  
  @DrawableRes
  public static final int cm_ic_favorite_selected = 2131231119;
  
  @DrawableRes
  public static final int cm_ic_favorite_unselected = 2131231120;
  
  @DrawableRes
  public static final int cm_ic_freeze_cancel = 2131231121;
  
  @DrawableRes
  public static final int cm_ic_freeze_floating_ball = 2131231122;
  
  @DrawableRes
  public static final int cm_ic_freeze_more = 2131231123;
  
  @DrawableRes
  public static final int cm_ic_guide_decor = 2131231124;
  
  @DrawableRes
  public static final int cm_ic_guide_line_fold = 2131231125;
  
  @DrawableRes
  public static final int cm_ic_guide_line_phone = 2131231126;
  
  @DrawableRes
  public static final int cm_ic_live_switch_camera = 2131231127;
  
  @DrawableRes
  public static final int cm_ic_orc_recognize_arrow = 2131231128;
  
  @DrawableRes
  public static final int cm_ic_privacy_policy = 2131231129;
  
  /**
   * This is a blank final assigned 2131231130 in the static block, filling the place between
   * cm_ic_privacy_policy at 2131231129 and cm_ic_saved at 2131231131.
   */
  @DrawableRes
  public static final int cm_ic_save;
  
  /**
   * Because this field is a compile-time constant at 2131231131 while its unsaved partner above is
   * not, a switch can name this one as a case but not the other.
   */
  @DrawableRes
  public static final int cm_ic_saved = 2131231131;
  
  @DrawableRes
  public static final int cm_ic_settings_folder = 2131231132;
  
  @DrawableRes
  public static final int cm_ic_settings_new = 2131231133;
  
  /**
   * This is a blank final set to 2131231134 in the static block. It sits between
   * cm_ic_settings_new at 2131231133 and the constant cm_ic_shared at 2131231135.
   */
  @DrawableRes
  public static final int cm_ic_share;
  
  @DrawableRes
  public static final int cm_ic_shared = 2131231135;
  
  /**
   * This is a blank final that receives 2131231136. It is the last of the three cm_ic_ fields
   * assigned in the static block, and the constant at 2131231137 follows.
   */
  @DrawableRes
  public static final int cm_ic_switch_camera;
  
  @DrawableRes
  public static final int cm_ic_switch_text = 2131231137;
  
  @DrawableRes
  public static final int cm_ic_take_photo = 2131231138;
  
  @DrawableRes
  public static final int cm_ic_take_photo_back = 2131231139;
  
  @DrawableRes
  public static final int cm_ic_text = 2131231140;
  
  @DrawableRes
  public static final int cm_ic_text_bkg = 2131231141;
  
  /**
   * The five tone-colour fields hold 2131231142 to 2131231146. The codes in their names are opaque
   * labels, and they don't influence the numbers.
   */
  @DrawableRes
  public static final int cm_ic_tone_color_f245 = 2131231142;
  
  @DrawableRes
  public static final int cm_ic_tone_color_m10 = 2131231143;
  
  @DrawableRes
  public static final int cm_ic_tone_color_m193 = 2131231144;
  
  @DrawableRes
  public static final int cm_ic_tone_color_m24 = 2131231145;
  
  @DrawableRes
  public static final int cm_ic_tone_color_yige = 2131231146;
  
  /**
   * The settings icon and its _small variant are 2131231147 and 2131231148. A size choice means
   * choosing a different field, since the class offers no scaling lookup.
   */
  @DrawableRes
  public static final int cm_ic_vivo_settings = 2131231147;
  
  @DrawableRes
  public static final int cm_ic_vivo_settings_small = 2131231148;
  
  @DrawableRes
  public static final int cm_ic_welcome_floating_ball = 2131231149;
  
  /**
   * This field holds the constant 2131231150, one above the welcome icon at 2131231149, and is
   * inlined into readers.
   */
  public static final int cm_icon_auto_chat_exit = 2131231150;
  
  @DrawableRes
  public static final int cm_icon_auto_chat_pause = 2131231151;
  
  @DrawableRes
  public static final int cm_icon_auto_chat_play = 2131231152;
  
  /**
   * The enable and un_enable retake icons hold 2131231153 and 2131231154. Showing a disabled state
   * means swapping to the second id yourself.
   */
  @DrawableRes
  public static final int cm_icon_auto_chat_retake_enable = 2131231153;
  
  @DrawableRes
  public static final int cm_icon_auto_chat_retake_un_enable = 2131231154;
  
  @DrawableRes
  public static final int cm_icon_auto_chat_switch_text = 2131231155;
  
  /**
   * The camera bar icon and its disable variant are 2131231156 and 2131231157, directly before the
   * five blank finals that start at 2131231158.
   */
  @DrawableRes
  public static final int cm_icon_chat_bar_camera = 2131231156;
  
  @DrawableRes
  public static final int cm_icon_chat_bar_camera_disable = 2131231157;
  
  /**
   * This opens five consecutive blank finals, from 2131231158 to 2131231162. None of them can
   * appear as switch cases, and a first read of any of them initializes the class.
   */
  @DrawableRes
  public static final int cm_icon_chat_bar_voice;
  
  /**
   * This is the night voice icon, set to 2131231159 in the static block, one above its day
   * partner.
   */
  @DrawableRes
  public static final int cm_icon_chat_bar_voice_night;
  
  /**
   * The close icon receives 2131231160 from the static block. Its night partner below takes
   * 2131231161.
   */
  @DrawableRes
  public static final int cm_icon_chat_close;
  
  /**
   * This blank final is assigned 2131231161. The night choice must be made by the caller, since
   * nothing here maps a day field to a night one.
   */
  @DrawableRes
  public static final int cm_icon_chat_close_night;
  
  /**
   * This is the last blank final in this group, set to 2131231162. The constant that follows
   * resumes at 2131231163.
   */
  @DrawableRes
  public static final int cm_icon_message_item_copy;
  
  /**
   * The send-fail icon holds the constant 2131231163, so code compiled against it carries that
   * number directly.
   */
  @DrawableRes
  public static final int cm_icon_send_fail = 2131231163;
  
  @DrawableRes
  public static final int cm_icon_send_msg = 2131231164;
  
  @DrawableRes
  public static final int cm_img_answer_head = 2131231165;
  
  @DrawableRes
  public static final int cm_list_favorite = 2131231166;
  
  @DrawableRes
  public static final int cm_live_qa_check = 2131231167;
  
  @DrawableRes
  public static final int cm_live_recognize_qa_off = 2131231168;
  
  @DrawableRes
  public static final int cm_live_recognize_qa_on = 2131231169;
  
  @DrawableRes
  public static final int cm_live_speaking_bg = 2131231170;
  
  @DrawableRes
  public static final int cm_live_text_bg = 2131231171;
  
  @DrawableRes
  public static final int cm_live_volume_down = 2131231172;
  
  @DrawableRes
  public static final int cm_live_volume_up = 2131231173;
  
  @DrawableRes
  public static final int cm_notification_small_icon = 2131231174;
  
  @DrawableRes
  public static final int cm_rp_bomb_share = 2131231175;
  
  /**
   * This field is 2131231176, the last constant before the two camera-select blank finals at
   * 2131231177 and 2131231178.
   */
  @DrawableRes
  public static final int cm_search_no_result = 2131231176;
  
  /**
   * This is a blank final assigned 2131231177 in the static block, so its value reaches readers
   * only after class initialization.
   */
  public static final int cm_select_icon_chat_camera;
  
  /**
   * The night partner gets 2131231178 from the static block, just before the constant
   * cm_selected_ic_bkg at 2131231179.
   */
  @DrawableRes
  public static final int cm_select_icon_chat_camera_night;
  
  @DrawableRes
  public static final int cm_selected_ic_bkg = 2131231179;
  
  /**
   * The selected and un_selected detection icons are not adjacent: selected document is
   * 2131231180, while the unselected versions sit at 2131231189 and 2131231190. Code must name
   * each one.
   */
  @DrawableRes
  public static final int cm_selected_ic_document_detect = 2131231180;
  
  @DrawableRes
  public static final int cm_selected_ic_face_detect = 2131231181;
  
  @DrawableRes
  public static final int cm_sub_title_bg = 2131231182;
  
  @DrawableRes
  public static final int cm_sub_title_bg_night = 2131231183;
  
  @DrawableRes
  public static final int cm_svg_copy_all = 2131231184;
  
  @DrawableRes
  public static final int cm_svg_guide_icon = 2131231185;
  
  @DrawableRes
  public static final int cm_svg_select_all = 2131231186;
  
  @DrawableRes
  public static final int cm_svg_toolbar_icon_search = 2131231187;
  
  @DrawableRes
  public static final int cm_symbol_normal_bkg = 2131231188;
  
  @DrawableRes
  public static final int cm_un_selected_ic_document_detect = 2131231189;
  
  /**
   * At 2131231190, this is the last value before a jump of two. The next field holds 2131231192,
   * not 2131231191.
   */
  @DrawableRes
  public static final int cm_un_selected_ic_face_detect = 2131231190;
  
  /**
   * This value is two above the previous field, so adding an offset to a neighbour's id cannot be
   * used to reach a drawable.
   */
  @DrawableRes
  public static final int cm_wave_bg = 2131231192;
  
  @DrawableRes
  public static final int cm_welcome_light_on = 2131231193;
  
  @DrawableRes
  public static final int common_edit_view_edit_area_rom15_0 = 2131231194;
  
  @DrawableRes
  public static final int cover = 2131231195;
  
  @DrawableRes
  public static final int design_fab_background = 2131231196;
  
  @DrawableRes
  public static final int design_ic_visibility = 2131231197;
  
  @DrawableRes
  public static final int design_ic_visibility_off = 2131231198;
  
  @DrawableRes
  public static final int design_password_eye = 2131231199;
  
  @DrawableRes
  public static final int design_snackbar_background = 2131231200;
  
  @DrawableRes
  public static final int dialog_agree_bg = 2131231201;
  
  /**
   * This field holds 2131231202. The next declared field, set in the static block, is 2131231204,
   * so the sequence skips a value here.
   */
  @DrawableRes
  public static final int down_arrow = 2131231202;
  
  /**
   * This is the last blank final in the class, given 2131231204 in the static block. Like the
   * others, it is read at run time rather than inlined.
   */
  public static final int face_photo_cancel_icon;
  
  /**
   * Constant initialization resumes at 2131231205, one above the static-block value just before
   * it.
   */
  @DrawableRes
  public static final int faq_no_net = 2131231205;
  
  @DrawableRes
  public static final int find_goods_accurate_icon = 2131231206;
  
  @DrawableRes
  public static final int find_goods_finding_toast_bg = 2131231207;
  
  @DrawableRes
  public static final int find_goods_inaccurate_icon = 2131231208;
  
  @DrawableRes
  public static final int find_goods_indicator_bg = 2131231209;
  
  @DrawableRes
  public static final int find_goods_uncertain_icon = 2131231210;
  
  @DrawableRes
  public static final int footer_mask_view_background = 2131231211;
  
  @DrawableRes
  public static final int google_icon = 2131231212;
  
  /**
   * This field holds 2131231213, and the next field jumps to 2131231215, another skip of one
   * value.
   */
  @DrawableRes
  public static final int header_mask_view_background = 2131231213;
  
  /**
   * This begins the ic_ group at 2131231215, two above the field before it. The rest of the group
   * climbs by one up to 2131231232.
   */
  @DrawableRes
  public static final int ic_clock_black_24dp = 2131231215;
  
  @DrawableRes
  public static final int ic_close = 2131231216;
  
  @DrawableRes
  public static final int ic_copy = 2131231217;
  
  @DrawableRes
  public static final int ic_copy_all = 2131231218;
  
  @DrawableRes
  public static final int ic_copy_unenable = 2131231219;
  
  @DrawableRes
  public static final int ic_keyboard_black_24dp = 2131231220;
  
  /**
   * The m3 chip icons hold 2131231221 to 2131231223, followed directly by the mtrl chip icons at
   * 2131231224 to 2131231227.
   */
  @DrawableRes
  public static final int ic_m3_chip_check = 2131231221;
  
  @DrawableRes
  public static final int ic_m3_chip_checked_circle = 2131231222;
  
  @DrawableRes
  public static final int ic_m3_chip_close = 2131231223;
  
  @DrawableRes
  public static final int ic_mtrl_checked_circle = 2131231224;
  
  @DrawableRes
  public static final int ic_mtrl_chip_checked_black = 2131231225;
  
  @DrawableRes
  public static final int ic_mtrl_chip_checked_circle = 2131231226;
  
  @DrawableRes
  public static final int ic_mtrl_chip_close_circle = 2131231227;
  
  @DrawableRes
  public static final int ic_net_error = 2131231228;
  
  @DrawableRes
  public static final int ic_no_net = 2131231229;
  
  @DrawableRes
  public static final int ic_search = 2131231230;
  
  @DrawableRes
  public static final int ic_server_error = 2131231231;
  
  @DrawableRes
  public static final int ic_share = 2131231232;
  
  @DrawableRes
  public static final int list_item_selector = 2131231233;
  
  @DrawableRes
  public static final int login_replay_confirm_main = 2131231234;
  
  /**
   * The m3_ background and indicator fields span 2131231235 to 2131231242, eight consecutive
   * numbers.
   */
  @DrawableRes
  public static final int m3_appbar_background = 2131231235;
  
  @DrawableRes
  public static final int m3_popupmenu_background_overlay = 2131231236;
  
  @DrawableRes
  public static final int m3_radiobutton_ripple = 2131231237;
  
  @DrawableRes
  public static final int m3_selection_control_ripple = 2131231238;
  
  @DrawableRes
  public static final int m3_tabs_background = 2131231239;
  
  @DrawableRes
  public static final int m3_tabs_line_indicator = 2131231240;
  
  @DrawableRes
  public static final int m3_tabs_rounded_line_indicator = 2131231241;
  
  /**
   * At 2131231242, this is the last value before a jump of three. The next field holds 2131231245.
   */
  @DrawableRes
  public static final int m3_tabs_transparent_background = 2131231242;
  
  /**
   * This field is three above m3_tabs_transparent_background, so two numbers between them are held
   * by no field in this class.
   */
  @DrawableRes
  public static final int material_cursor_drawable = 2131231245;
  
  @DrawableRes
  public static final int material_ic_calendar_black_24dp = 2131231246;
  
  @DrawableRes
  public static final int material_ic_clear_black_24dp = 2131231247;
  
  @DrawableRes
  public static final int material_ic_edit_black_24dp = 2131231248;
  
  @DrawableRes
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231249;
  
  @DrawableRes
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231250;
  
  @DrawableRes
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231251;
  
  @DrawableRes
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231252;
  
  @DrawableRes
  public static final int material_ic_menu_arrow_down_black_24dp = 2131231253;
  
  @DrawableRes
  public static final int material_ic_menu_arrow_up_black_24dp = 2131231254;
  
  /**
   * The mtrl_ group runs from 2131231255 to 2131231264, with dialog, arrow, icon and popup
   * backgrounds in name order.
   */
  @DrawableRes
  public static final int mtrl_dialog_background = 2131231255;
  
  @DrawableRes
  public static final int mtrl_dropdown_arrow = 2131231256;
  
  @DrawableRes
  public static final int mtrl_ic_arrow_drop_down = 2131231257;
  
  @DrawableRes
  public static final int mtrl_ic_arrow_drop_up = 2131231258;
  
  @DrawableRes
  public static final int mtrl_ic_cancel = 2131231259;
  
  @DrawableRes
  public static final int mtrl_ic_error = 2131231260;
  
  @DrawableRes
  public static final int mtrl_navigation_bar_item_background = 2131231261;
  
  @DrawableRes
  public static final int mtrl_popupmenu_background = 2131231262;
  
  @DrawableRes
  public static final int mtrl_popupmenu_background_overlay = 2131231263;
  
  @DrawableRes
  public static final int mtrl_tabs_default_indicator = 2131231264;
  
  @DrawableRes
  public static final int navigation_empty_icon = 2131231265;
  
  @DrawableRes
  public static final int next_arrow_up = 2131231266;
  
  @DrawableRes
  public static final int no_select_eye_dark_show = 2131231267;
  
  @DrawableRes
  public static final int no_select_eye_hiding = 2131231268;
  
  @DrawableRes
  public static final int no_select_eye_show = 2131231269;
  
  /**
   * The notification_ fields take 2131231270 through 2131231280. Each pressed or low variant is a
   * separate id chosen by the caller.
   */
  @DrawableRes
  public static final int notification_action_background = 2131231270;
  
  @DrawableRes
  public static final int notification_bg = 2131231271;
  
  @DrawableRes
  public static final int notification_bg_low = 2131231272;
  
  @DrawableRes
  public static final int notification_bg_low_normal = 2131231273;
  
  @DrawableRes
  public static final int notification_bg_low_pressed = 2131231274;
  
  @DrawableRes
  public static final int notification_bg_normal = 2131231275;
  
  @DrawableRes
  public static final int notification_bg_normal_pressed = 2131231276;
  
  @DrawableRes
  public static final int notification_icon_background = 2131231277;
  
  @DrawableRes
  public static final int notification_template_icon_bg = 2131231278;
  
  @DrawableRes
  public static final int notification_template_icon_low_bg = 2131231279;
  
  @DrawableRes
  public static final int notification_tile_bg = 2131231280;
  
  @DrawableRes
  public static final int notify_panel_notification_icon_bg = 2131231281;
  
  /**
   * The ocr_icon field holds 2131231282. The next field, which begins the torviria_ run, continues
   * at 2131231283 with no skip.
   */
  @DrawableRes
  public static final int ocr_icon = 2131231282;
  
  /**
   * This opens the torviria_ run of 182 fields. 2131231283 plus 181 reaches 2131231464 at its end,
   * and no number is skipped inside it.
   */
  @DrawableRes
  public static final int torviria_anim_fab_rom14_0 = 2131231283;
  
  @DrawableRes
  public static final int torviria_badgedrawable_mark_important_rom13_5 = 2131231284;
  
  @DrawableRes
  public static final int torviria_dialog_background_rom13_5 = 2131231285;
  
  @DrawableRes
  public static final int torviria_dialog_scrollbar_vertical_rom13_5 = 2131231286;
  
  @DrawableRes
  public static final int torviria_scrollbar_handle_vertical_rom13_0 = 2131231287;
  
  @DrawableRes
  public static final int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 = 2131231288;
  
  @DrawableRes
  public static final int torviria_toolbar_icon_back_rom13_5 = 2131231289;
  
  @DrawableRes
  public static final int torviria_toolbar_icon_left_arrow = 2131231290;
  
  @DrawableRes
  public static final int torviria_toolbar_icon_right_arrow = 2131231291;
  
  /**
   * Each _13_5 and _14_0 pair takes adjacent numbers, here 2131231292 and 2131231293. Picking the
   * variant that matches a system level is up to the caller.
   */
  @DrawableRes
  public static final int torviria_vcheckbox_all_none_anim_off_light_13_5 = 2131231292;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_none_anim_off_light_14_0 = 2131231293;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_none_anim_on_light_13_5 = 2131231294;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_none_anim_on_light_14_0 = 2131231295;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_13_5 = 2131231296;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_14_0 = 2131231297;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_13_5 = 2131231298;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_14_0 = 2131231299;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_none_picture_anim_off_light_13_5 = 2131231300;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_none_picture_anim_off_light_14_0 = 2131231301;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_none_picture_anim_on_light_13_5 = 2131231302;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_none_picture_anim_on_light_14_0 = 2131231303;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_part_anim_off_light_13_5 = 2131231304;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_part_anim_off_light_14_0 = 2131231305;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_part_anim_on_light_13_5 = 2131231306;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_part_anim_on_light_14_0 = 2131231307;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_part_picture_anim_off_light_13_5 = 2131231308;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_part_picture_anim_off_light_14_0 = 2131231309;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_part_picture_anim_on_light_13_5 = 2131231310;
  
  @DrawableRes
  public static final int torviria_vcheckbox_all_part_picture_anim_on_light_14_0 = 2131231311;
  
  @DrawableRes
  public static final int torviria_vcheckbox_dialog_off_normal_light_13_5 = 2131231312;
  
  @DrawableRes
  public static final int torviria_vcheckbox_dialog_off_normal_light_14_0 = 2131231313;
  
  @DrawableRes
  public static final int torviria_vcheckbox_dialog_on_normal_light_13_5 = 2131231314;
  
  @DrawableRes
  public static final int torviria_vcheckbox_dialog_on_normal_light_14_0 = 2131231315;
  
  /**
   * The plain checkbox off and on states for 13_5 and 14_0 occupy 2131231316 to 2131231319, in
   * off-then-on order by name.
   */
  @DrawableRes
  public static final int torviria_vcheckbox_off_normal_light_13_5 = 2131231316;
  
  @DrawableRes
  public static final int torviria_vcheckbox_off_normal_light_14_0 = 2131231317;
  
  @DrawableRes
  public static final int torviria_vcheckbox_on_normal_light_13_5 = 2131231318;
  
  @DrawableRes
  public static final int torviria_vcheckbox_on_normal_light_14_0 = 2131231319;
  
  @DrawableRes
  public static final int torviria_vcheckbox_part_none_anim_off_light_13_5 = 2131231320;
  
  @DrawableRes
  public static final int torviria_vcheckbox_part_none_anim_off_light_14_0 = 2131231321;
  
  @DrawableRes
  public static final int torviria_vcheckbox_part_none_anim_on_light_13_5 = 2131231322;
  
  @DrawableRes
  public static final int torviria_vcheckbox_part_none_anim_on_light_14_0 = 2131231323;
  
  @DrawableRes
  public static final int torviria_vcheckbox_part_none_picture_anim_off_light_13_5 = 2131231324;
  
  @DrawableRes
  public static final int torviria_vcheckbox_part_none_picture_anim_off_light_14_0 = 2131231325;
  
  @DrawableRes
  public static final int torviria_vcheckbox_part_none_picture_anim_on_light_13_5 = 2131231326;
  
  @DrawableRes
  public static final int torviria_vcheckbox_part_none_picture_anim_on_light_14_0 = 2131231327;
  
  @DrawableRes
  public static final int torviria_vcheckbox_part_on_normal_light_13_5 = 2131231328;
  
  @DrawableRes
  public static final int torviria_vcheckbox_part_on_normal_light_14_0 = 2131231329;
  
  @DrawableRes
  public static final int torviria_vcheckbox_picture_off_normal_light_13_5 = 2131231330;
  
  @DrawableRes
  public static final int torviria_vcheckbox_picture_off_normal_light_14_0 = 2131231331;
  
  @DrawableRes
  public static final int torviria_vcheckbox_picture_on_normal_light_13_5 = 2131231332;
  
  @DrawableRes
  public static final int torviria_vcheckbox_picture_on_normal_light_14_0 = 2131231333;
  
  @DrawableRes
  public static final int torviria_vcheckbox_picture_part_on_normal_light_13_5 = 2131231334;
  
  @DrawableRes
  public static final int torviria_vcheckbox_picture_part_on_normal_light_14_0 = 2131231335;
  
  @DrawableRes
  public static final int torviria_vedittext_default_background_rom13_5 = 2131231336;
  
  @DrawableRes
  public static final int torviria_vedittext_default_text_cursor_rom13_5 = 2131231337;
  
  @DrawableRes
  public static final int torviria_vlinearmenu_background_rom13_5 = 2131231338;
  
  @DrawableRes
  public static final int torviria_vlinearmenu_icon_more_rom13_5 = 2131231339;
  
  @DrawableRes
  public static final int torviria_vlistitem_badge_background_rom13_0 = 2131231340;
  
  @DrawableRes
  public static final int torviria_vlistitem_content_icon_arrow_right_disable_rom14_0 = 2131231341;
  
  @DrawableRes
  public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 = 2131231342;
  
  /**
   * The rom14_0, rom16_0 and vos7_0 arrow variants sit at 2131231342 to 2131231344. The suffixes
   * are labels only, and the numbers just follow declaration order.
   */
  @DrawableRes
  public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom16_0 = 2131231343;
  
  @DrawableRes
  public static final int torviria_vlistitem_content_icon_arrow_right_normal_vos7_0 = 2131231344;
  
  @DrawableRes
  public static final int torviria_vlistitem_content_icon_arrow_right_rom14_0 = 2131231345;
  
  @DrawableRes
  public static final int torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0 = 2131231346;
  
  @DrawableRes
  public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 = 2131231347;
  
  @DrawableRes
  public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom16_0 = 2131231348;
  
  @DrawableRes
  public static final int torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0 = 2131231349;
  
  @DrawableRes
  public static final int torviria_vlistitem_heading_icon_arrow_right_rom14_0 = 2131231350;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_disable_rom13_0 = 2131231351;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_down_normal_rom13_5 = 2131231352;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_down_normal_rom14_0 = 2131231353;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_down_normal_vos7_0 = 2131231354;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_down_pressed_rom13_5 = 2131231355;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_down_pressed_rom14_0 = 2131231356;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_down_rom13_5 = 2131231357;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_down_rom14_0 = 2131231358;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_normal_rom13_0 = 2131231359;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5 = 2131231360;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0 = 2131231361;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_rom13_0 = 2131231362;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_up_normal_rom13_5 = 2131231363;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_up_normal_rom14_0 = 2131231364;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_up_pressed_rom13_5 = 2131231365;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_up_pressed_rom14_0 = 2131231366;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_up_rom13_5 = 2131231367;
  
  @DrawableRes
  public static final int torviria_vlistitem_icon_arrow_up_rom14_0 = 2131231368;
  
  @DrawableRes
  public static final int torviria_vlistpopupwindow_dot_rom13_0 = 2131231369;
  
  @DrawableRes
  public static final int torviria_vlistpopupwindow_popup_background_rom13_0 = 2131231370;
  
  @DrawableRes
  public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 2131231371;
  
  /**
   * The four page-indicator fields hold 2131231372 to 2131231375, covering black and white, each
   * selected and unselected.
   */
  @DrawableRes
  public static final int torviria_vpageindicator_black_indicator_selected = 2131231372;
  
  @DrawableRes
  public static final int torviria_vpageindicator_black_indicator_unselected = 2131231373;
  
  @DrawableRes
  public static final int torviria_vpageindicator_white_indicator_selected = 2131231374;
  
  @DrawableRes
  public static final int torviria_vpageindicator_white_indicator_unselected = 2131231375;
  
  @DrawableRes
  public static final int torviria_vprogress_light_change_color_rom13_5 = 2131231376;
  
  @DrawableRes
  public static final int torviria_vprogress_light_drawable_rom12_0 = 2131231377;
  
  @DrawableRes
  public static final int torviria_vprogress_light_rom13_5 = 2131231378;
  
  @DrawableRes
  public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 2131231379;
  
  @DrawableRes
  public static final int torviria_vprogress_light_v17_rom13_5 = 2131231380;
  
  @DrawableRes
  public static final int torviria_vprogressbar_horizontal_fos14_0 = 2131231381;
  
  @DrawableRes
  public static final int torviria_vradiobutton_light_anim_off_13_5 = 2131231382;
  
  @DrawableRes
  public static final int torviria_vradiobutton_light_anim_on_13_5 = 2131231383;
  
  @DrawableRes
  public static final int torviria_vradiobutton_off_normal_light_13_5 = 2131231384;
  
  @DrawableRes
  public static final int torviria_vradiobutton_on_normal_light_13_5 = 2131231385;
  
  @DrawableRes
  public static final int torviria_vsearchview2_back_icon_rom13_5 = 2131231386;
  
  @DrawableRes
  public static final int torviria_vsearchview_2_content_bg_rom13_0 = 2131231387;
  
  @DrawableRes
  public static final int torviria_vsearchview_back_icon_rom13_5 = 2131231388;
  
  @DrawableRes
  public static final int torviria_vsearchview_back_icon_rom16_0 = 2131231389;
  
  /**
   * The vos5_0 and vos6_0 back icons are 2131231390 and 2131231391, adjacent to the rom13_5 and
   * rom16_0 versions above them.
   */
  @DrawableRes
  public static final int torviria_vsearchview_back_icon_vos5_0 = 2131231390;
  
  @DrawableRes
  public static final int torviria_vsearchview_back_icon_vos6_0 = 2131231391;
  
  @DrawableRes
  public static final int torviria_vsearchview_icon_clear_dark_rom13_0 = 2131231392;
  
  @DrawableRes
  public static final int torviria_vsearchview_icon_clear_light_rom13_0 = 2131231393;
  
  @DrawableRes
  public static final int torviria_vsearchview_icon_search_dark_rom13_0 = 2131231394;
  
  @DrawableRes
  public static final int torviria_vsearchview_search_indicator_icon_rom13_0 = 2131231395;
  
  @DrawableRes
  public static final int torviria_vsearchview_text_cursor_rom13_0 = 2131231396;
  
  @DrawableRes
  public static final int torviria_vsearchview_view_icon_search_light_rom13_0 = 2131231397;
  
  @DrawableRes
  public static final int torviria_vspinner_tick_rom13_0 = 2131231398;
  
  @DrawableRes
  public static final int torviria_vtablayout_background_rom13_0 = 2131231399;
  
  @DrawableRes
  public static final int torviria_vtablayout_background_vos5_0 = 2131231400;
  
  @DrawableRes
  public static final int torviria_vtablayout_default_indicator_rom13_0 = 2131231401;
  
  @DrawableRes
  public static final int torviria_vtablayout_icon_mask_bg_rom13_0 = 2131231402;
  
  @DrawableRes
  public static final int torviria_vtipspopupwindow_arrow_bottom_rom14_0 = 2131231403;
  
  @DrawableRes
  public static final int torviria_vtipspopupwindow_arrow_left_rom14_0 = 2131231404;
  
  @DrawableRes
  public static final int torviria_vtipspopupwindow_arrow_right_rom14_0 = 2131231405;
  
  @DrawableRes
  public static final int torviria_vtipspopupwindow_arrow_top_rom14_0 = 2131231406;
  
  @DrawableRes
  public static final int torviria_vtipspopupwindow_exit_rom13_5 = 2131231407;
  
  @DrawableRes
  public static final int torviria_vtipspopupwindow_help_exit_rom14_0 = 2131231408;
  
  @DrawableRes
  public static final int torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0 = 2131231409;
  
  @DrawableRes
  public static final int torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0 = 2131231410;
  
  @DrawableRes
  public static final int torviria_vtipspopupwindow_tool_exit_rom14_0 = 2131231411;
  
  /**
   * The toolbar icon series runs from 2131231412 to 2131231464 in alphabetical name order, each
   * one above the last.
   */
  @DrawableRes
  public static final int torviria_vtoolbar_icon_add_rom13_5 = 2131231412;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_adjust_font_rom13_5 = 2131231413;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_all_view_rom13_5 = 2131231414;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_camera_rom13_5 = 2131231415;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_choose_rom13_5 = 2131231416;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_close_x_rom13_5 = 2131231417;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_complete_rom13_5 = 2131231418;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_contact_rom13_5 = 2131231419;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_convert_doc_rom13_5 = 2131231420;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_delete_rom13_5 = 2131231421;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_delivery_rom13_5 = 2131231422;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_details_rom13_5 = 2131231423;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_edit_rom13_5 = 2131231424;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_email_rom13_5 = 2131231425;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_export_rom13_5 = 2131231426;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_filter_rom13_5 = 2131231427;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_fun_description_rom13_5 = 2131231428;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_game_data_rom13_5 = 2131231429;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_help_rom13_5 = 2131231430;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_history_rom13_5 = 2131231431;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_home_rom13_5 = 2131231432;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_label_rom13_5 = 2131231433;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_like_rom13_5 = 2131231434;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_list_rom13_5 = 2131231435;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_listen_off_rom13_5 = 2131231436;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_listen_on_rom13_5 = 2131231437;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_menu_rom13_5 = 2131231438;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_message_rom13_5 = 2131231439;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_more_rom13_5 = 2131231440;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_music_recognizer_rom13_5 = 2131231441;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_next_rom13_5 = 2131231442;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_option_rom13_5 = 2131231443;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_palace_grid_rom13_5 = 2131231444;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_picture_rom13_5 = 2131231445;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_previous_rom13_5 = 2131231446;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_projection_screen_rom13_5 = 2131231447;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_ring_bell_rom13_5 = 2131231448;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_save_rom13_5 = 2131231449;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_scan_card_rom13_5 = 2131231450;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_scan_rom13_5 = 2131231451;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_schedule_rom13_5 = 2131231452;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_search_rom13_5 = 2131231453;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_settings_rom13_5 = 2131231454;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_share_rom13_5 = 2131231455;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_shop_cart_rom13_5 = 2131231456;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_sort_rom13_5 = 2131231457;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_timer_rom13_5 = 2131231458;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_traffic_switch_rom13_5 = 2131231459;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_unlock_rom13_5 = 2131231460;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_video_rom13_5 = 2131231461;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_voice_rom13_5 = 2131231462;
  
  @DrawableRes
  public static final int torviria_vtoolbar_icon_window_scale_big_vos6 = 2131231463;
  
  /**
   * At 2131231464, this ends the torviria_ run. The next field jumps to 2131231466, skipping one
   * value.
   */
  @DrawableRes
  public static final int torviria_vtoolbar_icon_window_scale_small_rom13_5 = 2131231464;
  
  /**
   * This field is two above the previous one. Like every skip in this class, it means ids can't be
   * reached by counting from a neighbour.
   */
  @DrawableRes
  public static final int privacy_dialog_bg = 2131231466;
  
  @DrawableRes
  public static final int recognize_ocr_cancel = 2131231467;
  
  @DrawableRes
  public static final int recognize_ocr_choice_disable_icon = 2131231468;
  
  @DrawableRes
  public static final int recognize_ocr_choice_icon = 2131231469;
  
  @DrawableRes
  public static final int recognize_ocr_copy_disable_icon = 2131231470;
  
  @DrawableRes
  public static final int recognize_ocr_copy_icon = 2131231471;
  
  @DrawableRes
  public static final int recognize_ocr_search_disable_icon = 2131231472;
  
  @DrawableRes
  public static final int recognize_ocr_search_icon = 2131231473;
  
  @DrawableRes
  public static final int recognize_ocr_share_disable_icon = 2131231474;
  
  @DrawableRes
  public static final int recognize_ocr_share_icon = 2131231475;
  
  /**
   * The arrow and its _rtl mirror hold 2131231476 and 2131231477. Nothing in this class switches
   * between them by layout direction; the caller must do that.
   */
  @DrawableRes
  public static final int record_arrows = 2131231476;
  
  @DrawableRes
  public static final int record_arrows_rtl = 2131231477;
  
  @DrawableRes
  public static final int register_replay_realname_icon = 2131231478;
  
  @DrawableRes
  public static final int register_replay_register_date_icon = 2131231479;
  
  @DrawableRes
  public static final int scrollbar = 2131231480;
  
  @DrawableRes
  public static final int select_eye_dark_hiding = 2131231481;
  
  @DrawableRes
  public static final int selected_tab_background = 2131231482;
  
  @DrawableRes
  public static final int shape_round_corner = 2131231483;
  
  @DrawableRes
  public static final int shape_round_corner_disable = 2131231484;
  
  /**
   * The two test_ fields hold 2131231485 and 2131231486. They are ordinary constants, inlined into
   * any class that reads them.
   */
  @DrawableRes
  public static final int test_custom_background = 2131231485;
  
  @DrawableRes
  public static final int test_level_drawable = 2131231486;
  
  @DrawableRes
  public static final int tooltip_frame_dark = 2131231487;
  
  @DrawableRes
  public static final int tooltip_frame_light = 2131231488;
  
  @DrawableRes
  public static final int txt_more = 2131231489;
  
  @DrawableRes
  public static final int vivo_logo = 2131231490;
  
  /**
   * This begins ten download-animation fields, 2131231491 to 2131231500. The five colour entries
   * numbered 0 to 4 in their names come first, then the five white ones.
   */
  @DrawableRes
  public static final int vivo_noti_download_anim_color_0_rom3 = 2131231491;
  
  @DrawableRes
  public static final int vivo_noti_download_anim_color_1_rom3 = 2131231492;
  
  @DrawableRes
  public static final int vivo_noti_download_anim_color_2_rom3 = 2131231493;
  
  @DrawableRes
  public static final int vivo_noti_download_anim_color_3_rom3 = 2131231494;
  
  @DrawableRes
  public static final int vivo_noti_download_anim_color_4_rom3 = 2131231495;
  
  @DrawableRes
  public static final int vivo_noti_download_anim_white_0_rom3 = 2131231496;
  
  @DrawableRes
  public static final int vivo_noti_download_anim_white_1_rom3 = 2131231497;
  
  @DrawableRes
  public static final int vivo_noti_download_anim_white_2_rom3 = 2131231498;
  
  @DrawableRes
  public static final int vivo_noti_download_anim_white_3_rom3 = 2131231499;
  
  @DrawableRes
  public static final int vivo_noti_download_anim_white_4_rom3 = 2131231500;
  
  /**
   * This opens a run of 39 fields ending at 2131231539. 2131231501 plus 38 gives that final value,
   * with no skip inside the run.
   */
  @DrawableRes
  public static final int vivo_upgrade_checkbox_checked_normal = 2131231501;
  
  @DrawableRes
  public static final int vivo_upgrade_checkbox_select = 2131231502;
  
  @DrawableRes
  public static final int vivo_upgrade_checkbox_svg = 2131231503;
  
  @DrawableRes
  public static final int vivo_upgrade_checkbox_unchecked_normal = 2131231504;
  
  @DrawableRes
  public static final int vivo_upgrade_dialog_bg = 2131231505;
  
  @DrawableRes
  public static final int vivo_upgrade_dialog_bg_vos20 = 2131231506;
  
  @DrawableRes
  public static final int vivo_upgrade_dialog_os11_btnemphasize = 2131231507;
  
  @DrawableRes
  public static final int vivo_upgrade_dialog_os11_btnnoemphasize = 2131231508;
  
  @DrawableRes
  public static final int vivo_upgrade_dialog_os20_btnemphasize = 2131231509;
  
  @DrawableRes
  public static final int vivo_upgrade_dialog_os20_checkbox_selected_bg_svg = 2131231510;
  
  @DrawableRes
  public static final int vivo_upgrade_dialog_os20_checkbox_unselected_svg = 2131231511;
  
  @DrawableRes
  public static final int vivo_upgrade_download_notification_icon = 2131231512;
  
  @DrawableRes
  public static final int vivo_upgrade_download_notification_icon_android8 = 2131231513;
  
  @DrawableRes
  public static final int vivo_upgrade_download_notification_icon_black = 2131231514;
  
  @DrawableRes
  public static final int vivo_upgrade_download_notification_icon_image = 2131231515;
  
  @DrawableRes
  public static final int vivo_upgrade_download_notification_icon_rom3 = 2131231516;
  
  @DrawableRes
  public static final int vivo_upgrade_download_notification_icon_white = 2131231517;
  
  @DrawableRes
  public static final int vivo_upgrade_downloadfailed_notification_icon = 2131231518;
  
  @DrawableRes
  public static final int vivo_upgrade_downloadfailed_notification_icon_rom3 = 2131231519;
  
  @DrawableRes
  public static final int vivo_upgrade_jar_stat2_sys_download_rom3 = 2131231520;
  
  @DrawableRes
  public static final int vivo_upgrade_jar_stat3_sys_download_anim_b_rom3 = 2131231521;
  
  @DrawableRes
  public static final int vivo_upgrade_jar_stat3_sys_download_anim_w_rom3 = 2131231522;
  
  /**
   * The rom4 colour animation fields, 2131231523 to 2131231527, repeat the 0 to 4 naming of the
   * earlier set but hold their own distinct numbers.
   */
  @DrawableRes
  public static final int vivo_upgrade_noti_download_anim_color_0_rom4 = 2131231523;
  
  @DrawableRes
  public static final int vivo_upgrade_noti_download_anim_color_1_rom4 = 2131231524;
  
  @DrawableRes
  public static final int vivo_upgrade_noti_download_anim_color_2_rom4 = 2131231525;
  
  @DrawableRes
  public static final int vivo_upgrade_noti_download_anim_color_3_rom4 = 2131231526;
  
  @DrawableRes
  public static final int vivo_upgrade_noti_download_anim_color_4_rom4 = 2131231527;
  
  @DrawableRes
  public static final int vivo_upgrade_notify_downloadfailed_black = 2131231528;
  
  @DrawableRes
  public static final int vivo_upgrade_notify_downloadfailed_black_rom8 = 2131231529;
  
  @DrawableRes
  public static final int vivo_upgrade_notify_downloadfailed_white = 2131231530;
  
  @DrawableRes
  public static final int vivo_upgrade_notify_downloadfailed_white_rom8 = 2131231531;
  
  @DrawableRes
  public static final int vivo_upgrade_progress_horizontal = 2131231532;
  
  @DrawableRes
  public static final int vivo_upgrade_progress_horizontal_os20 = 2131231533;
  
  @DrawableRes
  public static final int vivo_upgrade_progress_horizontal_vos = 2131231534;
  
  @DrawableRes
  public static final int vivo_upgrade_progress_indeterminate_horizontal = 2131231535;
  
  @DrawableRes
  public static final int vivo_upgrade_progressbar_indeterminate1 = 2131231536;
  
  @DrawableRes
  public static final int vivo_upgrade_progressbar_indeterminate2 = 2131231537;
  
  @DrawableRes
  public static final int vivo_upgrade_progressbar_indeterminate3 = 2131231538;
  
  /**
   * At 2131231539, this field holds the largest value in the class, as the last step of the final
   * run.
   */
  @DrawableRes
  public static final int vivo_upgrade_stat_sys_download_android8 = 2131231539;
  
  static {
    // The block runs once, when the class is initialized, before any of its blank finals can be
    // read. Java requires each of the seventeen to be assigned exactly once here, so dropping or
    // repeating a line fails compilation. Assigning the night value before the day value is
    // harmless, because no line reads another field.
    cm_chat_bg_night = 2131231090;
    // 2131231089 is one above cm_cancel's constant 2131231088 and one below the night value just
    // assigned.
    cm_chat_bg = 2131231089;
    // Along with the next three lines, this fills 2131231092 to 2131231095, the four numbers
    // between cm_chat_image_bg and cm_chat_item_bg.
    cm_chat_input_bg = 2131231092;
    // 2131231093 sits one above the plain input background assigned on the previous line.
    cm_chat_input_bg_error = 2131231093;
    // 2131231094 gives the error night variant the number after the plain error value.
    cm_chat_input_bg_error_night = 2131231094;
    // 2131231095 is the last input-background number. cm_chat_item_bg's constant 2131231096
    // follows it.
    cm_chat_input_bg_night = 2131231095;
    // Along with the next four lines, this fills 2131231158 to 2131231162, between the disabled
    // camera bar icon and cm_icon_send_fail.
    cm_icon_chat_bar_voice = 2131231158;
    // 2131231159 is one above the day voice icon on the previous line.
    cm_icon_chat_bar_voice_night = 2131231159;
    // 2131231160 continues the five-value stretch for the chat bar and close icons.
    cm_icon_chat_close = 2131231160;
    // 2131231161 is the night close icon's number, one above its day partner.
    cm_icon_chat_close_night = 2131231161;
    // 2131231162 closes the stretch, one below cm_icon_send_fail's constant 2131231163.
    cm_icon_message_item_copy = 2131231162;
    // 2131231177 sits one above cm_search_no_result at 2131231176.
    cm_select_icon_chat_camera = 2131231177;
    // 2131231178 is one below the constant cm_selected_ic_bkg at 2131231179.
    cm_select_icon_chat_camera_night = 2131231178;
    // 2131231130 places this field between the privacy-policy icon at 2131231129 and the saved
    // icon at 2131231131.
    cm_ic_save = 2131231130;
    // 2131231134 falls between the settings icon at 2131231133 and the shared icon at 2131231135.
    cm_ic_share = 2131231134;
    // 2131231136 sits just below cm_ic_switch_text at 2131231137.
    cm_ic_switch_camera = 2131231136;
    // 2131231204 is two above down_arrow's 2131231202 and one below faq_no_net's 2131231205.
    face_photo_cancel_icon = 2131231204;
  }
  
  /**
   * A private constructor leaves no way to create instances outside the class, so all access goes
   * through the static fields.
   */
  private R$drawable() {}
}

/*
 * Gives names to fixed integer identifiers, one public static final int per name, and nothing
 * else: there are no methods, no mutable state and no required call order. The 592 fields hold
 * values that rise strictly in declaration order from 2131230944 to 2131231539, and that span of
 * 596 values has four numbers that no field holds: 2131231191, 2131231203, 2131231243 and
 * 2131231244. Because the values strictly rise, no two fields share one. Names run in sorted order
 * except for the torviria_ block, which sits between ocr_icon and preference_list_divider_material
 * while its values simply continue the count.
 */
package com.vivo.evmevik.settings;

/**
 * Final with a private constructor, so it can be neither subclassed nor instantiated and only
 * holds its constants. Every field is a compile-time constant, so the Java compiler copies each
 * value into the class files that read it. Editing a value here changes nothing in already
 * compiled callers until they are rebuilt too, and reading a field does not trigger initialization
 * of this class.
 */
public final class R$drawable {

    /**
     * Lowest value in the class, 2131230944. Offsets from it grow by one per field until the first
     * skipped number: abc_btn_check_material, the fourth field, holds 2131230947, which is
     * 2131230944 plus 3.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230944;

    public static final int abc_action_bar_item_background_material = 2131230945;

    public static final int abc_btn_borderless_material = 2131230946;

    public static final int abc_btn_check_material = 2131230947;

    public static final int abc_btn_check_material_anim = 2131230948;

    /**
     * The numeric suffixes 000 and 015 in these two names are not offsets. The fields hold
     * 2131230949 and 2131230950, one apart, because each value comes from its position in the
     * sequence and not from the digits in the name.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230949;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230950;

    public static final int abc_btn_colored_material = 2131230951;

    public static final int abc_btn_default_mtrl_shape = 2131230952;

    public static final int abc_btn_radio_material = 2131230953;

    public static final int abc_btn_radio_material_anim = 2131230954;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230955;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230956;

    /**
     * The same holds for five-digit suffixes: 00001 and 00012 map to 2131230957 and 2131230958.
     * Subtracting the suffixes (12 minus 1 is 11) gives no usable distance between the two values.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230957;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230958;

    public static final int abc_cab_background_internal_bg = 2131230959;

    public static final int abc_cab_background_top_material = 2131230960;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230961;

    public static final int abc_control_background_material = 2131230962;

    public static final int abc_dialog_material_background = 2131230963;

    public static final int abc_edit_text_material = 2131230964;

    public static final int abc_ic_ab_back_material = 2131230965;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230966;

    public static final int abc_ic_clear_material = 2131230967;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230968;

    public static final int abc_ic_go_search_api_material = 2131230969;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230970;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230971;

    public static final int abc_ic_menu_overflow_material = 2131230972;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230973;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230974;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230975;

    public static final int abc_ic_search_api_material = 2131230976;

    public static final int abc_ic_voice_search_api_material = 2131230977;

    /**
     * Each holo_dark and holo_light pair in this group sits on adjacent values with the dark one
     * first, because dark sorts before light: here 2131230978 and 2131230979, and later
     * list_pressed at 2131230984 and 2131230985. The adjacency follows only from sorting; the
     * class states no rule linking the two.
     */
    public static final int abc_item_background_holo_dark = 2131230978;

    public static final int abc_item_background_holo_light = 2131230979;

    public static final int abc_list_divider_material = 2131230980;

    public static final int abc_list_divider_mtrl_alpha = 2131230981;

    public static final int abc_list_focused_holo = 2131230982;

    public static final int abc_list_longpressed_holo = 2131230983;

    public static final int abc_list_pressed_holo_dark = 2131230984;

    public static final int abc_list_pressed_holo_light = 2131230985;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230986;

    public static final int abc_list_selector_background_transition_holo_light = 2131230987;

    public static final int abc_list_selector_disabled_holo_dark = 2131230988;

    public static final int abc_list_selector_disabled_holo_light = 2131230989;

    public static final int abc_list_selector_holo_dark = 2131230990;

    public static final int abc_list_selector_holo_light = 2131230991;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230992;

    public static final int abc_popup_background_mtrl_mult = 2131230993;

    public static final int abc_ratingbar_indicator_material = 2131230994;

    public static final int abc_ratingbar_material = 2131230995;

    public static final int abc_ratingbar_small_material = 2131230996;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230997;

    /**
     * The scrubber_control_to_pressed pair, 2131230998 and 2131230999, is followed by
     * abc_scrubber_primary_mtrl_alpha at 2131231000. The decimal rollover has no meaning; the
     * count just continues by one.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230998;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230999;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131231000;

    public static final int abc_scrubber_track_mtrl_alpha = 2131231001;

    /**
     * Because these are constant variables with distinct values, any of them can serve as a case
     * label, and a switch that lists several of them cannot hit a duplicate-label compile error.
     */
    public static final int abc_seekbar_thumb_material = 2131231002;

    public static final int abc_seekbar_tick_mark_material = 2131231003;

    public static final int abc_seekbar_track_material = 2131231004;

    public static final int abc_spinner_mtrl_am_alpha = 2131231005;

    public static final int abc_spinner_textfield_background_material = 2131231006;

    public static final int abc_star_black_48dp = 2131231007;

    public static final int abc_star_half_black_48dp = 2131231008;

    public static final int abc_switch_thumb_material = 2131231009;

    public static final int abc_switch_track_mtrl_alpha = 2131231010;

    public static final int abc_tab_indicator_material = 2131231011;

    public static final int abc_tab_indicator_mtrl_alpha = 2131231012;

    public static final int abc_text_cursor_material = 2131231013;

    public static final int abc_text_select_handle_left_mtrl = 2131231014;

    public static final int abc_text_select_handle_middle_mtrl = 2131231015;

    public static final int abc_text_select_handle_right_mtrl = 2131231016;

    public static final int abc_textfield_activated_mtrl_alpha = 2131231017;

    public static final int abc_textfield_default_mtrl_alpha = 2131231018;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231019;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131231020;

    public static final int abc_textfield_search_material = 2131231021;

    /**
     * Last abc_ field. The abc_ prefix covers 2131230944 through 2131231022: 2131231022 minus
     * 2131230944 plus 1 gives 79 fields with no gap.
     */
    public static final int abc_vector_test = 2131231022;

    public static final int account_default_avatar = 2131231023;

    /**
     * account_delete_all_input (2131231024) and accountsdk_account_delete_all_input (2131231026)
     * share most of their name but are separate constants, two apart. Swapping one for the other
     * compiles without error and yields a different identifier.
     */
    public static final int account_delete_all_input = 2131231024;

    public static final int account_register_replay_hint_bg = 2131231025;

    public static final int accountsdk_account_delete_all_input = 2131231026;

    public static final int accountsdk_account_dialog_background = 2131231027;

    public static final int accountsdk_account_loading_dialog_progress = 2131231028;

    public static final int accountsdk_account_loading_pic = 2131231029;

    public static final int accountsdk_account_title_bg = 2131231030;

    public static final int accountsdk_account_verify_layout_rom4_bg = 2131231031;

    public static final int accountsdk_account_vsb_verify_close = 2131231032;

    public static final int accountsdk_account_vsb_verify_layout_bg = 2131231033;

    public static final int accountsdk_account_webprogress_head = 2131231034;

    public static final int accountsdk_account_webprogress_highlight = 2131231035;

    public static final int accountsdk_account_webprogress_tail = 2131231036;

    public static final int accountsdk_account_webview_connect_fail = 2131231037;

    public static final int accountsdk_bbk_title_back_black = 2131231038;

    /**
     * The title_back_black trio holds 2131231038 for the base name, 2131231039 for _normal and
     * 2131231040 for _pressed. The white trio repeats this pattern at 2131231041 to 2131231043,
     * because each longer name sorts right after its prefix.
     */
    public static final int accountsdk_bbk_title_back_black_normal = 2131231039;

    public static final int accountsdk_bbk_title_back_black_pressed = 2131231040;

    public static final int accountsdk_bbk_title_back_white = 2131231041;

    public static final int accountsdk_bbk_title_back_white_normal = 2131231042;

    public static final int accountsdk_bbk_title_back_white_pressed = 2131231043;

    public static final int accountsdk_bbkcloud_btn_bbk_title_back_black = 2131231044;

    public static final int accountsdk_bbkcloud_btn_bbk_title_back_white = 2131231045;

    public static final int accountsdk_bbkcloud_title_text = 2131231046;

    public static final int accountsdk_bind_cancel_btn = 2131231047;

    public static final int accountsdk_bind_commit_btn = 2131231048;

    /**
     * Each bind_phone cancel and commit name comes as _default then _pressed on consecutive
     * values: cancel at 2131231049 and 2131231050, commit at 2131231051 and 2131231052.
     */
    public static final int accountsdk_bind_phone_cancel_default = 2131231049;

    public static final int accountsdk_bind_phone_cancel_pressed = 2131231050;

    public static final int accountsdk_bind_phone_commit_default = 2131231051;

    public static final int accountsdk_bind_phone_commit_pressed = 2131231052;

    public static final int accountsdk_btn_selector = 2131231053;

    /**
     * checkbox_checked sorts before checkbox_unchecked, so the checked state holds the lower
     * value, 2131231054, and unchecked holds the next one, 2131231055.
     */
    public static final int accountsdk_checkbox_checked = 2131231054;

    public static final int accountsdk_checkbox_unchecked = 2131231055;

    public static final int accountsdk_color_cursor = 2131231056;

    public static final int accountsdk_common_btn_white_bg = 2131231057;

    public static final int accountsdk_down_arrow = 2131231058;

    public static final int accountsdk_login_btn = 2131231059;

    public static final int accountsdk_login_btn_new = 2131231060;

    public static final int accountsdk_login_color_selector = 2131231061;

    public static final int accountsdk_new_account_login_btn_pressed = 2131231062;

    public static final int accountsdk_new_account_reg_btn_pressed = 2131231063;

    public static final int accountsdk_new_pwd_hid = 2131231064;

    public static final int accountsdk_new_pwd_show = 2131231065;

    public static final int accountsdk_new_reg_btn = 2131231066;

    public static final int accountsdk_title_close_btn = 2131231067;

    public static final int accountsdk_title_close_btn_bg_default = 2131231068;

    public static final int accountsdk_title_close_btn_bg_selected = 2131231069;

    /**
     * Last accountsdk_ field. The prefix spans 2131231026 to 2131231070, which is 45 consecutive
     * values and 45 fields.
     */
    public static final int accountsdk_vigour_btn_check_light = 2131231070;

    /**
     * avd_hide_password and avd_show_password hold 2131231071 and 2131231072; the hide form is
     * lower only because h sorts before s.
     */
    public static final int avd_hide_password = 2131231071;

    public static final int avd_show_password = 2131231072;

    public static final int background_round_circle_rom15_0 = 2131231073;

    public static final int bg_intelligence_face_memory_guide = 2131231074;

    public static final int bg_ocr_recognize = 2131231075;

    /**
     * The eight btn_checkbox and btn_radio fields occupy 2131231076 through 2131231083. The two
     * static checkbox states are not adjacent: checked_mtrl is 2131231076 and unchecked_mtrl is
     * 2131231078, with the checked_to_unchecked animation name sorted between them.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231076;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231077;

    public static final int btn_checkbox_unchecked_mtrl = 2131231078;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231079;

    public static final int btn_radio_off_mtrl = 2131231080;

    /**
     * The radio fields interleave the same way: off_mtrl at 2131231080, its off_to_on animation at
     * 2131231081, on_mtrl at 2131231082 and on_to_off at 2131231083.
     */
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231081;

    public static final int btn_radio_on_mtrl = 2131231082;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231083;

    public static final int button_small_bg = 2131231084;

    public static final int clear = 2131231085;

    /**
     * First cm_ field, at 2131231086. The cm_ prefix runs to 2131231193 and holds 107 fields. That
     * is one fewer than the 108 numbers in the span, because 2131231191 belongs to no field.
     */
    public static final int cm_auto_chat_micro_phone = 2131231086;

    public static final int cm_auto_chat_micro_phone_white = 2131231087;

    public static final int cm_cancel = 2131231088;

    /**
     * cm_chat_bg and cm_chat_bg_night are adjacent, at 2131231089 and 2131231090, because no other
     * name sorts between them.
     */
    public static final int cm_chat_bg = 2131231089;

    public static final int cm_chat_bg_night = 2131231090;

    public static final int cm_chat_image_bg = 2131231091;

    /**
     * A _night variant need not sit next to its base. cm_chat_input_bg is 2131231092, the two
     * _error names take 2131231093 and 2131231094, and cm_chat_input_bg_night lands at 2131231095,
     * three above its base.
     */
    public static final int cm_chat_input_bg = 2131231092;

    public static final int cm_chat_input_bg_error = 2131231093;

    public static final int cm_chat_input_bg_error_night = 2131231094;

    public static final int cm_chat_input_bg_night = 2131231095;

    public static final int cm_chat_item_bg = 2131231096;

    public static final int cm_faq_progress_icon = 2131231097;

    public static final int cm_find_goods_cancel_bg = 2131231098;

    public static final int cm_guide_page_intelligence_face_memory_fold_new = 2131231099;

    public static final int cm_guide_page_intelligence_face_memory_new = 2131231100;

    /**
     * Digits in the guide_pager names do not index the values: pager_0, pager_3, pager_4 and
     * pager_5 hold 2131231101 to 2131231104. Each fold variant sits exactly four above its match,
     * so pager_fold_3_new is 2131231102 plus 4, which is 2131231106. This holds only because four
     * names sort between them.
     */
    public static final int cm_guide_pager_0_new = 2131231101;

    public static final int cm_guide_pager_3_new = 2131231102;

    public static final int cm_guide_pager_4_new = 2131231103;

    public static final int cm_guide_pager_5_new = 2131231104;

    public static final int cm_guide_pager_fold_0_new = 2131231105;

    public static final int cm_guide_pager_fold_3_new = 2131231106;

    public static final int cm_guide_pager_fold_4_new = 2131231107;

    public static final int cm_guide_pager_fold_5_new = 2131231108;

    public static final int cm_ic_app_launcher = 2131231109;

    public static final int cm_ic_auto_call = 2131231110;

    public static final int cm_ic_camera = 2131231111;

    public static final int cm_ic_chat_guide = 2131231112;

    public static final int cm_ic_chat_speaking_container = 2131231113;

    public static final int cm_ic_chat_thinking = 2131231114;

    public static final int cm_ic_click_break = 2131231115;

    public static final int cm_ic_face = 2131231116;

    public static final int cm_ic_face_folder = 2131231117;

    public static final int cm_ic_face_guide = 2131231118;

    public static final int cm_ic_favorite_selected = 2131231119;

    public static final int cm_ic_favorite_unselected = 2131231120;

    public static final int cm_ic_freeze_cancel = 2131231121;

    public static final int cm_ic_freeze_floating_ball = 2131231122;

    public static final int cm_ic_freeze_more = 2131231123;

    public static final int cm_ic_guide_decor = 2131231124;

    public static final int cm_ic_guide_line_fold = 2131231125;

    public static final int cm_ic_guide_line_phone = 2131231126;

    public static final int cm_ic_live_switch_camera = 2131231127;

    public static final int cm_ic_orc_recognize_arrow = 2131231128;

    public static final int cm_ic_privacy_policy = 2131231129;

    public static final int cm_ic_save = 2131231130;

    public static final int cm_ic_saved = 2131231131;

    public static final int cm_ic_settings_folder = 2131231132;

    public static final int cm_ic_settings_new = 2131231133;

    public static final int cm_ic_share = 2131231134;

    public static final int cm_ic_shared = 2131231135;

    public static final int cm_ic_switch_camera = 2131231136;

    public static final int cm_ic_switch_text = 2131231137;

    public static final int cm_ic_take_photo = 2131231138;

    public static final int cm_ic_take_photo_back = 2131231139;

    public static final int cm_ic_text = 2131231140;

    public static final int cm_ic_text_bkg = 2131231141;

    /**
     * The five cm_ic_tone_color fields take 2131231142 to 2131231146 in name order. f245 precedes
     * the m names, and m10 precedes m193, which precedes m24, because characters are compared one
     * at a time rather than as numbers.
     */
    public static final int cm_ic_tone_color_f245 = 2131231142;

    public static final int cm_ic_tone_color_m10 = 2131231143;

    public static final int cm_ic_tone_color_m193 = 2131231144;

    public static final int cm_ic_tone_color_m24 = 2131231145;

    public static final int cm_ic_tone_color_yige = 2131231146;

    public static final int cm_ic_vivo_settings = 2131231147;

    public static final int cm_ic_vivo_settings_small = 2131231148;

    public static final int cm_ic_welcome_floating_ball = 2131231149;

    public static final int cm_icon_auto_chat_exit = 2131231150;

    public static final int cm_icon_auto_chat_pause = 2131231151;

    public static final int cm_icon_auto_chat_play = 2131231152;

    /**
     * retake_enable is 2131231153 and retake_un_enable is 2131231154. The two states differ by
     * one, and this class offers no way to derive one from the other.
     */
    public static final int cm_icon_auto_chat_retake_enable = 2131231153;

    public static final int cm_icon_auto_chat_retake_un_enable = 2131231154;

    public static final int cm_icon_auto_chat_switch_text = 2131231155;

    public static final int cm_icon_chat_bar_camera = 2131231156;

    public static final int cm_icon_chat_bar_camera_disable = 2131231157;

    /**
     * cm_icon_chat_bar_voice and its _night form are adjacent at 2131231158 and 2131231159, and so
     * are cm_icon_chat_close and its _night form at 2131231160 and 2131231161. Compare
     * cm_chat_input_bg, where the gap is three.
     */
    public static final int cm_icon_chat_bar_voice = 2131231158;

    public static final int cm_icon_chat_bar_voice_night = 2131231159;

    public static final int cm_icon_chat_close = 2131231160;

    public static final int cm_icon_chat_close_night = 2131231161;

    public static final int cm_icon_message_item_copy = 2131231162;

    public static final int cm_icon_send_fail = 2131231163;

    public static final int cm_icon_send_msg = 2131231164;

    public static final int cm_img_answer_head = 2131231165;

    public static final int cm_list_favorite = 2131231166;

    public static final int cm_live_qa_check = 2131231167;

    public static final int cm_live_recognize_qa_off = 2131231168;

    public static final int cm_live_recognize_qa_on = 2131231169;

    public static final int cm_live_speaking_bg = 2131231170;

    public static final int cm_live_text_bg = 2131231171;

    public static final int cm_live_volume_down = 2131231172;

    public static final int cm_live_volume_up = 2131231173;

    public static final int cm_notification_small_icon = 2131231174;

    public static final int cm_rp_bomb_share = 2131231175;

    public static final int cm_search_no_result = 2131231176;

    public static final int cm_select_icon_chat_camera = 2131231177;

    public static final int cm_select_icon_chat_camera_night = 2131231178;

    public static final int cm_selected_ic_bkg = 2131231179;

    /**
     * cm_selected_ic_document_detect (2131231180) and cm_un_selected_ic_document_detect
     * (2131231189) are nine apart, and the face_detect pair, 2131231181 and 2131231190, is also
     * nine apart. The equal distance lasts only while no name is added or removed between them.
     */
    public static final int cm_selected_ic_document_detect = 2131231180;

    public static final int cm_selected_ic_face_detect = 2131231181;

    public static final int cm_sub_title_bg = 2131231182;

    public static final int cm_sub_title_bg_night = 2131231183;

    public static final int cm_svg_copy_all = 2131231184;

    public static final int cm_svg_guide_icon = 2131231185;

    public static final int cm_svg_select_all = 2131231186;

    public static final int cm_svg_toolbar_icon_search = 2131231187;

    public static final int cm_symbol_normal_bkg = 2131231188;

    public static final int cm_un_selected_ic_document_detect = 2131231189;

    /**
     * Highest value before the first skip: 2131231190. From the first field through here the
     * values count up by one, so a field's value minus 2131230944 equals its zero-based position,
     * which is 246 for this one.
     */
    public static final int cm_un_selected_ic_face_detect = 2131231190;

    /**
     * The count resumes at 2131231192, and no field holds 2131231191. From this field on, the
     * offset runs one ahead of the position: cm_wave_bg has zero-based position 247, but
     * 2131231192 minus 2131230944 is 248.
     */
    public static final int cm_wave_bg = 2131231192;

    public static final int cm_welcome_light_on = 2131231193;

    public static final int common_edit_view_edit_area_rom15_0 = 2131231194;

    public static final int cover = 2131231195;

    public static final int design_fab_background = 2131231196;

    /**
     * design_ic_visibility and design_ic_visibility_off sit at 2131231197 and 2131231198, with the
     * _off form one above because it is the longer name with the same prefix.
     */
    public static final int design_ic_visibility = 2131231197;

    public static final int design_ic_visibility_off = 2131231198;

    public static final int design_password_eye = 2131231199;

    public static final int design_snackbar_background = 2131231200;

    public static final int dialog_agree_bg = 2131231201;

    public static final int down_arrow = 2131231202;

    /**
     * face_photo_cancel_icon holds 2131231204, two above down_arrow at 2131231202. No field holds
     * 2131231203, so from here the offset from 2131230944 is two more than the zero-based
     * position: 260 against 258.
     */
    public static final int face_photo_cancel_icon = 2131231204;

    public static final int faq_no_net = 2131231205;

    public static final int find_goods_accurate_icon = 2131231206;

    public static final int find_goods_finding_toast_bg = 2131231207;

    public static final int find_goods_inaccurate_icon = 2131231208;

    public static final int find_goods_indicator_bg = 2131231209;

    public static final int find_goods_uncertain_icon = 2131231210;

    public static final int footer_mask_view_background = 2131231211;

    public static final int google_icon = 2131231212;

    public static final int header_mask_view_background = 2131231213;

    /**
     * The ic_ fields run from 2131231214 to 2131231232, which is nineteen consecutive values.
     * ic_copy, ic_copy_all and ic_copy_unenable take 2131231217 to 2131231219 in that order.
     */
    public static final int ic_arrow_down_24dp = 2131231214;

    public static final int ic_clock_black_24dp = 2131231215;

    public static final int ic_close = 2131231216;

    public static final int ic_copy = 2131231217;

    public static final int ic_copy_all = 2131231218;

    public static final int ic_copy_unenable = 2131231219;

    public static final int ic_keyboard_black_24dp = 2131231220;

    /**
     * ic_m3_ names precede ic_mtrl_ names because the digit 3 sorts before the letter t. That
     * places the three m3 chip icons at 2131231221 to 2131231223 and the four mtrl icons at
     * 2131231224 to 2131231227.
     */
    public static final int ic_m3_chip_check = 2131231221;

    public static final int ic_m3_chip_checked_circle = 2131231222;

    public static final int ic_m3_chip_close = 2131231223;

    public static final int ic_mtrl_checked_circle = 2131231224;

    public static final int ic_mtrl_chip_checked_black = 2131231225;

    public static final int ic_mtrl_chip_checked_circle = 2131231226;

    public static final int ic_mtrl_chip_close_circle = 2131231227;

    public static final int ic_net_error = 2131231228;

    public static final int ic_no_net = 2131231229;

    public static final int ic_search = 2131231230;

    public static final int ic_server_error = 2131231231;

    public static final int ic_share = 2131231232;

    public static final int list_item_selector = 2131231233;

    public static final int login_replay_confirm_main = 2131231234;

    public static final int m3_appbar_background = 2131231235;

    public static final int m3_popupmenu_background_overlay = 2131231236;

    public static final int m3_radiobutton_ripple = 2131231237;

    public static final int m3_selection_control_ripple = 2131231238;

    public static final int m3_tabs_background = 2131231239;

    public static final int m3_tabs_line_indicator = 2131231240;

    public static final int m3_tabs_rounded_line_indicator = 2131231241;

    public static final int m3_tabs_transparent_background = 2131231242;

    /**
     * material_cursor_drawable holds 2131231245, three above m3_tabs_transparent_background at
     * 2131231242. No field holds 2131231243 or 2131231244, so from here the offset from 2131230944
     * exceeds the zero-based position by four: 301 against 297.
     */
    public static final int material_cursor_drawable = 2131231245;

    public static final int material_ic_calendar_black_24dp = 2131231246;

    public static final int material_ic_clear_black_24dp = 2131231247;

    public static final int material_ic_edit_black_24dp = 2131231248;

    /**
     * The four keyboard_arrow names sort as left, next, previous, right and hold 2131231249 to
     * 2131231252. Because the order follows spelling, left and right are not adjacent.
     */
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231249;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231250;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231251;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231252;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131231253;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131231254;

    public static final int mtrl_dialog_background = 2131231255;

    public static final int mtrl_dropdown_arrow = 2131231256;

    public static final int mtrl_ic_arrow_drop_down = 2131231257;

    public static final int mtrl_ic_arrow_drop_up = 2131231258;

    public static final int mtrl_ic_cancel = 2131231259;

    public static final int mtrl_ic_error = 2131231260;

    public static final int mtrl_navigation_bar_item_background = 2131231261;

    public static final int mtrl_popupmenu_background = 2131231262;

    public static final int mtrl_popupmenu_background_overlay = 2131231263;

    public static final int mtrl_tabs_default_indicator = 2131231264;

    public static final int navigation_empty_icon = 2131231265;

    public static final int next_arrow_up = 2131231266;

    /**
     * The no_select_eye fields (2131231267 to 2131231269) and select_eye_dark_hiding (2131231481)
     * are 212 to 214 apart, because names starting with n and s sort far apart. Nothing in the
     * numbers ties these fields together.
     */
    public static final int no_select_eye_dark_show = 2131231267;

    public static final int no_select_eye_hiding = 2131231268;

    public static final int no_select_eye_show = 2131231269;

    public static final int notification_action_background = 2131231270;

    /**
     * notification_bg is 2131231271, and its longer forms follow: bg_low, low_normal and
     * low_pressed at 2131231272 to 2131231274, then bg_normal at 2131231275 and bg_normal_pressed
     * at 2131231276. Each form therefore sits one to five above the base, depending on how many
     * longer names sort before it.
     */
    public static final int notification_bg = 2131231271;

    public static final int notification_bg_low = 2131231272;

    public static final int notification_bg_low_normal = 2131231273;

    public static final int notification_bg_low_pressed = 2131231274;

    public static final int notification_bg_normal = 2131231275;

    public static final int notification_bg_normal_pressed = 2131231276;

    public static final int notification_icon_background = 2131231277;

    public static final int notification_template_icon_bg = 2131231278;

    public static final int notification_template_icon_low_bg = 2131231279;

    public static final int notification_tile_bg = 2131231280;

    public static final int notify_panel_notification_icon_bg = 2131231281;

    /**
     * Searching this class by name and by value gives different neighbours here. By value,
     * 2131231283 comes next, held by torviria_anim_fab_rom14_0. By name,
     * preference_list_divider_material comes next, at 2131231465.
     */
    public static final int ocr_icon = 2131231282;

    /**
     * First of 182 torviria_ fields, which span 2131231283 to 2131231464 with no number skipped:
     * 2131231464 minus 2131231283 plus 1 is 182.
     */
    public static final int torviria_anim_fab_rom14_0 = 2131231283;

    public static final int torviria_badgedrawable_mark_important_rom13_5 = 2131231284;

    public static final int torviria_dialog_background_rom13_5 = 2131231285;

    public static final int torviria_dialog_scrollbar_vertical_rom13_5 = 2131231286;

    public static final int torviria_scrollbar_handle_vertical_rom13_0 = 2131231287;

    public static final int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 = 2131231288;

    public static final int torviria_toolbar_icon_back_rom13_5 = 2131231289;

    public static final int torviria_toolbar_icon_left_arrow = 2131231290;

    public static final int torviria_toolbar_icon_right_arrow = 2131231291;

    /**
     * The vcheckbox names come in pairs ending 13_5 and 14_0, with the 14_0 field one above its
     * partner. For example, all_none_anim_off_light is 2131231292 for 13_5 and 2131231293 for
     * 14_0. The suffix digits play no part in that distance.
     */
    public static final int torviria_vcheckbox_all_none_anim_off_light_13_5 = 2131231292;

    public static final int torviria_vcheckbox_all_none_anim_off_light_14_0 = 2131231293;

    public static final int torviria_vcheckbox_all_none_anim_on_light_13_5 = 2131231294;

    public static final int torviria_vcheckbox_all_none_anim_on_light_14_0 = 2131231295;

    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_13_5 = 2131231296;

    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_14_0 = 2131231297;

    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_13_5 = 2131231298;

    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_14_0 = 2131231299;

    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_13_5 = 2131231300;

    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_14_0 = 2131231301;

    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_13_5 = 2131231302;

    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_14_0 = 2131231303;

    public static final int torviria_vcheckbox_all_part_anim_off_light_13_5 = 2131231304;

    public static final int torviria_vcheckbox_all_part_anim_off_light_14_0 = 2131231305;

    public static final int torviria_vcheckbox_all_part_anim_on_light_13_5 = 2131231306;

    public static final int torviria_vcheckbox_all_part_anim_on_light_14_0 = 2131231307;

    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_13_5 = 2131231308;

    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_14_0 = 2131231309;

    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_13_5 = 2131231310;

    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_14_0 = 2131231311;

    public static final int torviria_vcheckbox_dialog_off_normal_light_13_5 = 2131231312;

    public static final int torviria_vcheckbox_dialog_off_normal_light_14_0 = 2131231313;

    public static final int torviria_vcheckbox_dialog_on_normal_light_13_5 = 2131231314;

    public static final int torviria_vcheckbox_dialog_on_normal_light_14_0 = 2131231315;

    public static final int torviria_vcheckbox_off_normal_light_13_5 = 2131231316;

    public static final int torviria_vcheckbox_off_normal_light_14_0 = 2131231317;

    public static final int torviria_vcheckbox_on_normal_light_13_5 = 2131231318;

    public static final int torviria_vcheckbox_on_normal_light_14_0 = 2131231319;

    public static final int torviria_vcheckbox_part_none_anim_off_light_13_5 = 2131231320;

    public static final int torviria_vcheckbox_part_none_anim_off_light_14_0 = 2131231321;

    public static final int torviria_vcheckbox_part_none_anim_on_light_13_5 = 2131231322;

    public static final int torviria_vcheckbox_part_none_anim_on_light_14_0 = 2131231323;

    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_13_5 = 2131231324;

    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_14_0 = 2131231325;

    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_13_5 = 2131231326;

    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_14_0 = 2131231327;

    public static final int torviria_vcheckbox_part_on_normal_light_13_5 = 2131231328;

    public static final int torviria_vcheckbox_part_on_normal_light_14_0 = 2131231329;

    public static final int torviria_vcheckbox_picture_off_normal_light_13_5 = 2131231330;

    public static final int torviria_vcheckbox_picture_off_normal_light_14_0 = 2131231331;

    public static final int torviria_vcheckbox_picture_on_normal_light_13_5 = 2131231332;

    public static final int torviria_vcheckbox_picture_on_normal_light_14_0 = 2131231333;

    public static final int torviria_vcheckbox_picture_part_on_normal_light_13_5 = 2131231334;

    /**
     * Last vcheckbox pair, at 2131231334 and 2131231335. The vcheckbox fields, starting at
     * 2131231292, fill 44 consecutive values, which is 22 alternating pairs.
     */
    public static final int torviria_vcheckbox_picture_part_on_normal_light_14_0 = 2131231335;

    public static final int torviria_vedittext_default_background_rom13_5 = 2131231336;

    public static final int torviria_vedittext_default_text_cursor_rom13_5 = 2131231337;

    public static final int torviria_vlinearmenu_background_rom13_5 = 2131231338;

    public static final int torviria_vlinearmenu_icon_more_rom13_5 = 2131231339;

    public static final int torviria_vlistitem_badge_background_rom13_0 = 2131231340;

    public static final int torviria_vlistitem_content_icon_arrow_right_disable_rom14_0 = 2131231341;

    public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 = 2131231342;

    /**
     * The content arrow_right_normal name has three suffixed forms, rom14_0, rom16_0 and vos7_0,
     * at 2131231342 to 2131231344. Their order comes from r sorting before v and then
     * digit-by-digit comparison.
     */
    public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom16_0 = 2131231343;

    public static final int torviria_vlistitem_content_icon_arrow_right_normal_vos7_0 = 2131231344;

    public static final int torviria_vlistitem_content_icon_arrow_right_rom14_0 = 2131231345;

    /**
     * Each heading_icon field sits five above the content_icon field with the same ending, because
     * the five content names fill the values between them. For example, disable_rom14_0 is
     * 2131231341 for content and 2131231346 for heading.
     */
    public static final int torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0 = 2131231346;

    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 = 2131231347;

    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom16_0 = 2131231348;

    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0 = 2131231349;

    public static final int torviria_vlistitem_heading_icon_arrow_right_rom14_0 = 2131231350;

    public static final int torviria_vlistitem_icon_arrow_disable_rom13_0 = 2131231351;

    /**
     * Within arrow_down, the plain suffixed name sorts after the _normal and _pressed forms,
     * because r follows both n and p. So arrow_down_rom13_5 is 2131231357, above normal_rom13_5 at
     * 2131231352 and pressed_rom13_5 at 2131231355.
     */
    public static final int torviria_vlistitem_icon_arrow_down_normal_rom13_5 = 2131231352;

    public static final int torviria_vlistitem_icon_arrow_down_normal_rom14_0 = 2131231353;

    public static final int torviria_vlistitem_icon_arrow_down_normal_vos7_0 = 2131231354;

    public static final int torviria_vlistitem_icon_arrow_down_pressed_rom13_5 = 2131231355;

    public static final int torviria_vlistitem_icon_arrow_down_pressed_rom14_0 = 2131231356;

    public static final int torviria_vlistitem_icon_arrow_down_rom13_5 = 2131231357;

    public static final int torviria_vlistitem_icon_arrow_down_rom14_0 = 2131231358;

    public static final int torviria_vlistitem_icon_arrow_normal_rom13_0 = 2131231359;

    public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5 = 2131231360;

    public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0 = 2131231361;

    public static final int torviria_vlistitem_icon_arrow_rom13_0 = 2131231362;

    /**
     * The arrow_up group mirrors arrow_down but has no vos7_0 form, so the distance between
     * matching fields is not constant. normal_rom13_5 goes from 2131231352 to 2131231363, eleven
     * apart, while pressed_rom13_5 goes from 2131231355 to 2131231365, ten apart.
     */
    public static final int torviria_vlistitem_icon_arrow_up_normal_rom13_5 = 2131231363;

    public static final int torviria_vlistitem_icon_arrow_up_normal_rom14_0 = 2131231364;

    public static final int torviria_vlistitem_icon_arrow_up_pressed_rom13_5 = 2131231365;

    public static final int torviria_vlistitem_icon_arrow_up_pressed_rom14_0 = 2131231366;

    public static final int torviria_vlistitem_icon_arrow_up_rom13_5 = 2131231367;

    public static final int torviria_vlistitem_icon_arrow_up_rom14_0 = 2131231368;

    public static final int torviria_vlistpopupwindow_dot_rom13_0 = 2131231369;

    public static final int torviria_vlistpopupwindow_popup_background_rom13_0 = 2131231370;

    public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 2131231371;

    /**
     * The four vpageindicator fields sort black before white and selected before unselected, which
     * puts them at 2131231372 to 2131231375.
     */
    public static final int torviria_vpageindicator_black_indicator_selected = 2131231372;

    public static final int torviria_vpageindicator_black_indicator_unselected = 2131231373;

    public static final int torviria_vpageindicator_white_indicator_selected = 2131231374;

    /**
     * Highest value before the documented vprogress group, 2131231375. From the first torviria_
     * field through here there are 93 fields, covering 2131231283 to 2131231375.
     */
    public static final int torviria_vpageindicator_white_indicator_unselected = 2131231375;

    /**
     * torviria_vprogress_light_v17_rom13_5 and torviria_vprogress_light_rom13_5 are distinct
     * fields with distinct values, 2131231380 and 2131231378. Code choosing between them by
     * platform level has to test the level itself. This class offers no fallback from one to the
     * other.
     */
    public static final int torviria_vprogress_light_change_color_rom13_5 = 2131231376;

    /**
     * drawable_rom12_0 at 2131231377 sorts between the change_color form at 2131231376 and the
     * plain light_rom13_5 at 2131231378. That plain field is therefore two above its change_color
     * name, while the v17 plain field, 2131231380, is only one above its change_color name,
     * 2131231379.
     */
    public static final int torviria_vprogress_light_drawable_rom12_0 = 2131231377;

    public static final int torviria_vprogress_light_rom13_5 = 2131231378;

    public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 2131231379;

    public static final int torviria_vprogress_light_v17_rom13_5 = 2131231380;

    public static final int torviria_vprogressbar_horizontal_fos14_0 = 2131231381;

    /**
     * The four vradiobutton fields hold anim_off at 2131231382, anim_on at 2131231383, off_normal
     * at 2131231384 and on_normal at 2131231385. The animated pair precedes the static pair
     * because a sorts before o.
     */
    public static final int torviria_vradiobutton_light_anim_off_13_5 = 2131231382;

    public static final int torviria_vradiobutton_light_anim_on_13_5 = 2131231383;

    public static final int torviria_vradiobutton_off_normal_light_13_5 = 2131231384;

    public static final int torviria_vradiobutton_on_normal_light_13_5 = 2131231385;

    /**
     * vsearchview2_back_icon_rom13_5 (2131231386) and vsearchview_back_icon_rom13_5 (2131231388)
     * differ in one character and hold different values. The 2 directly after vsearchview sorts
     * before the underscore, so the vsearchview2 name comes first.
     */
    public static final int torviria_vsearchview2_back_icon_rom13_5 = 2131231386;

    public static final int torviria_vsearchview_2_content_bg_rom13_0 = 2131231387;

    public static final int torviria_vsearchview_back_icon_rom13_5 = 2131231388;

    public static final int torviria_vsearchview_back_icon_rom16_0 = 2131231389;

    /**
     * The vsearchview_back_icon forms take 2131231388 for rom13_5, 2131231389 for rom16_0,
     * 2131231390 for vos5_0 and 2131231391 for vos6_0. Their suffixes sort by character, r before
     * v, then digit by digit.
     */
    public static final int torviria_vsearchview_back_icon_vos5_0 = 2131231390;

    public static final int torviria_vsearchview_back_icon_vos6_0 = 2131231391;

    public static final int torviria_vsearchview_icon_clear_dark_rom13_0 = 2131231392;

    public static final int torviria_vsearchview_icon_clear_light_rom13_0 = 2131231393;

    public static final int torviria_vsearchview_icon_search_dark_rom13_0 = 2131231394;

    public static final int torviria_vsearchview_search_indicator_icon_rom13_0 = 2131231395;

    public static final int torviria_vsearchview_text_cursor_rom13_0 = 2131231396;

    public static final int torviria_vsearchview_view_icon_search_light_rom13_0 = 2131231397;

    public static final int torviria_vspinner_tick_rom13_0 = 2131231398;

    public static final int torviria_vtablayout_background_rom13_0 = 2131231399;

    public static final int torviria_vtablayout_background_vos5_0 = 2131231400;

    public static final int torviria_vtablayout_default_indicator_rom13_0 = 2131231401;

    public static final int torviria_vtablayout_icon_mask_bg_rom13_0 = 2131231402;

    /**
     * The four vtipspopupwindow arrow fields follow spelling: bottom, left, right, top, at
     * 2131231403 to 2131231406. So bottom and top are three apart, while left and right happen to
     * be adjacent.
     */
    public static final int torviria_vtipspopupwindow_arrow_bottom_rom14_0 = 2131231403;

    public static final int torviria_vtipspopupwindow_arrow_left_rom14_0 = 2131231404;

    public static final int torviria_vtipspopupwindow_arrow_right_rom14_0 = 2131231405;

    public static final int torviria_vtipspopupwindow_arrow_top_rom14_0 = 2131231406;

    public static final int torviria_vtipspopupwindow_exit_rom13_5 = 2131231407;

    public static final int torviria_vtipspopupwindow_help_exit_rom14_0 = 2131231408;

    public static final int torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0 = 2131231409;

    public static final int torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0 = 2131231410;

    public static final int torviria_vtipspopupwindow_tool_exit_rom14_0 = 2131231411;

    /**
     * First of 53 vtoolbar_icon fields, which cover 2131231412 to 2131231464: 2131231464 minus
     * 2131231412 plus 1 is 53.
     */
    public static final int torviria_vtoolbar_icon_add_rom13_5 = 2131231412;

    public static final int torviria_vtoolbar_icon_adjust_font_rom13_5 = 2131231413;

    public static final int torviria_vtoolbar_icon_all_view_rom13_5 = 2131231414;

    public static final int torviria_vtoolbar_icon_camera_rom13_5 = 2131231415;

    public static final int torviria_vtoolbar_icon_choose_rom13_5 = 2131231416;

    public static final int torviria_vtoolbar_icon_close_x_rom13_5 = 2131231417;

    public static final int torviria_vtoolbar_icon_complete_rom13_5 = 2131231418;

    public static final int torviria_vtoolbar_icon_contact_rom13_5 = 2131231419;

    public static final int torviria_vtoolbar_icon_convert_doc_rom13_5 = 2131231420;

    public static final int torviria_vtoolbar_icon_delete_rom13_5 = 2131231421;

    public static final int torviria_vtoolbar_icon_delivery_rom13_5 = 2131231422;

    public static final int torviria_vtoolbar_icon_details_rom13_5 = 2131231423;

    public static final int torviria_vtoolbar_icon_edit_rom13_5 = 2131231424;

    public static final int torviria_vtoolbar_icon_email_rom13_5 = 2131231425;

    public static final int torviria_vtoolbar_icon_export_rom13_5 = 2131231426;

    public static final int torviria_vtoolbar_icon_filter_rom13_5 = 2131231427;

    public static final int torviria_vtoolbar_icon_fun_description_rom13_5 = 2131231428;

    public static final int torviria_vtoolbar_icon_game_data_rom13_5 = 2131231429;

    public static final int torviria_vtoolbar_icon_help_rom13_5 = 2131231430;

    public static final int torviria_vtoolbar_icon_history_rom13_5 = 2131231431;

    public static final int torviria_vtoolbar_icon_home_rom13_5 = 2131231432;

    public static final int torviria_vtoolbar_icon_label_rom13_5 = 2131231433;

    public static final int torviria_vtoolbar_icon_like_rom13_5 = 2131231434;

    public static final int torviria_vtoolbar_icon_list_rom13_5 = 2131231435;

    /**
     * listen_off and listen_on hold 2131231436 and 2131231437, with off lower because f sorts
     * before n.
     */
    public static final int torviria_vtoolbar_icon_listen_off_rom13_5 = 2131231436;

    public static final int torviria_vtoolbar_icon_listen_on_rom13_5 = 2131231437;

    public static final int torviria_vtoolbar_icon_menu_rom13_5 = 2131231438;

    public static final int torviria_vtoolbar_icon_message_rom13_5 = 2131231439;

    public static final int torviria_vtoolbar_icon_more_rom13_5 = 2131231440;

    public static final int torviria_vtoolbar_icon_music_recognizer_rom13_5 = 2131231441;

    /**
     * vtoolbar_icon_next is 2131231442 and vtoolbar_icon_previous is 2131231446, four apart,
     * because option, palace_grid and picture sort between them.
     */
    public static final int torviria_vtoolbar_icon_next_rom13_5 = 2131231442;

    public static final int torviria_vtoolbar_icon_option_rom13_5 = 2131231443;

    public static final int torviria_vtoolbar_icon_palace_grid_rom13_5 = 2131231444;

    public static final int torviria_vtoolbar_icon_picture_rom13_5 = 2131231445;

    public static final int torviria_vtoolbar_icon_previous_rom13_5 = 2131231446;

    public static final int torviria_vtoolbar_icon_projection_screen_rom13_5 = 2131231447;

    public static final int torviria_vtoolbar_icon_ring_bell_rom13_5 = 2131231448;

    public static final int torviria_vtoolbar_icon_save_rom13_5 = 2131231449;

    public static final int torviria_vtoolbar_icon_scan_card_rom13_5 = 2131231450;

    public static final int torviria_vtoolbar_icon_scan_rom13_5 = 2131231451;

    public static final int torviria_vtoolbar_icon_schedule_rom13_5 = 2131231452;

    public static final int torviria_vtoolbar_icon_search_rom13_5 = 2131231453;

    public static final int torviria_vtoolbar_icon_settings_rom13_5 = 2131231454;

    public static final int torviria_vtoolbar_icon_share_rom13_5 = 2131231455;

    public static final int torviria_vtoolbar_icon_shop_cart_rom13_5 = 2131231456;

    public static final int torviria_vtoolbar_icon_sort_rom13_5 = 2131231457;

    public static final int torviria_vtoolbar_icon_timer_rom13_5 = 2131231458;

    public static final int torviria_vtoolbar_icon_traffic_switch_rom13_5 = 2131231459;

    public static final int torviria_vtoolbar_icon_unlock_rom13_5 = 2131231460;

    public static final int torviria_vtoolbar_icon_video_rom13_5 = 2131231461;

    public static final int torviria_vtoolbar_icon_voice_rom13_5 = 2131231462;

    /**
     * window_scale_big_vos6 (2131231463) and window_scale_small_rom13_5 (2131231464) are adjacent
     * although their suffixes differ. 2131231464 is the highest torviria_ value.
     */
    public static final int torviria_vtoolbar_icon_window_scale_big_vos6 = 2131231463;

    public static final int torviria_vtoolbar_icon_window_scale_small_rom13_5 = 2131231464;

    /**
     * preference_list_divider_material at 2131231465 is one above the last torviria_ value. From
     * here, the 75 values up to 2131231539 have no skip.
     */
    public static final int preference_list_divider_material = 2131231465;

    public static final int privacy_dialog_bg = 2131231466;

    /**
     * Each recognize_ocr action has its disable icon one below its plain icon, because
     * _disable_icon sorts before _icon. The pairs are choice at 2131231468 and 2131231469, copy at
     * 2131231470 and 2131231471, search at 2131231472 and 2131231473, and share at 2131231474 and
     * 2131231475.
     */
    public static final int recognize_ocr_cancel = 2131231467;

    public static final int recognize_ocr_choice_disable_icon = 2131231468;

    public static final int recognize_ocr_choice_icon = 2131231469;

    public static final int recognize_ocr_copy_disable_icon = 2131231470;

    public static final int recognize_ocr_copy_icon = 2131231471;

    public static final int recognize_ocr_search_disable_icon = 2131231472;

    public static final int recognize_ocr_search_icon = 2131231473;

    public static final int recognize_ocr_share_disable_icon = 2131231474;

    public static final int recognize_ocr_share_icon = 2131231475;

    /**
     * record_arrows and record_arrows_rtl hold 2131231476 and 2131231477; the _rtl form is the
     * longer name and so takes the higher value.
     */
    public static final int record_arrows = 2131231476;

    public static final int record_arrows_rtl = 2131231477;

    public static final int register_replay_realname_icon = 2131231478;

    public static final int register_replay_register_date_icon = 2131231479;

    public static final int scrollbar = 2131231480;

    public static final int select_eye_dark_hiding = 2131231481;

    public static final int selected_tab_background = 2131231482;

    /**
     * shape_round_corner and shape_round_corner_disable hold 2131231483 and 2131231484, adjacent
     * by the same prefix rule.
     */
    public static final int shape_round_corner = 2131231483;

    public static final int shape_round_corner_disable = 2131231484;

    public static final int test_custom_background = 2131231485;

    public static final int test_level_drawable = 2131231486;

    /**
     * tooltip_frame_dark and tooltip_frame_light hold 2131231487 and 2131231488, with dark lower
     * because d sorts before l.
     */
    public static final int tooltip_frame_dark = 2131231487;

    public static final int tooltip_frame_light = 2131231488;

    public static final int txt_more = 2131231489;

    public static final int vivo_logo = 2131231490;

    /**
     * Two five-frame animation sets follow: the color set at 2131231491 to 2131231495 and the
     * white set at 2131231496 to 2131231500. Frame n of the white set is therefore frame n of the
     * color set plus 5; frame 2, for instance, is 2131231493 in the color set and 2131231498 in
     * the white set.
     */
    public static final int vivo_noti_download_anim_color_0_rom3 = 2131231491;

    public static final int vivo_noti_download_anim_color_1_rom3 = 2131231492;

    public static final int vivo_noti_download_anim_color_2_rom3 = 2131231493;

    public static final int vivo_noti_download_anim_color_3_rom3 = 2131231494;

    public static final int vivo_noti_download_anim_color_4_rom3 = 2131231495;

    public static final int vivo_noti_download_anim_white_0_rom3 = 2131231496;

    public static final int vivo_noti_download_anim_white_1_rom3 = 2131231497;

    public static final int vivo_noti_download_anim_white_2_rom3 = 2131231498;

    public static final int vivo_noti_download_anim_white_3_rom3 = 2131231499;

    public static final int vivo_noti_download_anim_white_4_rom3 = 2131231500;

    /**
     * These four checkbox fields sort as checked_normal, select, svg and unchecked_normal and hold
     * 2131231501 to 2131231504. The checked and unchecked states are three apart rather than
     * adjacent.
     */
    public static final int vivo_upgrade_checkbox_checked_normal = 2131231501;

    public static final int vivo_upgrade_checkbox_select = 2131231502;

    public static final int vivo_upgrade_checkbox_svg = 2131231503;

    public static final int vivo_upgrade_checkbox_unchecked_normal = 2131231504;

    public static final int vivo_upgrade_dialog_bg = 2131231505;

    public static final int vivo_upgrade_dialog_bg_vos20 = 2131231506;

    public static final int vivo_upgrade_dialog_os11_btnemphasize = 2131231507;

    public static final int vivo_upgrade_dialog_os11_btnnoemphasize = 2131231508;

    public static final int vivo_upgrade_dialog_os20_btnemphasize = 2131231509;

    public static final int vivo_upgrade_dialog_os20_checkbox_selected_bg_svg = 2131231510;

    public static final int vivo_upgrade_dialog_os20_checkbox_unselected_svg = 2131231511;

    public static final int vivo_upgrade_download_notification_icon = 2131231512;

    public static final int vivo_upgrade_download_notification_icon_android8 = 2131231513;

    public static final int vivo_upgrade_download_notification_icon_black = 2131231514;

    public static final int vivo_upgrade_download_notification_icon_image = 2131231515;

    public static final int vivo_upgrade_download_notification_icon_rom3 = 2131231516;

    public static final int vivo_upgrade_download_notification_icon_white = 2131231517;

    public static final int vivo_upgrade_downloadfailed_notification_icon = 2131231518;

    public static final int vivo_upgrade_downloadfailed_notification_icon_rom3 = 2131231519;

    public static final int vivo_upgrade_jar_stat2_sys_download_rom3 = 2131231520;

    public static final int vivo_upgrade_jar_stat3_sys_download_anim_b_rom3 = 2131231521;

    public static final int vivo_upgrade_jar_stat3_sys_download_anim_w_rom3 = 2131231522;

    /**
     * A third color frame set, with a rom4 suffix, holds 2131231523 to 2131231527. Its frame n is
     * the rom3 color frame n plus 32; frame 0, for example, is 2131231491 in the rom3 set and
     * 2131231523 here.
     */
    public static final int vivo_upgrade_noti_download_anim_color_0_rom4 = 2131231523;

    public static final int vivo_upgrade_noti_download_anim_color_1_rom4 = 2131231524;

    public static final int vivo_upgrade_noti_download_anim_color_2_rom4 = 2131231525;

    public static final int vivo_upgrade_noti_download_anim_color_3_rom4 = 2131231526;

    public static final int vivo_upgrade_noti_download_anim_color_4_rom4 = 2131231527;

    /**
     * The four downloadfailed fields hold black at 2131231528, black_rom8 at 2131231529, white at
     * 2131231530 and white_rom8 at 2131231531, so each _rom8 form is one above its base name.
     */
    public static final int vivo_upgrade_notify_downloadfailed_black = 2131231528;

    public static final int vivo_upgrade_notify_downloadfailed_black_rom8 = 2131231529;

    public static final int vivo_upgrade_notify_downloadfailed_white = 2131231530;

    public static final int vivo_upgrade_notify_downloadfailed_white_rom8 = 2131231531;

    public static final int vivo_upgrade_progress_horizontal = 2131231532;

    public static final int vivo_upgrade_progress_horizontal_os20 = 2131231533;

    public static final int vivo_upgrade_progress_horizontal_vos = 2131231534;

    public static final int vivo_upgrade_progress_indeterminate_horizontal = 2131231535;

    /**
     * The three indeterminate fields end in the digits 1 to 3 and hold 2131231536 to 2131231538,
     * so digit n maps to 2131231535 plus n. That relation comes from sorting and holds only for
     * these three.
     */
    public static final int vivo_upgrade_progressbar_indeterminate1 = 2131231536;

    public static final int vivo_upgrade_progressbar_indeterminate2 = 2131231537;

    public static final int vivo_upgrade_progressbar_indeterminate3 = 2131231538;

    /**
     * Highest value, 2131231539. It lies 16252108 below Integer.MAX_VALUE (2147483647), so every
     * value in the class is a positive int that needs no long arithmetic. The 592 fields and the
     * four skipped numbers together make up the 596 values from 2131230944 to here.
     */
    public static final int vivo_upgrade_stat_sys_download_android8 = 2131231539;

    /**
     * Private and empty, so no instance exists beyond what reflection could create. All access
     * goes through the static fields, which need no object.
     */
    private R$drawable() {
    }
}

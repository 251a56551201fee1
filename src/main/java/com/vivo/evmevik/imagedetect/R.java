package com.vivo.evmevik.imagedetect;

public final class R {
  private R() {}

  public static final class plurals {
    private plurals() {}

    public static final int cm_download_tips_mobile_has_model_old_user = 0x7f0d0000;

    public static final int cm_download_tips_mobile_new_user = 0x7f0d0001;

    public static final int cm_download_tips_mobile_old_user = 0x7f0d0002;

    public static final int cm_download_tips_wlan = 0x7f0d0003;

    public static final int cm_download_tips_wlan_new_user = 0x7f0d0004;

    public static final int cm_download_tips_wlan_old_user = 0x7f0d0005;

    public static final int cm_speech_rate_grade = 0x7f0d0006;

    public static final int mtrl_badge_content_description = 0x7f0d0007;
  }

  public static final class raw {
    private raw() {}

    public static final int arc_board_light = 0x7f0e0000;

    public static final int arc_trans_board_light = 0x7f0e0001;

    public static final int background_diffusion_in = 0x7f0e0002;

    public static final int base_color_plate_effect = 0x7f0e0003;

    public static final int base_color_plate_frag = 0x7f0e0004;

    public static final int big_island_diffuse_light = 0x7f0e0005;

    public static final int blur_filter_shader_radius = 0x7f0e0006;

    public static final int bubble_ambient_light = 0x7f0e0007;

    public static final int bubble_gradient_light = 0x7f0e0008;

    public static final int cicle_transition_light_gradient_effect = 0x7f0e0009;

    public static final int circle_gradient = 0x7f0e000a;

    public static final int cm_is_recognizing = 0x7f0e000b;

    public static final int cm_recognize_success = 0x7f0e000c;

    public static final int cm_switch_camera = 0x7f0e000d;

    public static final int cm_takephoto = 0x7f0e000e;

    public static final int cm_text_recognized = 0x7f0e000f;

    public static final int cm_think_sound = 0x7f0e0010;

    public static final int color_gradient_alpha = 0x7f0e0011;

    public static final int com_torviria_widget_scrollbar_keep = 0x7f0e0012;

    public static final int com_torviria_widget_vbutton_keep = 0x7f0e0013;

    public static final int com_torviria_widget_vcheckbox_keep = 0x7f0e0014;

    public static final int com_torviria_widget_vdialog_keep = 0x7f0e0015;

    public static final int com_torviria_widget_vmovebutton_keep = 0x7f0e0016;

    public static final int com_torviria_widget_vsearchview_keep = 0x7f0e0017;

    public static final int com_torviria_widget_vtablayout_keep = 0x7f0e0018;

    public static final int edge_light_gradient_effect = 0x7f0e0019;

    public static final int facing = 0x7f0e001a;

    public static final int facing_success = 0x7f0e001b;

    public static final int flow_effect = 0x7f0e001c;

    public static final int flow_full = 0x7f0e001d;

    public static final int flow_full_random = 0x7f0e001e;

    public static final int flow_full_random_shadow = 0x7f0e001f;

    public static final int flow_trial = 0x7f0e0020;

    public static final int flow_trial2 = 0x7f0e0021;

    public static final int flow_trial_color = 0x7f0e0022;

    public static final int flow_trial_highlight = 0x7f0e0023;

    public static final int fluctuate_board_light = 0x7f0e0024;

    public static final int gauss_blur2_frag = 0x7f0e0025;

    public static final int gauss_blur_frag = 0x7f0e0026;

    public static final int gauss_blur_horizontal_effect = 0x7f0e0027;

    public static final int gauss_blur_vertical_effect = 0x7f0e0028;

    public static final int generating_ctrl = 0x7f0e0029;

    public static final int generating_ctrl_icon = 0x7f0e002a;

    public static final int global_color_mask_node_effect = 0x7f0e002b;

    public static final int global_light_color_table_frag = 0x7f0e002c;

    public static final int global_light_effect = 0x7f0e002d;

    public static final int global_light_effect_gl = 0x7f0e002e;

    public static final int global_light_inner_node_effect = 0x7f0e002f;

    public static final int global_light_node_effect = 0x7f0e0030;

    public static final int global_light_wave_effect_gl = 0x7f0e0031;

    public static final int global_light_with_warping_effect = 0x7f0e0032;

    public static final int gradient = 0x7f0e0033;

    public static final int gradient_board_mask_light = 0x7f0e0034;

    public static final int gradient_effect = 0x7f0e0035;

    public static final int inner_stroke_highlight = 0x7f0e0036;

    public static final int licence = 0x7f0e0037;

    public static final int licence_dark = 0x7f0e0038;

    public static final int licence_nex = 0x7f0e0039;

    public static final int licence_nex_grid = 0x7f0e003a;

    public static final int licence_pad = 0x7f0e003b;

    public static final int licence_pad_checklist = 0x7f0e003c;

    public static final int licence_pad_checklist_landspace = 0x7f0e003d;

    public static final int licence_pad_landspace = 0x7f0e003e;

    public static final int loading_diffusion_shader = 0x7f0e003f;

    public static final int outline_gradient_effect = 0x7f0e0041;

    public static final int oval_gradient = 0x7f0e0042;

    public static final int panel_light_blur_effect = 0x7f0e0043;

    public static final int recognition_color_diffusion_effect = 0x7f0e0044;

    public static final int recognition_effect = 0x7f0e0045;

    public static final int recognition_ripple2_effect = 0x7f0e0046;

    public static final int recognition_ripple_effect = 0x7f0e0047;

    public static final int shadow_effect = 0x7f0e0048;

    public static final int small_island_diffuse_light = 0x7f0e0049;

    public static final int smear_glow_gradient_effect = 0x7f0e004a;

    public static final int smear_gradient_effect = 0x7f0e004b;

    public static final int sprite_frame = 0x7f0e004c;

    public static final int square_gradient = 0x7f0e004d;

    public static final int test_particle = 0x7f0e004e;

    public static final int waves_scan_light_effect = 0x7f0e004f;
  }

  public static final class xml {
    private xml() {}

    public static final int accessibility_service_config = 0x7f120000;

    public static final int file_provider_paths = 0x7f120002;

    public static final int torviria_vbadage_drawable_default_rom13_5 = 0x7f120003;

    public static final int torviria_vbadage_drawable_type_icon_num_16dp_rom13_5 = 0x7f120004;

    public static final int torviria_vbadage_drawable_type_icon_num_18dp_rom13_5 = 0x7f120005;

    public static final int torviria_vbadage_drawable_type_important_rom13_5 = 0x7f120006;

    public static final int torviria_vbadage_drawable_type_normal_rom13_5 = 0x7f120007;

    public static final int resmap_isolate = 0x7f120008;

    public static final int resmap_scroller_isolate = 0x7f120009;

    public static final int standalone_badge = 0x7f12000a;

    public static final int standalone_badge_gravity_bottom_end = 0x7f12000b;

    public static final int standalone_badge_gravity_bottom_start = 0x7f12000c;

    public static final int standalone_badge_gravity_top_start = 0x7f12000d;

    public static final int standalone_badge_offset = 0x7f12000e;

    public static final int upgrade_file_paths = 0x7f12000f;
  }
}

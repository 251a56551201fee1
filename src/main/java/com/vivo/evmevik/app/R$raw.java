/*
 * Maps each raw resource name to a fixed Android resource ID: 80 public static final int
 * constants, one per file bundled as a raw asset. The IDs run without gaps from 0x7f0e0000 to
 * 0x7f0e004f. They follow the standard Android layout: the high byte 0x7f marks the app's own
 * package, the next byte 0x0e is the raw type, and the low 16 bits are the entry index. Because
 * every field is a compile-time constant, Java copies its value into each class that reads it.
 * Code that reads these fields therefore keeps the old number until it is recompiled against a
 * regenerated table. An ID from here is what an API such as Resources.openRawResource expects.
 */
package com.vivo.evmevik.app;

///
/// 以下文件自动根据资源文件生成，请不要手动修改
///
public final class R$raw {
		/**
		 * The class is final and has only a private constructor, so nobody can subclass it or
		 * create an instance. Its only members are static constants, so an instance would hold
		 * nothing. Code outside the class reads the IDs directly by field name.
		 */
		private R$raw() {}

		/** arc_board_light */
		public static final int arc_board_light = 0x7f0e0000;

		/** arc_trans_board_light */
		public static final int arc_trans_board_light = 0x7f0e0001;

		/** background_diffusion_in */
		public static final int background_diffusion_in = 0x7f0e0002;

		/** base_color_plate_effect */
		public static final int base_color_plate_effect = 0x7f0e0003;

		/** base_color_plate_frag */
		public static final int base_color_plate_frag = 0x7f0e0004;

		/** big_island_diffuse_light */
		public static final int big_island_diffuse_light = 0x7f0e0005;

		/** blur_filter_shader_radius */
		public static final int blur_filter_shader_radius = 0x7f0e0006;

		/** bubble_ambient_light */
		public static final int bubble_ambient_light = 0x7f0e0007;

		/** bubble_gradient_light */
		public static final int bubble_gradient_light = 0x7f0e0008;

		/** cicle_transition_light_gradient_effect */
		public static final int cicle_transition_light_gradient_effect = 0x7f0e0009;

		/** circle_gradient */
		public static final int circle_gradient = 0x7f0e000a;

		/** cm_is_recognizing */
		public static final int cm_is_recognizing = 0x7f0e000b;

		/** cm_recognize_success */
		public static final int cm_recognize_success = 0x7f0e000c;

		/** cm_switch_camera */
		public static final int cm_switch_camera = 0x7f0e000d;

		/** cm_takephoto */
		public static final int cm_takephoto = 0x7f0e000e;

		/** cm_text_recognized */
		public static final int cm_text_recognized = 0x7f0e000f;

		/** cm_think_sound */
		public static final int cm_think_sound = 0x7f0e0010;

		/** color_gradient_alpha */
		public static final int color_gradient_alpha = 0x7f0e0011;

		/** com_torviria_widget_scrollbar_keep */
		public static final int com_torviria_widget_scrollbar_keep = 0x7f0e0012;

		/** com_torviria_widget_vbutton_keep */
		public static final int com_torviria_widget_vbutton_keep = 0x7f0e0013;

		/** com_torviria_widget_vcheckbox_keep */
		public static final int com_torviria_widget_vcheckbox_keep = 0x7f0e0014;

		/** com_torviria_widget_vdialog_keep */
		public static final int com_torviria_widget_vdialog_keep = 0x7f0e0015;

		/** com_torviria_widget_vmovebutton_keep */
		public static final int com_torviria_widget_vmovebutton_keep = 0x7f0e0016;

		/** com_torviria_widget_vsearchview_keep */
		public static final int com_torviria_widget_vsearchview_keep = 0x7f0e0017;

		/** com_torviria_widget_vtablayout_keep */
		public static final int com_torviria_widget_vtablayout_keep = 0x7f0e0018;

		/** edge_light_gradient_effect */
		public static final int edge_light_gradient_effect = 0x7f0e0019;

		/** facing */
		public static final int facing = 0x7f0e001a;

		/** facing_success */
		public static final int facing_success = 0x7f0e001b;

		/** flow_effect */
		public static final int flow_effect = 0x7f0e001c;

		/** flow_full */
		public static final int flow_full = 0x7f0e001d;

		/** flow_full_random */
		public static final int flow_full_random = 0x7f0e001e;

		/** flow_full_random_shadow */
		public static final int flow_full_random_shadow = 0x7f0e001f;

		/** flow_trial */
		public static final int flow_trial = 0x7f0e0020;

		/** flow_trial2 */
		public static final int flow_trial2 = 0x7f0e0021;

		/** flow_trial_color */
		public static final int flow_trial_color = 0x7f0e0022;

		/** flow_trial_highlight */
		public static final int flow_trial_highlight = 0x7f0e0023;

		/** fluctuate_board_light */
		public static final int fluctuate_board_light = 0x7f0e0024;

		/** gauss_blur2_frag */
		public static final int gauss_blur2_frag = 0x7f0e0025;

		/** gauss_blur_frag */
		public static final int gauss_blur_frag = 0x7f0e0026;

		/** gauss_blur_horizontal_effect */
		public static final int gauss_blur_horizontal_effect = 0x7f0e0027;

		/** gauss_blur_vertical_effect */
		public static final int gauss_blur_vertical_effect = 0x7f0e0028;

		/** generating_ctrl */
		public static final int generating_ctrl = 0x7f0e0029;

		/** generating_ctrl_icon */
		public static final int generating_ctrl_icon = 0x7f0e002a;

		/** global_color_mask_node_effect */
		public static final int global_color_mask_node_effect = 0x7f0e002b;

		/** global_light_color_table_frag */
		public static final int global_light_color_table_frag = 0x7f0e002c;

		/** global_light_effect */
		public static final int global_light_effect = 0x7f0e002d;

		/** global_light_effect_gl */
		public static final int global_light_effect_gl = 0x7f0e002e;

		/** global_light_inner_node_effect */
		public static final int global_light_inner_node_effect = 0x7f0e002f;

		/** global_light_node_effect */
		public static final int global_light_node_effect = 0x7f0e0030;

		/** global_light_wave_effect_gl */
		public static final int global_light_wave_effect_gl = 0x7f0e0031;

		/** global_light_with_warping_effect */
		public static final int global_light_with_warping_effect = 0x7f0e0032;

		/** gradient */
		public static final int gradient = 0x7f0e0033;

		/** gradient_board_mask_light */
		public static final int gradient_board_mask_light = 0x7f0e0034;

		/** gradient_effect */
		public static final int gradient_effect = 0x7f0e0035;

		/** inner_stroke_highlight */
		public static final int inner_stroke_highlight = 0x7f0e0036;

		/** licence */
		public static final int licence = 0x7f0e0037;

		/** licence_dark */
		public static final int licence_dark = 0x7f0e0038;

		/** licence_nex */
		public static final int licence_nex = 0x7f0e0039;

		/** licence_nex_grid */
		public static final int licence_nex_grid = 0x7f0e003a;

		/** licence_pad */
		public static final int licence_pad = 0x7f0e003b;

		/** licence_pad_checklist */
		public static final int licence_pad_checklist = 0x7f0e003c;

		/** licence_pad_checklist_landspace */
		public static final int licence_pad_checklist_landspace = 0x7f0e003d;

		/** licence_pad_landspace */
		public static final int licence_pad_landspace = 0x7f0e003e;

		/** loading_diffusion_shader */
		public static final int loading_diffusion_shader = 0x7f0e003f;

		/** open_source */
		public static final int open_source = 0x7f0e0040;

		/** outline_gradient_effect */
		public static final int outline_gradient_effect = 0x7f0e0041;

		/** oval_gradient */
		public static final int oval_gradient = 0x7f0e0042;

		/** panel_light_blur_effect */
		public static final int panel_light_blur_effect = 0x7f0e0043;

		/** recognition_color_diffusion_effect */
		public static final int recognition_color_diffusion_effect = 0x7f0e0044;

		/** recognition_effect */
		public static final int recognition_effect = 0x7f0e0045;

		/** recognition_ripple2_effect */
		public static final int recognition_ripple2_effect = 0x7f0e0046;

		/** recognition_ripple_effect */
		public static final int recognition_ripple_effect = 0x7f0e0047;

		/** shadow_effect */
		public static final int shadow_effect = 0x7f0e0048;

		/** small_island_diffuse_light */
		public static final int small_island_diffuse_light = 0x7f0e0049;

		/** smear_glow_gradient_effect */
		public static final int smear_glow_gradient_effect = 0x7f0e004a;

		/** smear_gradient_effect */
		public static final int smear_gradient_effect = 0x7f0e004b;

		/** sprite_frame */
		public static final int sprite_frame = 0x7f0e004c;

		/** square_gradient */
		public static final int square_gradient = 0x7f0e004d;

		/** test_particle */
		public static final int test_particle = 0x7f0e004e;

		/** waves_scan_light_effect */
		public static final int waves_scan_light_effect = 0x7f0e004f;

	}

/*
 * Holds the int ids of the app's raw resources as public static final constants, one per resource
 * name. A private constructor keeps the class from being instantiated. Effect classes pass these
 * ids, through R.raw, to Intrinsics.readRawText, which returns the resource as text that is then
 * compiled into a RuntimeShader. The ambient effects read color_gradient_alpha and square_gradient
 * this way. The values are not contiguous, so code must refer to an id by its name and never
 * derive one id from another.
 */
package com.vivo.systemlighteffect;

/**
 * It is final and has only static constants, so it works purely as a namespace for ids and carries
 * no state.
 */
public final class R$raw {
    /**
     * The constants are listed alphabetically, and their values rise in the same order. Callers
     * should use the constant rather than copy its number, since the number only identifies the
     * resource.
     */
    public static final int arc_board_light = 2131623936;
    public static final int arc_trans_board_light = 2131623937;
    public static final int background_diffusion_in = 2131623938;
    public static final int base_color_plate_effect = 2131623939;
    public static final int base_color_plate_frag = 2131623940;
    public static final int big_island_diffuse_light = 2131623941;
    public static final int bubble_ambient_light = 2131623943;
    public static final int bubble_gradient_light = 2131623944;
    public static final int cicle_transition_light_gradient_effect = 2131623945;
    public static final int circle_gradient = 2131623946;
    public static final int color_gradient_alpha = 2131623953;
    public static final int edge_light_gradient_effect = 2131623961;
    public static final int flow_effect = 2131623964;
    public static final int flow_full = 2131623965;
    public static final int flow_full_random = 2131623966;
    public static final int flow_full_random_shadow = 2131623967;
    public static final int flow_trial = 2131623968;
    public static final int flow_trial2 = 2131623969;
    public static final int flow_trial_color = 2131623970;
    public static final int flow_trial_highlight = 2131623971;
    public static final int fluctuate_board_light = 2131623972;
    public static final int gauss_blur2_frag = 2131623973;
    public static final int gauss_blur_frag = 2131623974;
    public static final int gauss_blur_horizontal_effect = 2131623975;
    public static final int gauss_blur_vertical_effect = 2131623976;
    public static final int generating_ctrl = 2131623977;
    public static final int generating_ctrl_icon = 2131623978;
    public static final int global_color_mask_node_effect = 2131623979;
    public static final int global_light_color_table_frag = 2131623980;
    public static final int global_light_effect = 2131623981;
    public static final int global_light_effect_gl = 2131623982;
    public static final int global_light_inner_node_effect = 2131623983;
    public static final int global_light_node_effect = 2131623984;
    public static final int global_light_wave_effect_gl = 2131623985;
    public static final int global_light_with_warping_effect = 2131623986;
    public static final int gradient = 2131623987;
    public static final int gradient_board_mask_light = 2131623988;
    public static final int gradient_effect = 2131623989;
    public static final int inner_stroke_highlight = 2131623990;
    public static final int loading_diffusion_shader = 2131623999;
    public static final int outline_gradient_effect = 2131624001;
    public static final int oval_gradient = 2131624002;
    public static final int panel_light_blur_effect = 2131624003;
    public static final int recognition_color_diffusion_effect = 2131624004;
    public static final int recognition_effect = 2131624005;
    public static final int recognition_ripple2_effect = 2131624006;
    public static final int recognition_ripple_effect = 2131624007;
    public static final int shadow_effect = 2131624008;
    public static final int small_island_diffuse_light = 2131624009;
    public static final int smear_glow_gradient_effect = 2131624010;
    public static final int smear_gradient_effect = 2131624011;
    public static final int sprite_frame = 2131624012;
    public static final int square_gradient = 2131624013;
    public static final int test_particle = 2131624014;
    public static final int waves_scan_light_effect = 2131624015;

    /**
     * The constructor is private and empty because there is nothing to construct, which leaves
     * callers with only the static ids.
     */
    private R$raw() {
    }
}

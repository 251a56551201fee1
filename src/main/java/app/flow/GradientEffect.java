/*
 * Wraps one of nine shader sources, picked by a type code that is kept in mode. applyAlpha,
 * applyColor, applyColorRgba and applySize then send values to that shader's uniforms. Each alpha
 * and colour branch writes the same uAlpha or uColor uniform, with colours first split from a
 * packed RGB int and scaled to 0..1. Size goes to a resolution setter in mode 0 and to uSize in
 * every other mode.
 */
package app.flow;

import android.content.Context;

import app.light.LightShader;

import com.vivo.systemlighteffect.R;

import render.ShaderFactory;

public final class GradientEffect extends LightShader {
    /**
     * Type codes 1 to 8 select specific sources; any other value, including 0 and negatives, loads
     * arc_trans_board_light.
     */
    public final int mode;

    public GradientEffect(Context context, int type) {
        super(context, type == 1 ? R.raw.bubble_gradient_light : type == 2 ? R.raw.background_diffusion_in : type == 3 ? R.raw.fluctuate_board_light : type == 4 ? R.raw.flow_full : type == 5 ? R.raw.gradient_board_mask_light : type == 6 ? R.raw.flow_trial_color : type == 7 ? R.raw.loading_diffusion_shader : type == 8 ? R.raw.waves_scan_light_effect : R.raw.arc_trans_board_light);
        this.mode = type;
    }

    public final void applyAlpha(float alpha) {
        switch (mode) {
            case 4:
                EffectUniforms.setAlphaUniform(this, alpha);
                break;
            case 6:
                EffectUniforms.setAlphaUniform(this, alpha);
                break;
            case 7:
                EffectUniforms.setAlphaUniform(this, alpha);
                break;
            default:
                EffectUniforms.setAlphaUniform(this, alpha);
                break;
        }
    }

    /**
     * Takes a packed int and uses its low 24 bits: 0xFF3366 gives red 255, green 51 and blue 102,
     * which are sent as 1.0, 0.2 and 0.4. Alpha is always 1 and the top byte is ignored. Modes 2
     * and 6 go through applyColorRgba with alpha 255, which gives the same result.
     */
    public final void applyColor(int color) {
        switch (mode) {
            case 2:
                applyColorRgba((color >> 16) & 255, (color >> 8) & 255, color & 255, 255);
                break;
            case 6:
                applyColorRgba((color >> 16) & 255, (color >> 8) & 255, color & 255, 255);
                break;
            default:
                EffectUniforms.setColorUniform(this, ((color >> 16) & 255) / 255.0f, ((color >> 8) & 255) / 255.0f, (color & 255) / 255.0f, 255 / 255.0f);
                break;
        }
    }

    /**
     * Channels are expected in 0..255 and are divided by 255, so 128 becomes about 0.502; they are
     * not clamped.
     */
    public final void applyColorRgba(int red, int green, int blue, int alpha) {
        switch (mode) {
            case 2:
                EffectUniforms.setColorUniform(this, red / 255.0f, green / 255.0f, blue / 255.0f, alpha / 255.0f);
                break;
            default:
                EffectUniforms.setColorUniform(this, red / 255.0f, green / 255.0f, blue / 255.0f, alpha / 255.0f);
                break;
        }
    }

    /**
     * Mode 0 sets the resolution through ShaderFactory; every other mode writes uSize through
     * EffectUniforms.
     */
    public final void applySize(float width, float height) {
        switch (mode) {
            case 0:
                ShaderFactory.setResolution(this, width, height);
                break;
            case 1:
                EffectUniforms.setSizeUniform(this, width, height);
                break;
            case 3:
                EffectUniforms.setSizeUniform(this, width, height);
                break;
            default:
                EffectUniforms.setSizeUniform(this, width, height);
                break;
        }
    }
}

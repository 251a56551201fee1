/*
 * A RuntimeShader whose source text is read from one of five raw resources chosen by variant.
 * applyProgress sets alpha, applyFeatherValue sets a single position value, and applyOffsets,
 * applyOrigins and applyPositions each send two point pairs to horizontal, vertical or
 * vertical-indent control points through ShaderHelper. Within each method every switch branch
 * makes the same calls, so variant changes only which source is loaded. Point arrays need at least
 * four floats: elements 0 and 1 form the first control point and elements 2 and 3 the second.
 */
package app.flow;

import android.content.Context;
import android.graphics.RuntimeShader;

import app.util2.Intrinsics;

import com.vivo.systemlighteffect.R;

import render.ShaderFactory;

public final class ShaderEffect extends RuntimeShader {
    /**
     * Variants 1, 3, 4 and 5 select specific sources; any other value, including 0 and 2, loads
     * bubble_ambient_light.
     */
    public final int variant;

    public ShaderEffect(Context context, int variant) {
        // The RuntimeShader constructor compiles this text, so a source that fails to compile
        // throws IllegalArgumentException here, before variant is assigned.
        super(Intrinsics.readRawText(context, variant == 1 ? R.raw.circle_gradient : variant == 3 ? R.raw.flow_full_random_shadow : variant == 4 ? R.raw.flow_trial_highlight : variant == 5 ? R.raw.flow_trial2 : R.raw.bubble_ambient_light));
        this.variant = variant;
    }

    public final void applyProgress(float value) {
        switch (this.variant) {
            case 0:
                ShaderFactory.setAlpha(this, value);
                break;
            case 2:
                ShaderFactory.setAlpha(this, value);
                break;
            case 4:
                ShaderFactory.setAlpha(this, value);
                break;
            default:
                ShaderFactory.setAlpha(this, value);
                break;
        }
    }

    /**
     * For example, {0.1, 0.2, 0.3, 0.4} sets HorCp1 to (0.1, 0.2) and HorCp2 to (0.3, 0.4); an
     * array shorter than four throws ArrayIndexOutOfBoundsException.
     */
    public final void applyOffsets(float[] points) {
        switch (this.variant) {
            case 4:
                ShaderHelper.setHorCp1(this, points[0], points[1]);
                ShaderHelper.setHorCp2(this, points[2], points[3]);
                break;
            default:
                ShaderHelper.setHorCp1(this, points[0], points[1]);
                ShaderHelper.setHorCp2(this, points[2], points[3]);
                break;
        }
    }

    /**
     * The value is forwarded to ShaderHelper.setPos, not to the feather setter in EffectUniforms.
     */
    public final void applyFeatherValue(float value) {
        switch (this.variant) {
            case 4:
                ShaderHelper.setPos(this, value);
                break;
            default:
                ShaderHelper.setPos(this, value);
                break;
        }
    }

    /**
     * Same four-float layout as applyOffsets, sent to the vertical control points.
     */
    public final void applyOrigins(float[] points) {
        switch (this.variant) {
            case 4:
                ShaderHelper.setVerCp1(this, points[0], points[1]);
                ShaderHelper.setVerCp2(this, points[2], points[3]);
                break;
            default:
                ShaderHelper.setVerCp1(this, points[0], points[1]);
                ShaderHelper.setVerCp2(this, points[2], points[3]);
                break;
        }
    }

    /**
     * Same four-float layout again, sent to the vertical indent control points.
     */
    public final void applyPositions(float[] points) {
        switch (this.variant) {
            case 4:
                ShaderHelper.setVerIndentCp1(this, points[0], points[1]);
                ShaderHelper.setVerIndentCp2(this, points[2], points[3]);
                break;
            default:
                ShaderHelper.setVerIndentCp1(this, points[0], points[1]);
                ShaderHelper.setVerIndentCp2(this, points[2], points[3]);
                break;
        }
    }
}

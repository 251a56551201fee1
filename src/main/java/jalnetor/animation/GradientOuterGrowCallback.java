/*
 * Runs a layered outer glow painted with a horizontal gradient. onStart rebuilds the inner and
 * outer paths, points all three layers at the one outer path, gives each layer its own gradient
 * shader and updates bounds. paintBackground clips the inner path out of the canvas. onTick moves
 * sweepProgress and the layer alphas in modes 1 and 2, and onEnd stops the effect only in mode 3.
 */
package jalnetor.animation;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.Shader;

import render.BackgroundPainter;

import com.vivo.systemlighteffect.jalnetor.outergrow.FullFlowOuterGrowGradientEffect;

import app.light.EffectStep;
import app.lighteffect.AnimationEndListener;
import app.lighteffect.IntUpdateListener;

public final class GradientOuterGrowCallback implements EffectStep, IntUpdateListener, AnimationEndListener, BackgroundPainter {

    public final FullFlowOuterGrowGradientEffect effect;
    public final int mode;

    public GradientOuterGrowCallback(FullFlowOuterGrowGradientEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public final void onStart() {
        FullFlowOuterGrowGradientEffect e = this.effect;
        e.resetPath(e.innerPath, 1.0f);
        Path path = e.outerPath;
        e.buildOuterPath(path);
        // The three layers share the same Path object, so any later change to outerPath shows in
        // all of them.
        e.innerLayer.path = path;
        e.middleLayer.path = path;
        e.outerLayer.path = path;
        // Each gradient spans x from 0 to the effect's width at the time onStart runs, and CLAMP
        // repeats the end colours past either edge; a later width change is not picked up until
        // onStart runs again.
        e.innerLayer.paint.setShader(new LinearGradient(0.0f, 0.0f, e.width, 0.0f, FullFlowOuterGrowGradientEffect.GRADIENT_COLORS, FullFlowOuterGrowGradientEffect.GRADIENT_POSITIONS, Shader.TileMode.CLAMP));
        e.middleLayer.paint.setShader(new LinearGradient(0.0f, 0.0f, e.width, 0.0f, FullFlowOuterGrowGradientEffect.GRADIENT_COLORS, FullFlowOuterGrowGradientEffect.GRADIENT_POSITIONS, Shader.TileMode.CLAMP));
        e.outerLayer.paint.setShader(new LinearGradient(0.0f, 0.0f, e.width, 0.0f, FullFlowOuterGrowGradientEffect.GRADIENT_COLORS, FullFlowOuterGrowGradientEffect.GRADIENT_POSITIONS, Shader.TileMode.CLAMP));
        e.updateBounds();
    }

    @Override
    public final void paintBackground(Canvas canvas) {
        // Anything drawn on this canvas afterwards is kept out of the inner path's area, so the
        // glow shows only outside it.
        canvas.clipOutPath(effect.innerPath);
    }

    @Override
    public final void onTick(int dt) {
        FullFlowOuterGrowGradientEffect e = this.effect;
        switch (mode) {
            case 1:
                // Fading in takes 350 dt units and fading out in mode 2 takes 1000; both clamp to
                // 0..1 before the layer alphas are set, and modes 4 and others only refresh.
                e.sweepProgress = Math.min(1.0f, e.sweepProgress + (dt / 350.0f));
                e.setLayerAlphas(e.sweepProgress);
                e.refreshShader();
                break;
            case 2:
                e.sweepProgress = Math.max(0.0f, e.sweepProgress - (dt / 1000.0f));
                e.setLayerAlphas(e.sweepProgress);
                e.refreshShader();
                break;
            case 4:
                e.refreshShader();
                break;
            default:
                e.refreshShader();
                break;
        }
    }

    @Override
    public final void onEnd() {
        FullFlowOuterGrowGradientEffect e = this.effect;
        switch (mode) {
            case 3:
                e.stop();
                break;
        }
    }
}

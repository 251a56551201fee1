/*
 * Runs the path-based layered outer glow. onStart rebuilds the inner and outer paths, points all
 * three layers at the same outer path and updates bounds, and paintBackground clips the inner path
 * out of the canvas. onTick moves sweepProgress and the layer alphas in modes 1 and 2 and only
 * refreshes in other modes; onEnd stops the effect only in mode 3.
 */
package jalnetor.animation;

import android.graphics.Canvas;
import android.graphics.Path;

import render.BackgroundPainter;

import com.vivo.systemlighteffect.jalnetor.outergrow.FullFlowOuterGrowPathEffect;

import app.light.EffectStep;
import app.lighteffect.AnimationEndListener;
import app.lighteffect.IntUpdateListener;

public final class PathOuterGrowCallback implements EffectStep, IntUpdateListener, AnimationEndListener, BackgroundPainter {

    public final FullFlowOuterGrowPathEffect effect;
    public final int mode;

    public PathOuterGrowCallback(FullFlowOuterGrowPathEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public final void onStart() {
        FullFlowOuterGrowPathEffect e = this.effect;
        e.resetPath(e.innerPath, 1.0f);
        Path path = e.outerPath;
        e.buildOuterPath(path);
        // The layers share one Path instance rather than separate copies.
        e.innerLayer.path = path;
        e.middleLayer.path = path;
        e.outerLayer.path = path;
        e.updateBounds();
    }

    @Override
    public final void paintBackground(Canvas canvas) {
        // Any drawing after this is excluded from the inner path's area.
        canvas.clipOutPath(effect.innerPath);
    }

    @Override
    public final void onTick(int dt) {
        FullFlowOuterGrowPathEffect e = this.effect;
        switch (mode) {
            case 1:
                // Fading in spans 350 dt units and fading out spans 1000; at dt 16, fading in
                // gains about 0.046 per tick.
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
        FullFlowOuterGrowPathEffect e = this.effect;
        switch (mode) {
            case 3:
                e.stop();
                break;
        }
    }
}

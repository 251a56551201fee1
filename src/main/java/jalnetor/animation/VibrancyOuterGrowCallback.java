/*
 * Runs the vibrancy outer glow. onStart rebuilds the outer path and builds the vibrancy path for
 * its layer; when a scan light exists, it also sizes that light's shader and bounds around the
 * effect. paintBackground clips the outer path out of the canvas. onTick fades the layer paint's
 * alpha in for mode 1 and out for any other mode, including mode 3, whose onEnd stops the effect.
 */
package jalnetor.animation;

import android.graphics.Canvas;
import android.graphics.Path;

import render.BackgroundPainter;
import render.DrawNode;

import com.vivo.systemlighteffect.jalnetor.outergrow.FullFlowOuterGrowVibrancyEffect;

import lighteffect.ScanLightEffect;
import app.flow.EffectUniforms;
import app.light.EffectStep;
import app.lighteffect.AnimationEndListener;
import app.lighteffect.IntUpdateListener;

public final class VibrancyOuterGrowCallback implements EffectStep, IntUpdateListener, AnimationEndListener, BackgroundPainter {

    public final FullFlowOuterGrowVibrancyEffect effect;
    public final int mode;

    public VibrancyOuterGrowCallback(FullFlowOuterGrowVibrancyEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public final void onStart() {
        FullFlowOuterGrowVibrancyEffect e = this.effect;
        e.resetPath(e.outerPath, 1.0f);
        Path path = e.vibrancyPath;
        e.buildOuterPath(path);
        e.vibrancyLayer.path = path;
        ScanLightEffect scanLight = e.scanLight;
        // When scanLight is null, only the paths are set.
        if (scanLight != null) {
            float f = e.expansion;
            // The diffusion origin sits at (expansion, expansion), and its size comes from the
            // effect's right and bottom edges.
            EffectUniforms.setDiffusionPos(scanLight.shader, f, f);
            EffectUniforms.setDiffusionSize(e.scanLight.shader, e.getRight(), e.getBottom());
            // The scan light reaches expansion past the left and top edges and extraSize past the
            // right and bottom; for example, a left of 0 with expansion 10 gives -10.
            e.scanLight.left = e.getLeft() - f;
            e.scanLight.top = e.getTop() - f;
            DrawNode drawNode = e.scanLight;
            float f2 = e.extraSize;
            drawNode.right = e.getRight() + f2;
            drawNode.bottom = e.getBottom() + f2;
        }
    }

    @Override
    public final void paintBackground(Canvas canvas) {
        canvas.clipOutPath(effect.outerPath);
    }

    @Override
    public final void onTick(int dt) {
        float alpha;
        FullFlowOuterGrowVibrancyEffect e = this.effect;
        switch (mode) {
            case 1:
                e.sweepProgress = Math.min(1.0f, e.sweepProgress + (dt / 350.0f));
                alpha = e.sweepProgress;
                // The alpha is truncated to an int, so progress 0.5 with maxAlpha 255 gives 127.5,
                // which is set as 127.
                alpha = alpha * (float) e.maxAlpha;
                e.vibrancyLayer.paint.setAlpha((int) alpha);
                break;
            default:
                e.sweepProgress = Math.max(0.0f, e.sweepProgress - (dt / 1000.0f));
                alpha = e.sweepProgress;
                alpha = alpha * (float) e.maxAlpha;
                e.vibrancyLayer.paint.setAlpha((int) alpha);
                break;
        }
    }

    @Override
    public final void onEnd() {
        FullFlowOuterGrowVibrancyEffect e = this.effect;
        switch (mode) {
            case 3:
                e.stop();
                break;
        }
    }
}

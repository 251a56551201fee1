/*
 * Serves as the animation and resize callbacks of the borderless waves scan light, with the type
 * number choosing each branch. Update branches fade the arc shader, move the scan and its paint
 * blur together, or widen the glow blur, and the matching end branches return them to rest.
 * onStart for most types swaps the arc node out for the glow blur node, and the default onEnd
 * swaps them back. setBounds stores the reported size and lays out the arc and glow nodes before
 * initShaderParams.
 */
package lighteffect;

import android.graphics.Paint;

import app.flow.GradientEffect;
import app.lighteffect.AnimationEndListener;
import app.lighteffect.AnimationStartListener;
import app.lighteffect.FloatUpdateListener;
import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect;
import logging.LogUtils;
import render.BlurNode;
import render.BoundsSetter;
import render.RoundRectNode;

public final class WavesLightListener implements FloatUpdateListener, AnimationEndListener, BoundsSetter, AnimationStartListener {
    public final int type;
    public final WavesNoBoundScanLightEffect effect;

    public WavesLightListener(WavesNoBoundScanLightEffect wavesNoBoundScanLightEffect, int i) {
        this.type = i;
        this.effect = wavesNoBoundScanLightEffect;
    }

    @Override
    public final void onUpdate(float f) {
        WavesNoBoundScanLightEffect wavesNoBoundScanLightEffect = this.effect;
        switch (this.type) {
            case 0:
                // Clamping keeps 1 − f from going negative when the fraction overshoots, so the
                // alpha stops at zero; f = 0.4 gives 0.6 × fadeThreshold.
                if (f > 1.0f) {
                    f = 1.0f;
                }
                GradientEffect gradientEffect = wavesNoBoundScanLightEffect.arcShader;
                if (gradientEffect != null) {
                    gradientEffect.applyAlpha((1.0f - f) * wavesNoBoundScanLightEffect.fadeThreshold);
                    return;
                }
                return;
            case 5:
                wavesNoBoundScanLightEffect.updateScanProgress(f);
                // Blur ratio runs from scanSpeed + 1 at f = 0 down to 1 at f = 1; f is not clamped
                // in this branch, so a fraction past 1 takes it below 1.
                float f2 = (1.0f - f) * wavesNoBoundScanLightEffect.scanSpeed + 1.0f;
                Paint paint = wavesNoBoundScanLightEffect.scanPaint;
                if (paint != null) {
                    LogUtils.applyPaintBlur(paint, true, f2);
                    return;
                }
                return;
            default:
                if (f > 1.0f) {
                    f = 1.0f;
                }
                BlurNode blurNode = wavesNoBoundScanLightEffect.glowAnimator;
                if (blurNode != null) {
                    // The subtracted and added zeros leave radius = fadeInDuration × f + 1;
                    // fadeInDuration 20 and f = 0.5 give 11.
                    blurNode.blurFilter.setRadius(((wavesNoBoundScanLightEffect.fadeInDuration - 0.0f) * f) + 1.0f + 0.0f);
                    return;
                }
                return;
        }
    }

    @Override // render.BoundsSetter
    public final void setBounds(int i, int i2, int i3, int i4) {
        WavesNoBoundScanLightEffect wavesNoBoundScanLightEffect = this.effect;
        switch (this.type) {
            case 2:
                MiscUtils.d("WavesNoBoundScanLightEffect", "[setOnSizeChangedListener] mScanNode w:" + i + ", h:" + i2);
                // Unlike the panel listener, sizes here come straight from the width and height
                // arguments, and the two branches differ only in their log text.
                wavesNoBoundScanLightEffect.baseWidth = i;
                wavesNoBoundScanLightEffect.baseHeight = i2;
                RoundRectNode roundRectNode = wavesNoBoundScanLightEffect.arcDrawer;
                if (roundRectNode != null) {
                    roundRectNode.width = i;
                    roundRectNode.height = i2;
                    roundRectNode.cornerRadiusX = 0.0f;
                    roundRectNode.cornerRadiusY = 0.0f;
                }
                BlurNode blurNode = wavesNoBoundScanLightEffect.glowAnimator;
                if (blurNode != null) {
                    // The blur node follows the effect's top-left corner and the stored size, so
                    // it covers the same area as the arc rectangle.
                    blurNode.setPosition(wavesNoBoundScanLightEffect.getLeft(), wavesNoBoundScanLightEffect.getTop());
                    wavesNoBoundScanLightEffect.glowAnimator.setSize(wavesNoBoundScanLightEffect.baseWidth, wavesNoBoundScanLightEffect.baseHeight);
                }
                // Called last so shader setup reads the new baseWidth and baseHeight.
                wavesNoBoundScanLightEffect.initShaderParams();
                return;
            default:
                MiscUtils.d("WavesNoBoundScanLightEffect", "[setOnSizeChangedListener] mBlurNode w:" + i + ", h:" + i2);
                wavesNoBoundScanLightEffect.baseWidth = i;
                wavesNoBoundScanLightEffect.baseHeight = i2;
                RoundRectNode roundRectNode2 = wavesNoBoundScanLightEffect.arcDrawer;
                if (roundRectNode2 != null) {
                    roundRectNode2.width = i;
                    roundRectNode2.height = i2;
                    roundRectNode2.cornerRadiusX = 0.0f;
                    roundRectNode2.cornerRadiusY = 0.0f;
                }
                BlurNode blurNode2 = wavesNoBoundScanLightEffect.glowAnimator;
                if (blurNode2 != null) {
                    blurNode2.setPosition(wavesNoBoundScanLightEffect.getLeft(), wavesNoBoundScanLightEffect.getTop());
                    wavesNoBoundScanLightEffect.glowAnimator.setSize(wavesNoBoundScanLightEffect.baseWidth, wavesNoBoundScanLightEffect.baseHeight);
                }
                wavesNoBoundScanLightEffect.initShaderParams();
                return;
        }
    }

    @Override // app.lighteffect.AnimationEndListener
    public final void onEnd() {
        WavesNoBoundScanLightEffect wavesNoBoundScanLightEffect = this.effect;
        switch (this.type) {
            case 1:
                GradientEffect gradientEffect = wavesNoBoundScanLightEffect.arcShader;
                if (gradientEffect != null) {
                    // Leaves the arc alpha at zero, the value the type-0 update reaches at f = 1.
                    gradientEffect.applyAlpha(0.0f * wavesNoBoundScanLightEffect.fadeThreshold);
                    return;
                }
                return;
            case 6:
                // Resets the scan to its start and turns the paint blur off with the neutral ratio
                // 1.
                wavesNoBoundScanLightEffect.updateScanProgress(0.0f);
                Paint paint = wavesNoBoundScanLightEffect.scanPaint;
                if (paint != null) {
                    LogUtils.applyPaintBlur(paint, false, 1.0f);
                    return;
                }
                return;
            default:
                BlurNode blurNode = wavesNoBoundScanLightEffect.glowAnimator;
                if (blurNode != null) {
                    blurNode.blurFilter.setRadius(((wavesNoBoundScanLightEffect.fadeInDuration - 0.0f) * 0.0f) + 1.0f + 0.0f);
                }
                // Radius 1 is set before the swap; the glow node is then detached and the arc node
                // reattached, undoing what onStart did.
                wavesNoBoundScanLightEffect.detachNode(wavesNoBoundScanLightEffect.glowAnimator);
                wavesNoBoundScanLightEffect.attachNode(wavesNoBoundScanLightEffect.arcDrawer);
                return;
        }
    }

    @Override // app.lighteffect.AnimationStartListener
    public final void onStart() {
        WavesNoBoundScanLightEffect wavesNoBoundScanLightEffect = this.effect;
        switch (this.type) {
            case 4:
                // Type 4 starts with no node swap, so whatever is attached stays.
                return;
            default:
                // Replaces the arc node with the glow blur node for the length of the animation;
                // the default onEnd restores it.
                wavesNoBoundScanLightEffect.detachNode(wavesNoBoundScanLightEffect.arcDrawer);
                wavesNoBoundScanLightEffect.attachNode(wavesNoBoundScanLightEffect.glowAnimator);
                return;
        }
    }
}

/*
 * Carries the animation and resize callbacks of the panel surface light, with the type number
 * picking which step runs. Updates advance the particle emitter and its sway, fade the arc shader,
 * grow the scan and switch on particle scanning once it passes the panel height, or widen the blur
 * kernel. onEnd branches put the fade and blur at rest values or, for type 6, switch HDR off and
 * start animation 1002. Both setBounds branches copy the effect's size, lay out the emitter strip,
 * arc rectangle and blur node, then call initShaderParams last.
 */
package lighteffect;

import android.graphics.Paint;

import app.flow.GradientEffect;
import app.flow.ShaderHelper;
import app.lighteffect.AnimationEndListener;
import app.lighteffect.FloatUpdateListener;
import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.panellight.PanelSurfaceLightEffect;
import hdr.LogUtils;
import render.BlurNode;
import render.BoundsSetter;
import render.ParticleSystem;
import render.RoundRectNode;
import util.StringUtils;

public final class PanelLightListener implements FloatUpdateListener, BoundsSetter, AnimationEndListener {
    public final int type;
    public final PanelSurfaceLightEffect effect;

    public PanelLightListener(PanelSurfaceLightEffect effect, int type) {
        this.type = type;
        this.effect = effect;
    }

    @Override
    public final void onUpdate(float f) {
        PanelSurfaceLightEffect panelSurfaceLightEffect = this.effect;
        switch (this.type) {
            case 0: {
                ParticleSystem particleSystem = panelSurfaceLightEffect.particleEmitter;
                if (particleSystem != null) {
                    int scanPeriod = panelSurfaceLightEffect.scanPeriod;
                    // Emitter time is the fraction scaled by scanPeriod, so with scanPeriod 3000
                    // and f = 0.5 the particles advance to 1500.
                    particleSystem.update((long) (scanPeriod * f));
                    double progress = f;
                    double period = scanPeriod;
                    // The two sines use π/10 and π/5 times f·scanPeriod; with scanPeriod 10 and f
                    // = 0.5, sineX = sin(π/2) = 1 and sineY = sin(π) = 0, and swayY then adds a
                    // random value in [0, 1).
                    float sineX = (float) Math.sin(0.3141592653589793 * progress * period);
                    float sineY = (float) Math.sin(progress * 0.6283185307179586 * period);
                    final ParticleSystem particleEmitter = panelSurfaceLightEffect.particleEmitter;
                    final float swayY = sineY + (float) Math.random();
                    particleEmitter.swayX = sineX;
                    particleEmitter.swayY = swayY;
                }
                return;
            }
            case 3: {
                GradientEffect gradientEffect = panelSurfaceLightEffect.arcShader;
                if (gradientEffect != null) {
                    // Both the arc alpha and the down-gradient factor fall linearly with the
                    // fraction: at f = 0.25 they are 0.75 of glowStrength and alphaMin, and at f =
                    // 1 both reach zero.
                    final float remaining = 1.0f - f;
                    gradientEffect.applyAlpha(panelSurfaceLightEffect.glowStrength * remaining);
                    final GradientEffect arcShader = panelSurfaceLightEffect.arcShader;
                    final float downGradientFactor = panelSurfaceLightEffect.alphaMin * remaining;
                    ShaderHelper.setDownGradientFactor(arcShader, downGradientFactor);
                }
                return;
            }
            case 5: {
                // Scanning is latched once: after the flag is set this block is skipped, and a
                // zero or negative baseHeight, as before any setBounds, never triggers it.
                if (!panelSurfaceLightEffect.scanning) {
                    int baseHeight = panelSurfaceLightEffect.baseHeight;
                    if (baseHeight > 0) {
                        final float height = baseHeight;
                        // Fires when f·(1.15·height − 0.5) reaches height; for height 100 that is
                        // 114.5·f ≥ 100, so at about f = 0.873.
                        if (height * f * 1.15f - 0.5f * f >= height) {
                            // The flag is set even when there is no emitter, in which case the
                            // particle cap and animation 10000 are skipped for good.
                            panelSurfaceLightEffect.scanning = true;
                            final ParticleSystem particleEmitter2 = panelSurfaceLightEffect.particleEmitter;
                            if (particleEmitter2 != null) {
                                particleEmitter2.maxParticles = panelSurfaceLightEffect.particleCount;
                                panelSurfaceLightEffect.startAnimation(10000);
                            }
                        }
                    }
                }
                // The shader fraction is capped at 1 while the checks above use f as given.
                panelSurfaceLightEffect.updateShader(f > 1.0f ? 1.0f : f);
                final float alphaMax = panelSurfaceLightEffect.alphaMax;
                if (alphaMax > 0.0f) {
                    // The HDR ratio falls from alphaMax + 1 to 1 as f goes from 0 to 1; it is
                    // applied only while alphaMax is positive.
                    final float hdrRatio = StringUtils.mulAdd(1.0f, f, alphaMax, 1.0f);
                    final Paint arcPaint = panelSurfaceLightEffect.arcPaint;
                    if (arcPaint != null) {
                        LogUtils.applyHdr(arcPaint, true, hdrRatio);
                    }
                }
                return;
            }
            default: {
                BlurNode blurNode = panelSurfaceLightEffect.scanAnimation;
                if (blurNode != null) {
                    // Kernel radius grows from 1 at f = 0 to blurRadius + 1 at f = 1; the added 1
                    // keeps it above zero.
                    blurNode.effect.buildKernel(panelSurfaceLightEffect.blurRadius * f + 1.0f);
                }
                return;
            }
        }
    }

    @Override // render.BoundsSetter
    public final void setBounds(int i, int i2, int i3, int i4) {
        PanelSurfaceLightEffect panelSurfaceLightEffect = this.effect;
        switch (this.type) {
            case 1: {
                MiscUtils.d("PanelSurfaceLightEffect", "[mScanNode setOnSizeChangedListener] w:" + i + ", h:" + i2);
                // This branch lays out the emitter from the reported width before reading the
                // effect's size; the default branch does the same work with those two steps
                // swapped.
                ParticleSystem particleSystem = panelSurfaceLightEffect.particleEmitter;
                if (particleSystem != null) {
                    float width = i;
                    // The emitter is a 10-pixel strip across the full reported width, centred at
                    // (width / 2, 5), so a 400-wide node gives a centre of (200, 5).
                    particleSystem.rectWidth = width;
                    particleSystem.rectHeight = 10.0f;
                    particleSystem.x = width / 2.0f;
                    particleSystem.y = 5.0f;
                }
                // baseWidth and baseHeight come from the effect's own getWidth and getHeight, not
                // from the listener arguments, and baseHeight is what the type-5 scan check
                // compares against.
                panelSurfaceLightEffect.baseWidth = (int) panelSurfaceLightEffect.getWidth();
                int height = panelSurfaceLightEffect.baseHeight = (int) panelSurfaceLightEffect.getHeight();
                RoundRectNode roundRectNode = panelSurfaceLightEffect.arcDrawer;
                if (roundRectNode != null) {
                    roundRectNode.width = panelSurfaceLightEffect.baseWidth;
                    roundRectNode.height = height;
                    // Zero corner radii draw the arc as a plain rectangle.
                    roundRectNode.cornerRadiusX = 0.0f;
                    roundRectNode.cornerRadiusY = 0.0f;
                }
                BlurNode blurNode = panelSurfaceLightEffect.scanAnimation;
                if (blurNode != null) {
                    blurNode.setPosition(panelSurfaceLightEffect.getLeft(), panelSurfaceLightEffect.getTop());
                    panelSurfaceLightEffect.scanAnimation.setSize(panelSurfaceLightEffect.baseWidth, panelSurfaceLightEffect.baseHeight);
                }
                // Runs after every size above is stored, so shader parameters are built from the
                // new bounds.
                panelSurfaceLightEffect.initShaderParams();
                return;
            }
            default: {
                MiscUtils.d("PanelSurfaceLightEffect", "[mBlurNode setOnSizeChangedListener] w:" + i + ", h:" + i2);
                panelSurfaceLightEffect.baseWidth = (int) panelSurfaceLightEffect.getWidth();
                int height2 = panelSurfaceLightEffect.baseHeight = (int) panelSurfaceLightEffect.getHeight();
                ParticleSystem particleSystem2 = panelSurfaceLightEffect.particleEmitter;
                if (particleSystem2 != null) {
                    float width = i;
                    particleSystem2.rectWidth = width;
                    particleSystem2.rectHeight = 10.0f;
                    particleSystem2.x = width / 2.0f;
                    particleSystem2.y = 5.0f;
                }
                RoundRectNode roundRectNode2 = panelSurfaceLightEffect.arcDrawer;
                if (roundRectNode2 != null) {
                    roundRectNode2.width = panelSurfaceLightEffect.baseWidth;
                    roundRectNode2.height = height2;
                    roundRectNode2.cornerRadiusX = 0.0f;
                    roundRectNode2.cornerRadiusY = 0.0f;
                }
                BlurNode blurNode2 = panelSurfaceLightEffect.scanAnimation;
                if (blurNode2 != null) {
                    blurNode2.setPosition(panelSurfaceLightEffect.getLeft(), panelSurfaceLightEffect.getTop());
                    panelSurfaceLightEffect.scanAnimation.setSize(panelSurfaceLightEffect.baseWidth, panelSurfaceLightEffect.baseHeight);
                }
                panelSurfaceLightEffect.initShaderParams();
                return;
            }
        }
    }

    @Override // app.lighteffect.AnimationEndListener
    public final void onEnd() {
        switch (this.type) {
            case 4:
                MiscUtils.d("PanelSurfaceLightEffect", "alpha animation end.");
                if (this.effect.arcShader != null) {
                    // Same values the type-3 update reaches at f = 1: arc alpha and down-gradient
                    // factor both become zero, and the scan shader is then set back to fraction 0.
                    this.effect.arcShader.applyAlpha(this.effect.glowStrength * 0.0f);
                    final GradientEffect arcShader = this.effect.arcShader;
                    final float downGradientFactor = this.effect.alphaMin * 0.0f;
                    ShaderHelper.setDownGradientFactor(arcShader, downGradientFactor);
                }
                this.effect.updateShader(0.0f);
                return;
            case 6:
                final Paint arcPaint = this.effect.arcPaint;
                if (arcPaint != null) {
                    // HDR is turned off with a neutral ratio of 1 before the next animation is
                    // chained.
                    LogUtils.applyHdr(arcPaint, false, 1.0f);
                }
                MiscUtils.d("PanelSurfaceLightEffect", "[startAnimation] animationId =3002");
                this.effect.startAnimation(1002);
                return;
            default:
                final BlurNode blurNode = this.effect.scanAnimation;
                if (blurNode != null) {
                    // Sets the kernel back to the radius 1 that the default update starts from.
                    blurNode.effect.buildKernel(this.effect.blurRadius * 0.0f + 1.0f);
                }
                return;
        }
    }
}

package lighteffect;

import app.flow.EffectUniforms;
import app.flow.GradientEffect;
import app.lighteffect.AnimationEndListener;
import app.lighteffect.AnimationStartListener;
import app.lighteffect.FloatUpdateListener;
import com.vivo.systemlighteffect.panellight.ArcScanLightEffect;
import render.ShaderFactory;

/**
 * The phases of the scan, loading and arc-scan lights that the minified build ran through merged
 * listener classes. kind: 0 scan glow, 1 scan position (ScanLightEffect); 2 fade, 3 scale
 * (the loading light's BlurShaderEffect); 4 arc scan (ArcScanLightEffect).
 */
public final class LightPhaseListener implements AnimationStartListener, FloatUpdateListener, AnimationEndListener {
    public final int kind;
    public final Object target;

    public LightPhaseListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStart() {
        switch (kind) {
            case 2:
                ((BlurShaderEffect) target).alphaProgress = 0.0f;
                ((BlurShaderEffect) target).shader.applyAlpha(0.0f);
                return;
            case 3:
                EffectUniforms.setDiffusionWidthScale(((BlurShaderEffect) target).shader, 0.0f);
                EffectUniforms.setDiffusionHeightScale(((BlurShaderEffect) target).shader, 0.0f);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onUpdate(float f) {
        switch (kind) {
            case 0: {
                // Halves the progress, so glow alpha and progress both reach only 0.5.
                float half = f * 0.5f;
                ((ScanLightEffect) target).setGlowAlpha(half);
                ((ScanLightEffect) target).setGlowProgress(half);
                return;
            }
            case 1: {
                // The diffusion centre runs down the node from its top edge to its bottom edge.
                ScanLightEffect effect = (ScanLightEffect) target;
                EffectUniforms.setDiffusionPos(effect.shader, effect.width / 2.0f, effect.height * f);
                return;
            }
            case 2: {
                BlurShaderEffect effect = (BlurShaderEffect) target;
                effect.alphaProgress = f;
                effect.shader.applyAlpha(f);
                return;
            }
            case 3: {
                GradientEffect shader = ((BlurShaderEffect) target).shader;
                EffectUniforms.setDiffusionWidthScale(shader, f);
                EffectUniforms.setDiffusionHeightScale(shader, f);
                return;
            }
            default: {
                // One run moves the arc by one unit of shader time at scanSpeed; arcOffset carries
                // the runs already done, so a repeat goes on from where the last one stopped.
                ArcScanLightEffect effect = (ArcScanLightEffect) target;
                effect.arcProgress = f;
                if (effect.arcShader != null) {
                    ShaderFactory.setTime(effect.arcShader, (effect.arcOffset + f) * effect.scanSpeed);
                }
                return;
            }
        }
    }

    @Override
    public final void onEnd() {
        if (kind == 4) {
            ArcScanLightEffect effect = (ArcScanLightEffect) target;
            effect.arcOffset += effect.arcProgress;
            effect.arcProgress = 0.0f;
        }
    }
}

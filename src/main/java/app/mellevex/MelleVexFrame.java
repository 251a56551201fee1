/*
 * Drives a trail effect held in the shared inner-glow effect object: drawFrame rebuilds the trail
 * geometry and sets its length uniform, while onTick moves progress and offset by the elapsed
 * time. The frame keeps only the effect reference and a mode number, so every instance working on
 * the same effect reads and writes the same trailProgress, trailOffset and shader.
 */
package app.mellevex;

import app.flow.GradientEffect;
import app.flow.ShaderUniforms;
import app.graphics.LightMesh;
import app.light.EffectStep;
import app.lighteffect.IntUpdateListener;
import com.vivo.systemlighteffect.jalnetor.MelleVexInnerGlowEffect;
import render.MeshNode;

public final class MelleVexFrame implements EffectStep, IntUpdateListener {
    public final int mode;
    public final MelleVexInnerGlowEffect effect;

    public MelleVexFrame(MelleVexInnerGlowEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public final void drawFrame() {
        MelleVexInnerGlowEffect effect = this.effect;
        LightMesh createMesh = effect.createMesh(effect.trailBlurRadius, 1.0f);
        float f11 = createMesh.length;
        Object obj = createMesh.vertices;
        // Mesh arrays are swapped in only when vertices exist, so a mesh without vertices leaves
        // the drawable's previous geometry in place.
        if (((float[]) obj) != null) {
            MeshNode meshNode = effect.trailDrawable;
            meshNode.vertices = (float[]) obj;
            meshNode.uvs = (float[]) ((Object) createMesh.uvs);
            meshNode.indices = (short[]) ((Object) createMesh.indices);
        }
        // The check keeps the division below from using a zero or negative length; for trailLength
        // 200 over a mesh length of 800 the shader gets 0.25.
        if (f11 > 0.0f) {
            GradientEffect gradientEffect = effect.trailShader;
            float f12 = effect.trailLength / f11;
            ShaderUniforms.setLength(gradientEffect, f12);
        }
    }

    @Override
    public final void onTick(int delta) {
        int i5 = this.mode;
        MelleVexInnerGlowEffect effect = this.effect;
        // Mode 1 fades in, mode 2 scrolls, and every other mode fades out while still scrolling.
        // Progress moves by delta/500, so a 16 ms tick shifts it by 0.032, capped at
        // trailMaxProgress going up and at 0 going down; offset moves by delta/1000 times
        // trailSpeed.
        switch (i5) {
            case 1:
                float f11 = effect.trailProgress;
                float f12 = f11 + (delta / 500.0f);
                float f13 = effect.trailMaxProgress;
                if (f12 > f13) {
                    f12 = f13;
                }
                effect.trailProgress = f12;
                GradientEffect gradientEffect = effect.trailShader;
                float f14 = effect.trailProgress;
                gradientEffect.applyAlpha(f14);
                return;
            case 2:
                float f15 = (delta / 1000.0f) * effect.trailSpeed;
                float f16 = effect.trailOffset + f15;
                effect.trailOffset = f16;
                GradientEffect gradientEffect2 = effect.trailShader;
                ShaderUniforms.setPos(gradientEffect2, f16);
                return;
            default:
                float f17 = effect.trailProgress - (delta / 500.0f);
                if (f17 < 0.0f) {
                    f17 = 0.0f;
                }
                effect.trailProgress = f17;
                GradientEffect gradientEffect3 = effect.trailShader;
                float f18 = effect.trailProgress;
                gradientEffect3.applyAlpha(f18);
                float f19 = (delta / 1000.0f) * effect.trailSpeed;
                float f21 = effect.trailOffset + f19;
                effect.trailOffset = f21;
                GradientEffect gradientEffect4 = effect.trailShader;
                ShaderUniforms.setPos(gradientEffect4, f21);
                return;
        }
    }
}

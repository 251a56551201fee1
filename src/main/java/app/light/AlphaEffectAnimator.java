/*
 * Drives one light effect's fade and layout: each instance is bound to a BaseSurfaceLightEffect
 * and a mode number, and the effect's animation code calls it back through several listener
 * interfaces. onTick moves the shared scale toward 1 in mode 4 and toward 0 otherwise, and copies
 * it into the paint's alpha. onUpdate refreshes the gradient shader, and onEnd schedules removal
 * after the exit animation. updateLayout sizes the blur, draw, gradient, loading and scan nodes
 * from the effect's bounds and rebuilds tempPath. paintBackground clips drawing to tempPath, so
 * the clip matches the bounds only after updateLayout has run.
 */
package app.light;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.flow.EffectUniforms;
import app.flow.GradientEffect;
import app.flow.BaseColorEffect;
import app.lighteffect.AnimationEndListener;
import app.lighteffect.FloatUpdateListener;
import app.lighteffect.IntUpdateListener;
import lighteffect.ScanLightEffect;
import render.BlurNode;
import render.BackgroundPainter;
import render.DrawNode;
import render.ShaderFactory;

import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.panellight.LoadingLightEffect;

import java.util.ArrayList;

public final class AlphaEffectAnimator implements BackgroundPainter, EffectStep, FloatUpdateListener, IntUpdateListener, AnimationEndListener {
    /**
     * Mode number set at construction; onTick treats 4 as fade-in and every other value as
     * fade-out.
     */
    public final int type;
    public final BaseSurfaceLightEffect effect;

    public AlphaEffectAnimator(BaseSurfaceLightEffect effect, int type) {
        this.type = type;
        this.effect = effect;
    }

    @Override
    public final void onTick(int delta) {
        switch (type) {
            case 4:
                // Fades in at a fixed 350 per unit of minScale: with minScale 1, a tick of 35 adds
                // 0.1, and Math.min caps the result at 1.
                effect.scale = Math.min(1.0F, effect.scale + (float)delta / 350.0F * effect.minScale);
                Paint paint = effect.paint;
                if (paint != null) {
                    // Alpha follows scale linearly and truncates, so a scale of 0.5 gives
                    // (int)127.5 = 127.
                    paint.setAlpha((int)(effect.scale * 255.0F));
                }
                break;
            default:
                // Fades out over the light animator's duration instead of 350: with duration 500
                // and minScale 1, a tick of 50 subtracts 0.1, and Math.max keeps scale at 0 or
                // above.
                effect.scale = Math.max(0.0F, effect.scale - (float)delta / effect.lightAnimator.duration * effect.minScale);
                Paint paint2 = effect.paint;
                if (paint2 != null) {
                    paint2.setAlpha((int)(effect.scale * 255.0F));
                }
                break;
        }
    }

    @Override
    public final void onUpdate(float progress) {
        // progress is ignored; each update only asks the gradient shader to recompute its frame.
        effect.gradientShader.updateFrame();
    }

    @Override
    public final void onEnd() {
        MiscUtils.d("BaseSurfaceLightEffect", "alpha exit anim end; id:" + effect.viewName);
        effect.scheduleRemoval(2000);
    }

    @Override
    public final void updateLayout() {
        BlurNode blur = effect.glowAnimator;
        // The blur node is padded by shaderRadius on every side. For example, bounds of 100x50 at
        // (10,20) with radius 8 give a node at (2,12) sized 116x66.
        blur.setPosition(effect.getLeft() - effect.shaderRadius, effect.getTop() - effect.shaderRadius);
        float w = effect.getWidth() + effect.shaderRadius * 2.0F;
        float h = effect.getHeight() + effect.shaderRadius * 2.0F;
        blur.setSize(w, h);

        DrawNode drawer = effect.paintDrawer;
        float pw = effect.getWidth() + effect.shaderRadius * 2.0F;
        float ph = effect.getHeight() + effect.shaderRadius * 2.0F;
        drawer.width = pw;
        drawer.height = ph;

        // Gradient shader
        BaseColorEffect shader = effect.gradientShader;
        float gw = effect.getWidth() + effect.shaderRadius * 2.0F;
        float gh = effect.getHeight() + effect.shaderRadius * 2.0F;
        ShaderFactory.setViewSize(shader, gw, gh);
        // Once the factory has sized the shader to the padded bounds, its own view size is set to
        // the screen size that EffectCallback.setBounds keeps current, and then the frame is
        // recomputed.
        effect.gradientShader.setViewSize(effect.screenWidth, effect.screenHeight);
        effect.gradientShader.updateFrame();

        Path tempPath = effect.tempPath;
        // Rebuilt with zero inset on every layout pass because paintBackground clips to this path.
        effect.buildInsetPath(tempPath, 0.0F);

        ArrayList<LoadingLightEffect> pending = effect.pendingDraws;
        // Loading nodes get the unpadded bounds, unlike the blur and paint nodes; items whose
        // loadingNode is null are skipped.
        for (LoadingLightEffect item : pending) {
            float l = effect.getLeft();
            float t = effect.getTop();
            float w2 = effect.getWidth();
            float h2 = effect.getHeight();
            DrawNode ld = item.loadingNode;
            if (ld != null) {
                ld.x = l;
                ld.y = t;
                ld.width = w2;
                ld.height = h2;
            }
        }

        ScanLightEffect scan = effect.scanEffect;
        // The scan effect is optional. When present, its diffusion starts at the origin and spans
        // the unpadded size, and its node sits at the effect's left and top.
        if (scan != null) {
            GradientEffect shader2 = scan.shader;
            EffectUniforms.setDiffusionPos(shader2, 0f, 0f);
            ScanLightEffect scan2 = effect.scanEffect;
            float sw = effect.getWidth();
            float sh = effect.getHeight();
            GradientEffect shader3 = scan2.shader;
            EffectUniforms.setDiffusionSize(shader3, sw, sh);
            DrawNode drawNode = effect.scanEffect;
            float dl = effect.getLeft();
            float dt = effect.getTop();
            drawNode.x = dl;
            drawNode.y = dt;
            DrawNode scanNode = effect.scanEffect;
            float sw2 = effect.getWidth();
            float sh2 = effect.getHeight();
            scanNode.width = sw2;
            scanNode.height = sh2;
        }
    }

    @Override
    public final void paintBackground(Canvas canvas) {
        // Both branches clip to the same path, so the type does not change the clip.
        switch (type) {
            case 0:
                canvas.clipPath(effect.tempPath);
                break;
            default:
                canvas.clipPath(effect.tempPath);
                break;
        }
    }
}

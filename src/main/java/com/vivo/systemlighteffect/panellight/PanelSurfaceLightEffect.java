/*
 * Builds a panel light effect from two drawing nodes and several timed animations, all registered
 * with the base effect. The first node is a particle emitter that fades its particles from opaque
 * white to 20% white. The second is a rounded rect filled by a GradientEffect shader and wrapped
 * in a BlurNode. The animations and both nodes get PanelLightListener callbacks bound to this
 * object, each with its own index. initShaderParams fills the shared shaderParams arrays, and
 * updateShader later moves the gradient's base level and rewrites one hump height from a ratio.
 */
package com.vivo.systemlighteffect.panellight;

import ambient.effect.AppUpgradeHandler;
import app.lighteffect.Animation;
import app.compat2.MultiModeHandler;
import app.flow.EffectUniforms;
import app.flow.GradientEffect;
import app.flow.ShaderEffect;
import app.flow.ShaderHelper;
import app.animation2.SpringInterpolator;
import lighteffect.PanelLightListener;
import model.FloatRange;
import render.BlurNode;
import render.ParticleSystem;
import render.ShaderFactory;
import render.RoundRectNode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import hdr.LogUtils;

public class PanelSurfaceLightEffect extends BaseSurfaceLightEffect {
    public final ParticleSystem particleEmitter;
    public final Paint particlePaint;
    public final RoundRectNode arcDrawer;
    public final Paint arcPaint;
    public final GradientEffect arcShader;
    /**
     * Three rows of five values: hump x positions, hump heights, and a row passed to setHumpSigma.
     * initShaderParams assigns them, and updateShader reads them and overwrites one entry in
     * place.
     */
    public float[][] shaderParams;
    public final int particleCount = 150;
    /**
     * Turns true only on an initShaderParams call where both base sizes are positive. After that,
     * every later call returns before touching the shader or the arrays.
     */
    public boolean paramsApplied;
    public final BlurNode scanAnimation;
    public final float alphaMin = 0.4f;
    public final float alphaMax = 0.3f;
    public final float glowStrength = 0.7f;
    public final int scanPeriod = 2300;
    public final float blurRadius = 50f;
    public boolean scanning = false;
    public int baseWidth, baseHeight;

    public PanelSurfaceLightEffect(Context context) {
        super(context, 301, 1.0F);
        // Built here but registered only further down, after the particle emitter node has been
        // added.
        Animation scanAnimator = new Animation(0, scanPeriod,
                new PanelLightListener(this, 0),
                new MultiModeHandler(20, this));

        initPaint();
        initAnimators();

        MiscUtils.d("PanelSurfaceLightEffect", "addScanParticleEmitter");

        // 初始化粒子使用的 ShaderEffect 及 Paint
        ShaderEffect shaderEffect = new ShaderEffect(context, 1);
        EffectUniforms.setFeather(shaderEffect, 1);

        particlePaint = new Paint();
        LogUtils.applyHdr(particlePaint, true, 1.1f);
        particlePaint.setShader(shaderEffect);

        // 初始化粒子系统
        particleEmitter = new ParticleSystem(particlePaint);

        // 粒子系统参数配置
        particleEmitter.innerEmitRatio = 0.8f;
        particleEmitter.shapeType = 1;
        particleEmitter.maxParticles = 150;
        particleEmitter.lifetime = 2000;
        particleEmitter.positionMode = 1;
        particleEmitter.gravity = 1.0f;
        particleEmitter.cohesion = 0.5f;
        particleEmitter.emitRate = 60;
        particleEmitter.defaultDirY = -1f;

        FloatRange vSize = new FloatRange();
        vSize.min = 3.0f;
        // The range is written as end minus start: 1.0 - 3.0 gives -2.0, a negative span. The two
        // ranges below give 1.0 - 0.5 = 0.5.
        vSize.range = 1.0f - 3.0f;
        particleEmitter.sizeRange = vSize;
        particleEmitter.useSizeRange = true;

        FloatRange frange = new FloatRange();
        frange.min = 0.5f;
        frange.range = 1.0f - 0.5f;
        particleEmitter.targetSizeRange = frange;

        // feather
        FloatRange feather = new FloatRange();
        feather.min = 0.5f;
        feather.range = 1.0f - 0.5f;
        particleEmitter.featherRange = feather;

        // color interpolation
        float[] colorBase = argbToFloats(Color.parseColor("#FFFFFFFF")); // base color
        float[] colorTail = argbToFloats(Color.parseColor("#33FFFFFF")); // tail color

        particleEmitter.setStartRange(
                colorBase[0], colorBase[1], colorBase[2], colorBase[3],
                0f, 0f, 0f
        );

        particleEmitter.setEndRange(
                colorTail[0], colorTail[1], colorTail[2],colorTail[3],
                0f, 0f, 0f
        );

        // group data
        particleEmitter.groupLeft = 0f;
        particleEmitter.groupRight = 1f;

        particleEmitter.active = true;
        addNode(particleEmitter);

        addAnimation(10000, scanAnimator);

        MiscUtils.d("PanelSurfaceLightEffect", "[initArcScanLight]");
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);

        // 核心：创建 GradientEffect
        arcShader = new GradientEffect(context, 8);
        ShaderHelper.setDownGradientFactor(arcShader, 0.4f);

        // Here baseWidth and baseHeight are still 0, so paramsApplied stays false and shaderParams
        // is filled with zeros. That still makes the arrays non-null before updateShader can read
        // them. A later call with positive sizes rebuilds them and sets the flag.
        initShaderParams();
        arcPaint.setShader(arcShader);

        // 初始化 RoundRectNode 用于承载 Shader
        arcDrawer = new RoundRectNode(arcPaint);
        arcDrawer.useReflection = false;

        // 光晕扫描：使用 BlurNode 包装 arcDrawer
        scanAnimation = new BlurNode(4.0f, 10.0f);
        scanAnimation.children.add(arcDrawer);
        addNode(scanAnimation);


        // 绑定监听器
        arcDrawer.boundsSetter = new PanelLightListener(this, 1);
        scanAnimation.boundsSetter = new PanelLightListener(this, 2);

        // 800/2 evaluates to 400 and 300/2 below to 150. The two spring animations differ in these
        // values, their spring parameters and their listener pairs.
        addAnimation(3001, new Animation(800/2, 2000, new SpringInterpolator(2f, 0.05f),
                new PanelLightListener(this, 3),
                new PanelLightListener(this, 4)));

        addAnimation(3001, new Animation(300/2, 1200, new SpringInterpolator(1.2f, 0.1f),
                new PanelLightListener(this, 5),
                new PanelLightListener(this, 6)));

        addAnimation(3001, new Animation(0, 750,
                new LinearInterpolator(),
                new AppUpgradeHandler(1),
                new PanelLightListener(this, 7),
                new PanelLightListener(this, 8)));
    }

    /**
     * Pulls each channel out of the packed ARGB int by shift and 0xFF mask and divides it by 255.
     * Alpha moves from first to last, so 0x80FF0000 gives {1, 0, 0, 0.502}.
     */
    public static float[] argbToFloats(int color) {
        return new float[]{
                ((color >> 16) & 0xFF) / 255.0f,
                ((color >> 8) & 0xFF) / 255.0f,
                (color & 0xFF) / 255.0f,
                ((color >> 24) & 0xFF) / 255.0f
        };
    }

    /**
     * The base level moves linearly from baseHeight at ratio 0 to 0 at ratio 1. heights[1] goes
     * from -0.05*H to -0.025*H; with H = 400 and ratio 0.5 this gives newY 200 and heights[1] =
     * -20 * 0.75 = -15. The value is written into shaderParams[1] in place, so the other four
     * heights keep their init values.
     */
    public final void updateShader(float ratio) {

        if(arcShader != null){
            float travel = 0.5f;

            // 高度动态变化
            float newY = (1 - ratio) * baseHeight;
            ShaderHelper.setBaseLevel(arcShader, newY);

            // hump 参数变化
            float[] heights = shaderParams[1];
            heights[1] = -0.05f * baseHeight * (1 - travel * ratio);

            ShaderHelper.setHumpX(arcShader, shaderParams[0]);
            ShaderHelper.setHumpHeight(arcShader, heights);
            ShaderHelper.setHumpSigma(arcShader, shaderParams[2]);
        }
    }

    /**
     * Runs until the first call with a nonzero size, guarded by paramsApplied. Every value is
     * taken from baseWidth and baseHeight as they stand at that call, so later size changes are
     * not picked up here.
     */
    public final void initShaderParams(){
        // 获取 GradientEffect Shader
        GradientEffect shader = arcShader;
        // 仅初始化一次
        if (!paramsApplied){
            paramsApplied = baseWidth > 0 && baseHeight > 0;
        } else {
            return;
        }
        if (shader != null) {
            shader.applyAlpha(0.0f);

            float startLevel = baseHeight * 1.0f;
            ShaderHelper.setBaseLevel(shader, startLevel);

            ShaderFactory.setGradientResolution(shader, baseWidth, baseHeight);

            ShaderHelper.setGradientFactor(shader, 1.0f);
        }

        // Each factor min(1, base + random) lies in [base, 1]. With W = 1000, xPos[0] falls in
        // [100, 200], xPos[1] in [250, 500], xPos[3] in [540, 900] and xPos[4] in [600, 1000].
        // xPos[2] can be anywhere in [0, 1000).
        float[] xPos = {
                (baseWidth * 0.20f) * Math.min(1, 0.50f + (float)Math.random()),
                (baseWidth * 0.50f) * Math.min(1, 0.50f + (float)Math.random()),
                baseWidth * (float)Math.random(),
                (baseWidth * 0.90f) * Math.min(1, 0.60f + (float)Math.random()),
                (baseWidth * 1.0f) * Math.min(1, 0.60f + (float)Math.random()),
        };

        // Scales with baseHeight: H = 400 gives -8, -20, -8, 8, 0. Index 1 is replaced on every
        // updateShader call.
        float[] heights = {
                (-baseHeight * 0.02f),
                (-baseHeight * 0.05f),
                (-baseHeight * 0.02f),
                baseHeight * 0.02f,
                (-baseHeight * 0.0f),
        };

        // Scales with baseWidth and goes to setHumpSigma: W = 1000 gives 300, 200, 200, 50, 0.
        float[] centerTransparency = {
                baseWidth * 0.30f,
                (baseWidth * 0.20f),
                (baseWidth * 0.20f),
                (baseWidth * 0.05f),
                baseWidth * 0.0f,
        };
        shaderParams = new float[][]{xPos, heights, centerTransparency};

    }

}

/*
 * Builds a wave-shaped scan light: a GradientEffect shader drawn by a rounded rect node that is
 * also wrapped in a BlurNode. Three animations drive it through WavesLightListener callbacks bound
 * to this object, each with its own index. Two animations use spring interpolators and one is
 * linear. initShaderParams sets the shader's start state and the shared shaderParams arrays.
 * updateScanProgress then moves the base level, rewrites two hump heights in place and fades the
 * gradient factor near the end of the scan.
 */
package com.vivo.systemlighteffect.panellight;

import app.lighteffect.Animation;
import app.animation2.SpringInterpolator;
import app.flow.EffectUniforms;
import app.flow.GradientEffect;
import app.flow.ShaderHelper;
import lighteffect.WavesLightListener;
import render.BlurNode;
import render.RoundRectNode;

import android.content.Context;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import spring.SpringModel;

import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class WavesNoBoundScanLightEffect extends BaseSurfaceLightEffect {
    public float[][] shaderParams;
    /**
     * 1000 * 15 is the int 15000, and dividing by 1000f gives 15.0f.
     */
    public final float fadeInDuration = 1000 * 15 / 1000f;
    public final float scanSpeed = 1.2f;
    public final float fadeRatio = 0.88f;
    public final float fadeThreshold = 0.6f;
    public final GradientEffect arcShader;
    public final Paint scanPaint;
    public int baseWidth, baseHeight;
    public final RoundRectNode arcDrawer;

    public WavesNoBoundScanLightEffect(Context context) {
        super(context);

        // Holds a duration in ms and a bounce. The duration is used as the animation length, and
        // as the spring response in seconds (2000/1000 = 2.0) both here and in setParams below.
        float[] config = new float[]{2000, 0.05f};

        SpringInterpolator interpolator = new SpringInterpolator(config[0] / 1000, config[1]);
        Animation animation = new Animation(
                250,
                (int)config[0],
                interpolator,
                new WavesLightListener(this, 0),
                new WavesLightListener(this, 1)
        );

        MiscUtils.d("WavesNoBoundScanLightEffect", "[WavesNoBoundScanLightEffect]");
        scanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scanPaint.setStyle(Paint.Style.FILL);

        // 核心：创建 GradientEffect
        arcShader = new GradientEffect(context, 8);
        ShaderHelper.setDownGradientFactor(arcShader, 0.4f);

        initShaderParams();
        scanPaint.setShader(arcShader);

        // 初始化 RoundRectNode 用于承载 Shader
        arcDrawer = new RoundRectNode(scanPaint);
        arcDrawer.clipToBounds = false;
        addNode(arcDrawer);

        // 光晕扫描：使用 BlurNode 包装 arcDrawer
        glowAnimator = new BlurNode(4, 1.0f);
        glowAnimator.addChild(arcDrawer);

        arcDrawer.updateListener = new WavesLightListener(this, 2);
        glowAnimator.updateListener = new WavesLightListener(this, 3);

        addAnimation(3001, animation);

        float duration = config[0];
        float bounce = config[1];
        MiscUtils.d("WavesNoBoundScanLightEffect", "[setScanAnimationAlphaParams], duration:" + duration + ", bounce:" + bounce);
        float response = duration / 1000f;
        // Creates the spring model if absent and gives it response 2.0 and bounce 0.05, the same
        // numbers the constructor received. It then clears initialized, zeroes lastFraction, and
        // writes the duration and interpolator back onto the animation.
        if (interpolator.springModel == null) {
            interpolator.springModel = new SpringModel();
        }
        interpolator.springModel.setParams(response, bounce);
        interpolator.initialized = false;
        interpolator.lastFraction = 0.0f;
        animation.duration = (int)duration;
        animation.interpolator = interpolator;

        SpringInterpolator interpolator2 = new SpringInterpolator(1.2f, 0.1f);
        Animation animation2 = new Animation(
                0,
                1200,
                interpolator2,
                new WavesLightListener(this, 4),
                new WavesLightListener(this, 5),
                new WavesLightListener(this, 6)
        );
        addAnimation(3001, animation2);

        Animation animation3 = new Animation(
                250, 750,
                new LinearInterpolator(),
                new WavesLightListener(this, 7),
                new WavesLightListener(this, 8),
                new WavesLightListener(this, 9)
        );
        addAnimation(3001, animation3);
    }

    /**
     * Clamps only values above 1. The base level falls from baseHeight at 0 to 0.12 * baseHeight
     * at 1 (1 - 0.88). heights[1] and heights[2] are overwritten in place, going from -65 at 0 to
     * -45.5 at 1.
     */
    public final void updateScanProgress(float progress) {
        if(progress > 1){progress = 1;}

        if(arcShader != null){
            float newY = baseHeight * (1 - fadeRatio * progress);
            ShaderHelper.setBaseLevel(arcShader, newY);

            float[] heights = shaderParams[1];
            heights[2] = heights[1] = -65f * (1 - 0.3f * progress);

            ShaderHelper.setHumpX(arcShader, shaderParams[0]);
            ShaderHelper.setHumpHeight(arcShader, heights);
            ShaderHelper.setHumpSigma(arcShader, shaderParams[2]);

            // Above 0.8 the factor is (1 - p) * 0.6 / 0.2 + 0.4, roughly (1 - p) * 3 + 0.4. So 0.8
            // gives 1.0, which matches the else branch, 0.9 gives 0.7 and 1 gives 0.4.
            if (progress > 0.8f) {
                float alpha = 1 - progress;
                ShaderHelper.setGradientFactor(arcShader, alpha * 0.6f / 0.19999999f + 0.4f);
            } else {
                ShaderHelper.setGradientFactor(arcShader, 1);
            }
        }
    }

    /**
     * Has no run-once guard. Each call resets alpha, base level and resolution and replaces
     * shaderParams, dropping any heights written by updateScanProgress. The constructor calls it
     * with baseWidth 0, so xPos and the third row are zeros there.
     */
    public final void initShaderParams(){
        // 获取 GradientEffect Shader
        GradientEffect shader = arcShader;
        if (shader != null) {
            shader.applyAlpha(0.0f);

            float startLevel = baseHeight * 1.0f;
            ShaderHelper.setBaseLevel(shader, startLevel);

            EffectUniforms.setResolution(shader, baseWidth, baseHeight);

            ShaderHelper.setGradientFactor(shader, 1.0f);
        }

        float[] xPos = new float[]{
                (baseWidth * 0.05f) ,
                baseWidth * 0.3f,
                baseWidth * 0.53f,
                baseWidth * 0.82f,
                baseWidth * 1.0f,
        };

        // Fixed values that do not scale with baseHeight. Entries 1 and 2 start at -65, the same
        // value updateScanProgress gives them at progress 0.
        float[] heights = {
                52f,
                -65f,
                -65f,
                26f,
                -13,
        };

        float[] centerTransparency = {
                baseWidth * 0.27f,
                baseWidth * 0.38f,
                baseWidth * 0.23f,
                baseWidth * 0.00f,
                baseWidth * 0.0f,
        };
        shaderParams = new float[][]{xPos, heights, centerTransparency};

    }

}

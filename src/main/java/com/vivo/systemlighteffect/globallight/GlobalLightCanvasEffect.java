/*
 * Draws a full-canvas rounded rectangle filled by a runtime shader that samples the given bitmap
 * through a clamped bitmap shader. The constructor loads the shader source from a raw resource,
 * builds the paint and attaches the shader. On every frame, drawEffect isolates its output in a
 * layer and lets the base controller draw first. Only on the first frame does it convert the color
 * tables to floats and register one animation. It then pushes the bitmap, sizes, time and color
 * uniforms into the shader before drawing, and shiftX and shiftY are read on every frame, so
 * changes between frames reach the next draw.
 */
package com.vivo.systemlighteffect.globallight;

import app.lighteffect.Animation;

import core.AnimationController;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.R;

import app.util2.Intrinsics;

import hdr.LogUtils;

import app.ui2.CallbackAdapter;

import ambient.effect.RenderEffectFactory;

public class GlobalLightCanvasEffect extends AnimationController {
    public boolean colorsReady = false;
    public final RuntimeShader runtimeShader;
    public RectF bounds;
    public Paint paint;
    public final int meshWidth;
    public final int meshHeight;
    public final Bitmap sourceBitmap;
    public final BitmapShader bitmapShader;
    public final float fadeScale = 1.0f;
    public float shiftX = 0f;
    public float shiftY = 0f;

    public float phase = 0f;
    public final float alpha = 1.0f;
    public final float intensity = 1.0f;
    /**
     * After the first draw this refers to the stopPositions array itself, not a copy, so a write
     * to either array is seen through both.
     */
    public float[] stopValues = new float[15];
    private final static int colorSize = 5;
    private final static int colorPlaneSize = colorSize * 4;
    /**
     * Holds colorSize (5) colors as consecutive RGBA floats in 0..1, 20 values in all; color i
     * occupies indexes i*4 to i*4+3.
     */
    public final float[] colorStops = new float[colorPlaneSize];
    public float[] baseColor = new float[4];

    public final int[] stopColors = new int[]{0xff4f5ffa, 0xff60dbff, 0xff4f5ffa, 0xffef6a68, 0xffeab36e};
    public final float[] stopPositions = new float[]{0.85f, 0.8f, 0.4f, 0.1f, 0.8f, 1.0f, 0.6f, 0.0f, 0.9f, 0.9f,
            0.5f, 0.9f, 1.0f, 0.2f, 0.7f};
    /**
     * Converted on the first draw to baseColor: 0x85/255 ≈ 0.52 red, 0x74/255 ≈ 0.45 green,
     * 0xfc/255 ≈ 0.99 blue, alpha 1.
     */
    public final int baseColorInt = 0xff8574fc;

    public GlobalLightCanvasEffect(final Context context, Bitmap bitmap, int meshWidth, int meshHeight) {
        super(context);
        this.meshWidth = meshWidth;
        this.meshHeight = meshHeight;
        sourceBitmap = bitmap;
        // CLAMP on both axes repeats the edge pixels wherever the shader samples outside the
        // bitmap.
        bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        RenderEffectFactory.prepareBitmapShader(bitmapShader);

        String shader = Intrinsics.readRawText(context, R.raw.global_light_effect);
        paint = new Paint();
        RenderEffectFactory.checkSupport();
        // trim removes leading and trailing whitespace from the raw resource text before it is
        // compiled.
        runtimeShader = RenderEffectFactory.createShader(shader.trim());
        float hdrRatio = 1.0f;
        LogUtils.applyHdr(paint, true, hdrRatio);
        paint.setShader(runtimeShader);
        paint.setBlendMode(BlendMode.SRC_ATOP);
    }

    @Override
    public final void drawEffect(Canvas canvas) {
        // SRC_ATOP keeps shader pixels only where this layer already has content, which is
        // whatever super.drawEffect drew into it; restore() at the end composites the layer back.
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.drawEffect(canvas);
        // This block runs on the first draw only. The paint set up in the constructor is kept, so
        // the SRC_ATOP blend mode and HDR setup still apply.
        if (!colorsReady) {
            colorsReady = true;
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            int length = colorSize;
            if (stopColors == null || stopColors.length < length) {
                MiscUtils.w("GlobalLightCanvasEffect", "colors length is not enough");
            } else {
                // Example: stopColors[1] = 0xff60dbff fills indexes 4..7 with 96/255 ≈ 0.38,
                // 219/255 ≈ 0.86, 1.0 and 1.0.
                for (int i = 0; i < length; i++) {
                    colorStops[i * 4 + 0] = Color.red(stopColors[i]) / 255f;
                    colorStops[i * 4 + 1] = Color.green(stopColors[i]) / 255f;
                    colorStops[i * 4 + 2] = Color.blue(stopColors[i]) / 255f;
                    colorStops[i * 4 + 3] = Color.alpha(stopColors[i]) / 255f;
                }
            }
            stopValues = stopPositions;
            baseColor = new float[]{Color.red(baseColorInt) / 255f, Color.green(baseColorInt) / 255f,
                    Color.blue(baseColorInt) / 255f, Color.alpha(baseColorInt) / 255f};
            // PathInterpolator(0, 0, 1, 1) is a cubic curve whose control points lie on the
            // diagonal, so its progress is linear; the adapter is given this controller.
            Animation animation = new Animation(0, 6000000,
                    new PathInterpolator(0.0f, 0.0f, 1.0f, 1.0f),
                    new CallbackAdapter(7, this),
                    null);
            addAnimation(animation);
        }
        // Bounds come from the first canvas size seen and stay fixed while non-null, so a later
        // size change does not resize the rectangle.
        if (bounds == null) {
            bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        // Uniforms are set on every draw so that the updated time and the current shift values
        // reach the shader each frame.
        RuntimeShader runtimeShader = this.runtimeShader;
        RenderEffectFactory.setInputShader(runtimeShader, bitmapShader);
        RenderEffectFactory.setResolution(runtimeShader, meshWidth, meshHeight);
        RenderEffectFactory.setImageSize(runtimeShader, sourceBitmap.getWidth(),
                sourceBitmap.getHeight());
        RenderEffectFactory.updateTime(runtimeShader);
        RenderEffectFactory.applyDefaults(runtimeShader);
        RenderEffectFactory.setShiftY(runtimeShader, shiftY);
        RenderEffectFactory.setColors(runtimeShader, colorStops);
        RenderEffectFactory.setStops(runtimeShader, stopValues);
        RenderEffectFactory.setBaseColor(runtimeShader, baseColor);
        RenderEffectFactory.setShiftX(runtimeShader, shiftX);
        RenderEffectFactory.setIntensity(runtimeShader, intensity);
        RenderEffectFactory.setAlpha(runtimeShader, alpha);
        paint.setShader(runtimeShader);
        // The same corner radius of 100 is used on both axes.
        float xRadius = 100;
        float yRadius = xRadius;
        canvas.drawRoundRect(bounds, xRadius, yRadius, paint);
        canvas.restore();
    }
}

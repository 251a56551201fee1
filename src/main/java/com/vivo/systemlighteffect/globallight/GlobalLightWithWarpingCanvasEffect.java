package com.vivo.systemlighteffect.globallight;

import color.AccountResponse;

import app.lighteffect.Animation;

import animation.AnimationController;

import warping.WarpingCallback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RuntimeShader;

import com.vivo.systemlighteffect.R;

import util.ResourceUtils;

import caldeto.MeshWarpingNode;

import ambient.effect.RenderEffectFactory;

/**
 * Full-canvas light effect drawn over a bitmap. A mesh-warping node deforms the bitmap underneath
 * the shader.
 */
public class GlobalLightWithWarpingCanvasEffect extends AnimationController {
    public boolean colorsReady = false;
    public final RuntimeShader runtimeShader;
    public final int meshWidth;
    public final int meshHeight;
    public Paint paint;
    public RectF bounds;
    public final MeshWarpingNode warpMesh;

    public GlobalLightWithWarpingCanvasEffect(Context context, Bitmap bitmap, int width, int height) {
        super(context);
        meshWidth = width;
        meshHeight = height;
        Paint paint = new Paint();

        // The mesh data is read from a packaged file and applied to the bitmap through a separate
        // paint.
        warpMesh = new MeshWarpingNode(bitmap, paint,
                ResourceUtils.readMeshData(new AccountResponse("sample/mesh_data_18x40_37_c2_le.bin", context)));
        // The warp mesh covers exactly the width and height passed in.
        warpMesh.left = 0;
        warpMesh.top = 0;
        warpMesh.right = width;
        warpMesh.bottom = height;
        warpMesh.callback = new WarpingCallback(this, 0);
        addNode(warpMesh);

        this.paint = new Paint();
        String shader = ResourceUtils.readRawText(context, R.raw.global_light_with_warping_effect);
        RenderEffectFactory.checkSupport();
        runtimeShader = RenderEffectFactory.createShader(shader.trim());
        this.paint.setShader(runtimeShader);
    }

    @Override
    public final void drawEffect(Canvas canvas) {
        canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, 31);
        super.drawEffect(canvas);
        // This block runs on the first draw only and starts two animations. Each numeric argument
        // of the second is 134 higher than the first: 0+134 and 1660+134=1794.
        if (!colorsReady) {
            colorsReady = true;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            Animation animation = new Animation(0, 1660,
                    new WarpingCallback(this, 1));
            addAnimation(animation);

            animation = new Animation(134, 1794,
                    new WarpingCallback(this, 2));
            addAnimation(animation);
        }
        if (bounds == null) {
            bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        RuntimeShader runtimeShader = this.runtimeShader;
        // Only resolution and time are set here. The bitmap is drawn by warpMesh, not sampled by
        // this shader.
        RenderEffectFactory.setResolution(runtimeShader, meshWidth, meshHeight);
        RenderEffectFactory.updateTime(runtimeShader);
        paint.setShader(runtimeShader);
        float xRadius = 100;
        float yRadius = xRadius;
        // The effect is clipped to a rounded rect with a 100 px corner radius.
        canvas.drawRoundRect(bounds, xRadius, yRadius, paint);
        canvas.restore();
    }
}

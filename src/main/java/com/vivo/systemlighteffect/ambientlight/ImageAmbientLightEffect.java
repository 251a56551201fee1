package com.vivo.systemlighteffect.ambientlight;

import animation.AnimationController;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import render.BitmapMeshNode;
import render.BlurNode;

import java.util.HashMap;

/**
 * Two color-filtered bitmap meshes drawn inside one blur group sized to the view.
 */
public class ImageAmbientLightEffect extends AnimationController {
    public final BlurNode effectGroup;

    public ImageAmbientLightEffect(Context ctx) {
        super(ctx);
        HashMap hashMap = new HashMap();
        ColorMatrix colorMatrix = new ColorMatrix();
        // setScale rewrites the whole matrix, so the 0.4 saturation set on the line above is
        // discarded; only the 1.5x RGB boost with alpha kept at 1 applies.
        colorMatrix.setSaturation(0.4f);
        colorMatrix.setScale(1.5f, 1.5f, 1.5f, 1.0f);
        // One filter shared by both paints, so the two meshes are tinted alike.
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        Paint paint1 = new Paint();
        Paint paint2 = new Paint();
        paint1.setColorFilter(colorMatrixColorFilter);
        paint2.setColorFilter(colorMatrixColorFilter);
        BitmapMeshNode bitmapMeshNode1 = new BitmapMeshNode(paint1);
        BitmapMeshNode bitmapMeshNode2 = new BitmapMeshNode(paint2);
        this.effectGroup = new BlurNode(4.0f, 80);
        // Node 2 is added before node 1, so it is drawn first, underneath.
        this.effectGroup.addChild(bitmapMeshNode2);
        this.effectGroup.addChild(bitmapMeshNode1);
        addNode(this.effectGroup);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.effectGroup.setSize(w, h);
    }
}

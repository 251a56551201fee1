package lighteffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.Paint;

import app.flow.GradientEffect;
import render.RectNode;

/**
 * Same DST_IN mask setup as the scan effect, using gradient variant 7.
 */
public final class BlurShaderEffect extends RectNode {
    public final GradientEffect shader;
    public float alphaProgress;

    public BlurShaderEffect(Context context) {
        this(context, new Paint());
    }

    // Keeps the paint handed to the node so the mask shader can be set on it.
    private BlurShaderEffect(Context context, Paint paint) {
        super(paint);
        this.shader = new GradientEffect(context, 7);
        this.shader.applyColor(Color.BLACK);
        paint.setShader(this.shader);
        paint.setBlendMode(BlendMode.DST_IN);
    }
}

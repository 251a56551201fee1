/*
 * Draws a stroke effect whose outline follows the view size. On each size change it records the
 * new width and height and, in mode 1, rebuilds a circle path centered in the view. It then
 * reapplies the stored angle. In mode 2 on a non-square view, setAngle creates or updates a
 * gradient helper that carries the angle. Otherwise setAngle only refreshes. The angle, 315 until
 * changed, is therefore kept across resizes.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import config.ConfigLoader;

import app.camera2.CameraSurfaceCallback;

import com.torviria.core.utils.MiscUtils;
import com.vivo.systemlighteffect.base.BaseLightEffect;

import app.ui2.CallbackAdapter;

public class TrailInnerStrokeEffect extends BaseLightEffect {
    public final boolean handleSizeChange;
    public float angle;
    public CameraSurfaceCallback meshGradient;
    public int width;
    public int height;
    public final int mode;

    public TrailInnerStrokeEffect(Context context) {
        super(context);
        this.handleSizeChange = true;
        this.angle = 315.0f;
        this.mode = 1;
        new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
        ConfigLoader.dpToPx(context, 2.0f);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.handleSizeChange) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The radius is half the shorter side less a padding term that is always zero; a
            // 1080×600 view gives 300.
            float min = (Math.min(w, h) / 2.0f) - Math.max(0, 0);
            MiscUtils.d("TrailInnerStrokeEffect", "[onSizeChanged]  w:" + w + " h:" + h + "mPaddingLeft:0, mPaddingRight:0, mPaddingTop:0, mPaddingBottom:0, radius:" + min);
            this.width = w;
            this.height = h;
            if (this.mode == 1) {
                float f = w;
                float f2 = h;
                Path path = new Path();
                // Clamping again to half the shorter side keeps the circle inside the view; with
                // the 300 radius above it stays 300, centered at (540, 300).
                path.addCircle(f / 2.0f, f2 / 2.0f, Math.min(min, Math.min(f, f2) / 2.0f), Path.Direction.CW);
                setPath(path);
            }
            setAngle(this.angle);
        }
    }

    public final void setAngle(float f) {
        this.angle = f;
        // Square views, and any mode other than 2, need no gradient helper, so the angle is only
        // stored and the view refreshed.
        if (this.mode != 2 || this.width == this.height) {
            refresh();
            return;
        }
        CameraSurfaceCallback cameraSurfaceCallback = this.meshGradient;
        if (cameraSurfaceCallback == null) {
            int i = this.width;
            int i2 = this.height;
            CallbackAdapter callbackAdapter = new CallbackAdapter(8, this);
            this.meshGradient = new CameraSurfaceCallback(i, i2, f, callbackAdapter);
        } else if (!(Math.abs(f - cameraSurfaceCallback.angle) <= 0.001d)) {
            cameraSurfaceCallback.angle = f;
            cameraSurfaceCallback.update();
        }
    }
}

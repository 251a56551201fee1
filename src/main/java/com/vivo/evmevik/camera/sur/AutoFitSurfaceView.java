/*
 * A SurfaceView whose surface buffer can be pinned to a set size. setAspectRatio logs the
 * requested width and height, rejects non-positive values, fixes the holder's size and asks for a
 * new layout.
 */
package com.vivo.evmevik.camera.sur;

import app.util.VisionLog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import checks.NullChecks;

public final class AutoFitSurfaceView extends SurfaceView {
    public AutoFitSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        NullChecks.checkNotNullParameter(context, "context");
    }

    public final void setAspectRatio(int width, int height) {
        VisionLog.debug("AutoFitSurfaceView", "setAspectRatio called with: width = " + width + ", height = " + height);
        // Zero is rejected as well as negatives: (1920, 0) throws before the holder is touched.
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Size cannot be negative".toString());
        }
        getHolder().setFixedSize(width, height);
        // A new layout pass lets the view be measured again against the new fixed buffer size.
        requestLayout();
    }
}

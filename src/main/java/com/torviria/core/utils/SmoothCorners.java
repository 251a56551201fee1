/*
 * Rounded-rectangle helpers that always use plain circular arcs. Drawing forwards to Canvas, and
 * setSmoothOutline never writes an outline, so callers must build their own outline when it
 * returns false.
 */
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.view.View;

/**
 * Rounded-rectangle drawing and outlines. Smooth (squircle) corners are a feature of the maker's
 * renderer; here corners are plain arcs, so the smooth outline is never set ({@link #setSmoothOutline} false).
 */
public final class SmoothCorners {
    /** Whether smooth corners are clipped by the renderer. */
    public static boolean smoothClipEnabled;

    private SmoothCorners() {
    }

    public static void drawRoundRect(Canvas canvas, float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
        // rx and ry may differ, which gives elliptical corners.
        canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
    }

    /** Whether the radius leaves room inside the size (no more than half of each side). */
    public static boolean fitsRadius(float radius, int width, int height) {
        // Example: radius 20 fits a 40x100 size (40 <= 40) but not a 39x100 one; a radius of 0 or
        // less never fits.
        return radius > 0 && radius * 2 <= Math.min(width, height);
    }

    /** Sets a smooth-cornered outline where the renderer has them; false when it has not. */
    public static boolean setSmoothOutline(Outline outline, int width, int height, float radius, View view) {
        // The outline and the view are left untouched.
        return false;
    }
}

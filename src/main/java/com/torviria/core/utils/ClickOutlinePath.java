/*
 * Each build call clears and refills the one Path the instance owns, so the returned path is only
 * valid until the next call.
 */
package com.torviria.core.utils;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Builds the outline path of a click effect: the bounds with the chosen corners rounded by the
 * radius (plain arcs; the ROM's smooth corners are not available, see {@link SmoothCorners}). The path is
 * reused between draws.
 */
public final class ClickOutlinePath {
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public Path build(int radius, int left, int top, int right, int bottom,
                  boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        path.reset();
        rect.set(left, top, right, bottom);
        float tl = topLeft ? radius : 0f;
        float tr = topRight ? radius : 0f;
        float bl = bottomLeft ? radius : 0f;
        float br = bottomRight ? radius : 0f;
        // The radii array takes an x and a y per corner, clockwise from top-left, so bottom-right
        // comes before bottom-left. A corner that is off gets radius 0 and stays square.
        path.addRoundRect(rect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        return path;
    }
}

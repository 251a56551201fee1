/*
 * Gives a view an outline of its full current size with one corner radius; the size is read from
 * the view each time the outline is asked for.
 */
package com.torviria.core.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** An outline with rounded corners of one radius over the whole view. */
public class RoundRectOutline extends ViewOutlineProvider {
    private final float radius;

    public RoundRectOutline(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The rect starts at 0,0 in the view's own coordinates, so padding does not inset it.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}

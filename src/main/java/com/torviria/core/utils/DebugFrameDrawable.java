/*
 * Paints the gradient shape, then the label on top when label and paint are both set.
 */
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

/** A debug frame drawn over a widget: an outline in a colour, with a label in its corner. */
public class DebugFrameDrawable extends GradientDrawable {
    public String label;
    public Paint paint;
    public int color;

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (label != null && paint != null) {
            // The baseline sits one text size below the top and 4 px in from the left, which keeps
            // the glyphs inside the frame.
            canvas.drawText(label, getBounds().left + 4, getBounds().top + paint.getTextSize(), paint);
        }
    }
}

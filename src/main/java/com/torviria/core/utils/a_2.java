package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

/** A debug frame drawn over a widget: an outline in a colour, with a label in its corner. */
public class a_2 extends GradientDrawable {
    public String a;
    public Paint b;
    public int c;

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (a != null && b != null) {
            canvas.drawText(a, getBounds().left + 4, getBounds().top + b.getTextSize(), b);
        }
    }
}

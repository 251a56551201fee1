package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

/**
 * A rounded background with a fill and a (possibly dashed) stroke, whose colours and stroke are
 * fields: set them, then {@link #a()} applies them.
 */
public class k_2 extends GradientDrawable {
    /** Fill colours. */
    public ColorStateList f;
    /** Stroke colours. */
    public ColorStateList i;
    /** Stroke width in px. */
    public int l;
    /** Dash width and gap in px (0: a solid stroke). */
    public float p;
    public float q;

    public k_2(int fillColor, int strokeColor) {
        setShape(RECTANGLE);
        f = ColorStateList.valueOf(fillColor);
        i = ColorStateList.valueOf(strokeColor);
        a();
    }

    /** Sets the corner radius. */
    public void c(float radius) {
        setCornerRadius(radius);
    }

    /** Applies the fill and stroke fields. */
    public void a() {
        setColor(f);
        setStroke(l, i, p, q);
    }
}

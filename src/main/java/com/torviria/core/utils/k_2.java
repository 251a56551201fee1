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

    /** Corner radius in px. */
    private float radius;

    /** A background of the given corner radius and fill colour, without a stroke. */
    public k_2(int radius, int fillColor) {
        setShape(RECTANGLE);
        this.radius = radius;
        setCornerRadius(radius);
        f = ColorStateList.valueOf(fillColor);
        i = ColorStateList.valueOf(0);
        a();
    }

    /** Sets the corner radius. */
    public void c(float radius) {
        this.radius = radius;
        setCornerRadius(radius);
    }

    /** Rounds only the given corners (top left, top right, bottom left, bottom right). */
    public void b(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        float tl = topLeft ? radius : 0f;
        float tr = topRight ? radius : 0f;
        float bl = bottomLeft ? radius : 0f;
        float br = bottomRight ? radius : 0f;
        setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
    }

    /** Applies the fill and stroke fields. */
    public void a() {
        setColor(f);
        setStroke(l, i, p, q);
    }
}

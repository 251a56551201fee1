/*
 * A GradientDrawable rectangle whose fill and stroke settings live in public fields. Changing a
 * field has no visible effect until applyColors copies all of them into the drawable.
 * setRoundedCorners applies the stored radius to the corners it keeps rounded, so setRadius must
 * be called before it.
 */
package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

/**
 * A rounded background with a fill and a (possibly dashed) stroke, whose colours and stroke are
 * fields: set them, then {@link #applyColors()} applies them.
 */
public class RoundRectDrawable extends GradientDrawable {
    /** Fill colours. */
    public ColorStateList fillColors;
    /** Stroke colours. */
    public ColorStateList strokeColors;
    /** Stroke width in px. */
    public int strokeWidth;
    /** Dash width and gap in px (0: a solid stroke). */
    public float dashWidth;
    public float dashGap;

    /** Corner radius in px. */
    private float radius;

    /** A background of the given corner radius and fill colour, without a stroke. */
    public RoundRectDrawable(int radius, int fillColor) {
        // The shape is set first because GradientDrawable honours corner radii only for
        // rectangles.
        setShape(RECTANGLE);
        this.radius = radius;
        setCornerRadius(radius);
        fillColors = ColorStateList.valueOf(fillColor);
        // Colour 0 is transparent, and with strokeWidth 0 no stroke is drawn.
        strokeColors = ColorStateList.valueOf(0);
        applyColors();
    }

    /** Sets the corner radius. */
    public void setRadius(float radius) {
        this.radius = radius;
        // setCornerRadius rounds all four corners alike and replaces any per-corner radii, so
        // setRoundedCorners must be called again after a radius change.
        setCornerRadius(radius);
    }

    /** Rounds only the given corners (top left, top right, bottom left, bottom right). */
    public void setRoundedCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        float tl = topLeft ? radius : 0f;
        float tr = topRight ? radius : 0f;
        float bl = bottomLeft ? radius : 0f;
        float br = bottomRight ? radius : 0f;
        // GradientDrawable expects x/y pairs in the order top left, top right, bottom right,
        // bottom left, so bottom right comes before bottom left here.
        setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
    }

    /** Applies the fill and stroke fields. */
    public void applyColors() {
        setColor(fillColors);
        // A dashWidth of 0 gives a solid stroke; all of these fields are read afresh on every
        // call.
        setStroke(strokeWidth, strokeColors, dashWidth, dashGap);
    }
}

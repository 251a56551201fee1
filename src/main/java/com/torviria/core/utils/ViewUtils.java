/*
 * Most methods forward to ViewHelper, so its rules on null views and unchanged values hold here
 * too. getChildRect and getRelativeRect are identical, and both fill out through
 * FontScaleUtils.getDescendantRect. Only applyDrawableFraction and getViewSize have their own
 * logic.
 */
package com.torviria.core.utils;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

/** View helpers (the rules of {@link ViewHelper}) under the names the coordinator layouts use. */
public final class ViewUtils {
    /**
     * The same interpolator instance as ViewHelper.EASE, shared by both classes.
     */
    public static final PathInterpolator defaultInterpolator = ViewHelper.EASE;

    private ViewUtils() {
    }

    /** Sets a drawable's level (0..10000) to a fraction (0..1). */
    public static void applyDrawableFraction(Drawable drawable, float fraction) {
        if (drawable != null) {
            // The fraction is clamped, then scaled: 0.25 gives level 2500 and 1.3 gives 10000. A
            // null drawable is ignored.
            drawable.setLevel(Math.round(Math.max(0f, Math.min(1f, fraction)) * 10000));
        }
    }

    public static void getChildRect(ViewGroup parent, View child, Rect out) {
        FontScaleUtils.getDescendantRect(parent, child, out);
    }

    public static void getRelativeRect(ViewGroup parent, View child, Rect out) {
        FontScaleUtils.getDescendantRect(parent, child, out);
    }

    public static Object getTag(int key, View view) {
        return ViewHelper.getTag(key, view);
    }

    public static void setTag(int key, View view, Object tag) {
        ViewHelper.setTag(key, view, tag);
    }

    /** A view's measured width and height ({0, 0} for none). */
    public static int[] getViewSize(View view) {
        // Gives measured sizes, so both are 0 before the view's first measure.
        return view == null ? new int[2] : new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static void setBackground(View view, Drawable background) {
        ViewHelper.setBackground(view, background);
    }

    public static void setMarginBottom(int margin, View view) {
        ViewHelper.setMarginBottom(margin, view);
    }

    public static void setMarginTop(int margin, View view) {
        ViewHelper.setMarginTop(margin, view);
    }

    public static void setSize(View view, int width, int height) {
        ViewHelper.setSize(view, width, height);
    }

    public static void setViewAlpha(View view, float alpha) {
        ViewHelper.setAlpha(view, alpha);
    }

    public static void setVisibility(int visibility, View view) {
        ViewHelper.setVisibility(visibility, view);
    }
}

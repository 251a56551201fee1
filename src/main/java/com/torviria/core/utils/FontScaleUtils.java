/*
 * Static helpers for the widgets' text, colours and views, most of them forwarding to ViewHelper
 * under several names. The font-size part works in a set order. getFontScaleLevels builds and
 * caches the table of system font levels, and getFontLevel maps the current font scale onto it.
 * getFontSizeIfNeeded caps a size at a chosen level, and setFontScaleLevel applies that cap to a
 * text view. getActivity walks context wrappers to find an activity.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;


import skill.client.ReflectionUtils;

/**
 * View, colour and text-size helpers of the widget library (the toolbar, tab, list and check-box
 * widgets share them). Each tolerates a null view.
 */
public final class FontScaleUtils {
    /**
     * The same interpolator instance as ViewHelper.EASE.
     */
    public static final PathInterpolator PATH_INTERPOLATOR = ViewHelper.EASE;

    private FontScaleUtils() {
    }

    // ---- font scale ----
    public static float getFontScale() {
        // Reads the system resources, not a context's, so a context with its own overridden
        // configuration may report a different scale.
        return android.content.res.Resources.getSystem().getConfiguration().fontScale;
    }

    /** Keeps a text view at its size whatever the font scale (its size becomes absolute dp). */
    public static void disableFontScale(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            float scale = tv.getResources().getConfiguration().fontScale;
            // Divides out the scale and sets the result in px so it is not scaled again: 32 px at
            // scale 1.3 becomes about 24.6 px. Each call divides the current size, so calling
            // twice shrinks the text twice. A scale of 0 or less is treated as 1.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() / (scale <= 0 ? 1f : scale));
        }
    }

    /** Lets a text view shrink its text between the two sizes (px) to fit. */
    public static void setAutoSizePresetSizes(int unit, TextView view, float[] sizes) {
        // Needs at least two positive sizes; entries after the second are ignored.
        if (view == null || sizes == null || sizes.length < 2 || sizes[0] <= 0 || sizes[1] <= 0) {
            return;
        }
        // Sizes are truncated to whole px: 12.7 and 20 give presets 12 and 20, and equal sizes
        // give a single preset.
        int min = (int) Math.min(sizes[0], sizes[1]);
        int max = (int) Math.max(sizes[0], sizes[1]);
        view.setAutoSizeTextTypeUniformWithPresetSizes(min == max ? new int[]{max} : new int[]{min, max}, TypedValue.COMPLEX_UNIT_PX);
    }

    public static void setTextSize(TextView view, int unit, float size) {
        ViewHelper.setTextSize(view, unit, size);
    }

    public static void applyTextStyle(TextView view) {
        if (view != null) {
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public static void initViewStyle(View view) {
        if (view != null) {
            view.setBackground(null);
        }
    }

    public static void setEllipsize(View view, TextUtils.TruncateAt where) {
        if (view instanceof TextView) {
            ((TextView) view).setEllipsize(where);
        }
    }

    public static void setSingleLine(View view, boolean single) {
        if (view instanceof TextView) {
            ((TextView) view).setSingleLine(single);
        }
    }

    public static void setMaxLines(int lines, View view) {
        if (view instanceof TextView) {
            ((TextView) view).setMaxLines(lines);
        }
    }

    public static void setMarqueeRepeatLimit(int count, View view) {
        if (view instanceof TextView) {
            ViewHelper.setMarqueeRepeatLimit(count, (TextView) view);
        }
    }

    public static void setMaxWidth(int width, View view) {
        ViewHelper.setMaxWidth(width, view);
    }

    // ---- colours ----
    public static int getColorWithAlpha(float fraction, int color) {
        // getColorWithAlpha, withAlpha, getAlphaColor and blendColor are all the same
        // ViewHelper.withAlpha call.
        return ViewHelper.withAlpha(fraction, color);
    }

    public static int withAlpha(float fraction, int color) {
        return ViewHelper.withAlpha(fraction, color);
    }

    public static int getAlphaColor(float fraction, int color) {
        return ViewHelper.withAlpha(fraction, color);
    }

    public static int blendColor(float fraction, int color) {
        return ViewHelper.withAlpha(fraction, color);
    }

    public static ColorStateList createColorStateList(int pressed, int disabled, int checked, int selected, int normal) {
        return ViewHelper.stateColors(pressed, disabled, checked, selected, normal);
    }

    public static ColorStateList toColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ViewHelper.getColorStateList(context, resId);
    }

    public static void setTextColorList(TextView view, ColorStateList colors) {
        ViewHelper.setTextColor(view, colors);
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        // Mutated first so the tint stays on this drawable and not on others sharing its state.
        Drawable d = drawable.mutate();
        d.setTintList(tint);
        d.setTintMode(mode);
        return d;
    }

    public static void setDrawableTint(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        tintDrawable(drawable, tint, mode);
    }

    public static void setBackgroundTint(View view, ColorStateList tint) {
        ViewHelper.setBackgroundTintList(view, tint);
    }

    public static void setBackgroundTintList(View view, ColorStateList tint) {
        ViewHelper.setBackgroundTintList(view, tint);
    }

    public static void setBackgroundAlpha(Drawable background, float alpha) {
        if (background != null) {
            // Same clamping as elsewhere: 0.5 gives 128, and values outside 0..1 are pinned to 0
            // or 255.
            background.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }

    // ---- drawables ----
    /** Whether a drawable is one of the library's animated icons (it can run). */
    public static boolean isVcoreDrawable(Drawable drawable) {
        // Any Animatable passes, not only the library's own.
        return drawable instanceof Animatable;
    }

    public static Object createHoverEffect(Object background, View decorView) {
        return null;
    }

    // ---- tags ----
    public static Object getTag(int key, View view) {
        // All the tag getters and setters here are the same two ViewHelper calls, with the key
        // first.
        return ViewHelper.getTag(key, view);
    }

    public static void setTag(int key, View view, Object tag) {
        ViewHelper.setTag(key, view, tag);
    }

    public static Object getTagObject(int key, View view) {
        return ViewHelper.getTag(key, view);
    }

    public static void setTagObject(int key, View view, Object tag) {
        ViewHelper.setTag(key, view, tag);
    }

    public static Object getChildTag(int key, View view) {
        return ViewHelper.getTag(key, view);
    }

    public static void setChildTag(int key, View view, Object tag) {
        ViewHelper.setTag(key, view, tag);
    }

    // ---- views ----
    /** Frees a child for the parent: takes it out of any other parent (the caller adds it with its params). */
    public static void bindChildView(View child, ViewGroup parent) {
        // Nothing happens when either view is null or the child already belongs to parent. A child
        // whose parent is not a ViewGroup is left where it is.
        if (child != null && parent != null && child.getParent() != parent) {
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
        }
    }

    public static void post(View view, Runnable action) {
        if (view != null) {
            // A null view drops the action without running it.
            view.post(action);
        }
    }

    public static void setViewPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    public static void setViewSize(View view, int width, int height) {
        ViewHelper.setSize(view, width, height);
    }

    public static void applySize(View view, int width, int height, int level) {
        ViewHelper.setSize(view, width, height);
    }

    public static void setImageSize(View view, int width, int height, int level) {
        ViewHelper.setSize(view, width, height);
    }

    public static void initIconView(ImageView view) {
        if (view != null) {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setBackground(null);
        }
    }

    public static void setViewFocusable(View view, boolean focusable) {
        ViewHelper.setFocusable(view, focusable);
    }

    public static void setViewImportantForAccessibility(int importance, View view) {
        ViewHelper.setImportantForAccessibility(importance, view);
    }

    /** The rect of a descendant in its ancestor's coordinates. */
    public static void getDescendantRect(ViewGroup ancestor, View descendant, Rect out) {
        if (ancestor == null || descendant == null || out == null) {
            return;
        }
        // getDrawingRect includes the descendant's scroll offset. offsetDescendantRectToMyCoords
        // throws IllegalArgumentException if descendant is not under ancestor.
        descendant.getDrawingRect(out);
        ancestor.offsetDescendantRectToMyCoords(descendant, out);
    }

    // ---- font size limit (the levels of the system font size setting) ----
    private static float[] sFontScaleLevels;

    /** The font scale of each level of the system font size setting (level 1 first). */
    public static float[] getFontScaleLevels() {
        // Built on the first call and cached for the process, so the chosen table cannot change
        // afterwards.
        if (sFontScaleLevels == null) {
            if (ReflectionUtils.isVosSystem()) {
                // On that system the list has five levels, or six with 2.0 added when the system
                // property equals the value shown; elsewhere it has seven.
                sFontScaleLevels = TextUtils.equals(SystemProperties.get("ro.product.customize.bbk", "N"), "EEA")
                        ? new float[]{0.85f, 1.0f, 1.15f, 1.3f, 1.54f, 2.0f}
                        : new float[]{0.85f, 1.0f, 1.15f, 1.3f, 1.54f};
            } else {
                sFontScaleLevels = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
            }
        }
        return sFontScaleLevels;
    }

    /** The level (from 1) of the context's font scale; 3 when it is above every level. */
    public static int getFontLevel(Context context) {
        float scale = context.getResources().getConfiguration().fontScale;
        float[] levels = getFontScaleLevels();
        for (int i = 0; i < levels.length; i++) {
            // Returns the first level whose scale is not below the current one, with 0.001 of
            // slack for float error, so scales between levels round up. With the seven-level
            // table, 1.0 gives level 3 and 0.95 also gives 3.
            if (scale < levels[i] + 0.001f) {
                return i + 1;
            }
        }
        return 3;
    }

    /**
     * A size scaled by the font scale, but no further than the scale of level maxLevel when the
     * font level is above it (maxLevel 0 or less: no limit).
     */
    public static float getFontSizeIfNeeded(int maxLevel, Context context, float size) {
        int level = getFontLevel(context);
        float[] levels = getFontScaleLevels();
        // With the seven-level table, scale 1.88 is level 7. maxLevel 5 sends it to the next path
        // as 16 * 1.25 = 20, while maxLevel 7 or 0 gives 16 * 1.88 = 30.08 here.
        if (maxLevel <= 0 || level <= maxLevel || level > levels.length) {
            return context.getResources().getConfiguration().fontScale * size;
        }
        // getFontLevel never returns more than the table length. So when the test above fails,
        // maxLevel is below levels.length and maxLevel - 1 is a valid index.
        float limited = levels[maxLevel - 1] * size;
        LogUtils.d("VFontSizeLimitUtils", "getFontSizeIfNeeded: curFontLevel = " + level + "; belriVia=" + maxLevel + ", current size=" + size + ";limitSize = " + limited);
        return limited;
    }

    /**
     * Holds text's size to font level maxLevel: a text the system font size has scaled beyond
     * that level is set back to the level's size (maxLevel 0 or less: no limit).
     */
    public static void setFontScaleLevel(Context context, TextView text, int maxLevel) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        // getTextSize is already scaled, so dividing by fontScale recovers the unscaled size
        // before the cap is applied. For example, 37.6 px at scale 1.88 is 20, which becomes 25 px
        // with maxLevel 5 in the seven-level table. Call it once per size that is set; a second
        // call would start from the capped size and shrink it again.
        float size = getFontSizeIfNeeded(maxLevel, context, text.getTextSize() / fontScale);
        // Set in px so the system does not scale it a second time.
        text.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
    }

    /** The activity a context belongs to (unwrapping context wrappers), or null. */
    public static android.app.Activity getActivity(Context context) {
        // Walks base contexts until one is an activity. A context that is neither, such as an
        // application context, or a null context, ends the loop with null.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof android.app.Activity) {
                return (android.app.Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

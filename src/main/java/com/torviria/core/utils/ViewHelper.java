/*
 * Each setter skips a null view. setVisibility, the single-margin setters, setHeight and setSize
 * also skip a value that is already in place. The layout-param setters change fields on the
 * existing params and then call setLayoutParams, because that call is what asks for a new layout;
 * changing the fields alone would not. The margin setters go through margins(), so a view whose
 * params are not MarginLayoutParams is left unchanged. findActivity and isAlive work together to
 * reach a context's activity and check that it is still usable.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View helpers of the widget library: each one tolerates a null view and sets one property
 * (padding, margins, size, tint, tag...), or reads one.
 */
public final class ViewHelper {
    /** The library's standard ease (fast out, slow in). */
    public static final PathInterpolator EASE = new PathInterpolator(0.2f, 0.0f, 0.1f, 1.0f);

    /**
     * ColorStateList uses the first spec that matches, so pressed wins over disabled, disabled
     * over checked, and so on. The empty spec matches every state and must stay last. The order
     * pairs index by index with stateColors' colours.
     */
    private static final int[][] FIVE_STATES = {
            {android.R.attr.state_pressed},
            {-android.R.attr.state_enabled},
            {android.R.attr.state_checked},
            {android.R.attr.state_selected},
            {}
    };

    private ViewHelper() {
    }

    // ---- colours ----
    /** The colour with its alpha set to fraction (0..1) of full. */
    public static int withAlpha(float fraction, int color) {
        // The fraction is clamped, then scaled: 0.5 gives round(127.5) = 128, which is alpha 0x80,
        // and 1.5 gives 255.
        int alpha = Math.round(Math.max(0f, Math.min(1f, fraction)) * 255);
        // Keeps the colour's RGB bits and replaces only the top byte.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /** A colour list for pressed, disabled, checked, selected and the rest, in that order. */
    public static ColorStateList stateColors(int pressed, int disabled, int checked, int selected, int normal) {
        // A view that is pressed and disabled at once shows the pressed colour.
        return new ColorStateList(FIVE_STATES, new int[]{pressed, disabled, checked, selected, normal});
    }

    public static ColorStateList colorList(int color) {
        return ColorStateList.valueOf(color);
    }

    public static ColorStateList getColorStateList(Context context, int colorResId) {
        // The theme is passed so that theme-attribute references inside the list resolve.
        return context.getResources().getColorStateList(colorResId, context.getTheme());
    }

    /** The colour a list gives for one state, its default colour when it has none for it. */
    public static int colorForState(int state, ColorStateList list) {
        // A null list gives 0, which is fully transparent.
        if (list == null) {
            return 0;
        }
        // The state set holds only the one state, so a negated spec such as {-state_enabled}
        // matches any other state. With stateColors' list, state_checked alone returns the
        // disabled colour.
        return list.getColorForState(new int[]{state}, list.getDefaultColor());
    }

    public static Drawable tint(Drawable drawable, int color, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        // The drawable is mutated so the tint stays out of other drawables that share its constant
        // state; callers should use the returned drawable.
        Drawable d = drawable.mutate();
        d.setTintList(ColorStateList.valueOf(color));
        d.setTintMode(mode);
        return d;
    }

    /** The drawable (mutated) tinted with a colour list in mode; null stays null. */
    public static Drawable tint(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        Drawable d = drawable.mutate();
        d.setTintList(tint);
        d.setTintMode(mode);
        return d;
    }

    // ---- context ----
    /** The activity a context stands for, unwrapping wrappers; null when there is none. */
    public static Activity findActivity(Context context) {
        // Walks down the wrapper chain and stops at the first Activity. A null context, or a base
        // context that is not a wrapper, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Whether an activity is still alive (neither finishing nor destroyed). */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    // ---- reading views ----
    public static boolean isEnabled(View view) {
        return view != null && view.isEnabled();
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** A view's text (for a text view) or its content description. */
    public static CharSequence getText(View view) {
        // A TextView's text wins over the content description; a null view gives null.
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        return view == null ? null : view.getContentDescription();
    }

    public static Object getTag(int key, View view) {
        return view == null ? null : view.getTag(key);
    }

    /** Whether a motion event falls inside a view. */
    public static boolean containsEvent(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }
        // Both sides are in screen coordinates: the global visible rect and the raw event
        // position, whose fractional part is truncated.
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /** Whether view sits somewhere inside parent. */
    public static boolean isDescendant(View view, ViewGroup parent) {
        // The search starts at the view's parent, so a view is never its own descendant; a null
        // view gives false.
        ViewParent p = view == null ? null : view.getParent();
        while (p != null) {
            if (p == parent) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }

    // ---- setting views ----
    public static void setBackgroundTintList(View view, ColorStateList tint) {
        if (view != null) {
            view.setBackgroundTintList(tint);
        }
    }

    public static void setBackgroundColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    /** Turns off the system's default focus highlight of a view. */
    public static void disableFocusHighlight(View view) {
        if (view != null) {
            view.setDefaultFocusHighlightEnabled(false);
        }
    }

    /** Lets a parent draw its children outside their bounds. */
    public static void unclipChildren(ViewParent parent) {
        // Both flags are cleared so children can draw past the parent's bounds and over its
        // padding. A parent that is not a ViewGroup is ignored.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(false);
            ((ViewGroup) parent).setClipToPadding(false);
        }
    }

    public static void setContentDescription(View view, CharSequence description) {
        if (view != null) {
            view.setContentDescription(description);
        }
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setFocusable(View view, boolean focusable) {
        if (view != null) {
            view.setFocusable(focusable);
        }
    }

    public static void setImportantForAccessibility(int importance, View view) {
        if (view != null) {
            view.setImportantForAccessibility(importance);
        }
    }

    public static void setMarqueeRepeatLimit(int loopCount, TextView view) {
        if (view != null) {
            view.setMarqueeRepeatLimit(loopCount);
        }
    }

    public static void setMaxWidth(int maxWidth, View view) {
        // Only TextView and ImageView have setMaxWidth. Other views, and null, are left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setMaxWidth(maxWidth);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setMaxWidth(maxWidth);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        if (view != null) {
            view.setPaddingRelative(start, top, end, bottom);
        }
    }

    public static void setTag(int key, View view, Object tag) {
        if (view != null) {
            view.setTag(key, tag);
        }
    }

    public static void setTextColor(TextView view, ColorStateList colors) {
        // Null colours are ignored, unlike setBackgroundTintList, which passes null through.
        if (view != null && colors != null) {
            view.setTextColor(colors);
        }
    }

    public static void setTextSize(TextView view, int unit, float size) {
        if (view != null) {
            view.setTextSize(unit, size);
        }
    }

    /**
     * Sets a view's relative padding (start, top, end, bottom; missing entries keep the current
     * padding) from sizes in a TypedValue unit.
     */
    public static void setPadding(int unit, View view, float[] sizes) {
        if (view == null || sizes == null) {
            return;
        }
        // Starts from the current padding, so entries that are not given keep their values. For
        // example, {8, 4} in dp at density 2 sets start 16 and top 8 and leaves end and bottom
        // unchanged. Entries past the fourth are ignored.
        int[] padding = {view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom()};
        for (int i = 0; i < Math.min(4, sizes.length); i++) {
            padding[i] = Math.round(android.util.TypedValue.applyDimension(unit, sizes[i], view.getResources().getDisplayMetrics()));
        }
        view.setPaddingRelative(padding[0], padding[1], padding[2], padding[3]);
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setVisibility(int visibility, View view) {
        // An unchanged visibility is not set again.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setBackground(View view, Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }

    // ---- layout params ----
    private static ViewGroup.MarginLayoutParams margins(View view) {
        // Gives null for a null view, missing params or params without margins, and callers then
        // do nothing.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return null;
        }
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    /** Sets a view's top margin. */
    public static void setMarginTop(int margin, View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        // setLayoutParams is called only when the margin really changes, so an unchanged margin
        // triggers no new layout.
        if (lp != null && lp.topMargin != margin) {
            lp.topMargin = margin;
            view.setLayoutParams(lp);
        }
    }

    /** Sets a view's bottom margin. */
    public static void setMarginBottom(int margin, View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null && lp.bottomMargin != margin) {
            lp.bottomMargin = margin;
            view.setLayoutParams(lp);
        }
    }

    public static void setMarginEnd(int margin, View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null && lp.getMarginEnd() != margin) {
            lp.setMarginEnd(margin);
            view.setLayoutParams(lp);
        }
    }

    public static void setMarginStart(int margin, View view) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null && lp.getMarginStart() != margin) {
            lp.setMarginStart(margin);
            view.setLayoutParams(lp);
        }
    }

    /**
     * Unlike the single-margin setters, this one always calls setLayoutParams, even when both
     * margins are unchanged.
     */
    public static void setMarginsRelative(View view, int start, int end) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.setMarginStart(start);
            lp.setMarginEnd(end);
            view.setLayoutParams(lp);
        }
    }

    /** Sets a view's height. */
    public static void setHeight(int height, View view) {
        // A view without layout params is left unchanged, unlike in setSize.
        if (view != null && view.getLayoutParams() != null && view.getLayoutParams().height != height) {
            view.getLayoutParams().height = height;
            view.setLayoutParams(view.getLayoutParams());
        }
    }

    /** Sets a view's width and height. */
    public static void setSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view without params gets plain LayoutParams of the given size.
        if (lp == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else if (lp.width != width || lp.height != height) {
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    /** Sets an image view's size; level is the icon-size level the caller reached it by. */
    public static void setIconSize(View view, int width, int height, int level) {
        setSize(view, width, height);
    }

    /** The toolbar's start and end padding. */
    public static int[] getPaddingStartEnd(View toolbar) {
        // A null toolbar gives {0, 0}.
        return toolbar == null ? new int[2] : new int[]{toolbar.getPaddingStart(), toolbar.getPaddingEnd()};
    }
}

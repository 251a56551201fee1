/*
 * Both loaders share one path that themes the context with the widget style and returns a mutated
 * drawable, so recolouring one widget's icon does not change others loaded from the same resource.
 * Colouring reads framework-private fields of VectorDrawable and AnimatedVectorDrawable by
 * reflection to reach the map of named targets. It then calls each path's setFillColor. Any
 * reflective failure is logged and leaves the drawable as it was.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.Pair;
import android.view.ContextThemeWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Loads the widgets' vector drawables and colours their paths by name: each named path of a
 * vector (or of the vector an animated vector draws) takes the colour given for its name.
 */
public final class DrawableColorUtils {
    private static final String TAG = "DrawableColorUtils";
    /** Alpha (of 255) of a disabled copy. */
    private static final int DISABLED_ALPHA = 77;

    private DrawableColorUtils() {
    }

    /** A vector drawable of its own (mutated), themed by the widget's style. */
    public static Drawable loadVectorDrawable(Context context, int styleResId, int resId) {
        return load(context, styleResId, resId);
    }

    /** An animated vector drawable of its own (mutated), themed by the widget's style. */
    public static Drawable loadAnimDrawable(Context context, int styleResId, int resId) {
        return load(context, styleResId, resId);
    }

    private static Drawable load(Context context, int styleResId, int resId) {
        // No context, or resource id 0, gives null before any lookup.
        if (context == null || resId == 0) {
            return null;
        }
        // Style 0 keeps the caller's theme.
        Context themed = styleResId != 0 ? new ContextThemeWrapper(context, styleResId) : context;
        Drawable drawable = themed.getResources().getDrawable(resId, themed.getTheme());
        return drawable == null ? null : drawable.mutate();
    }

    /** A copy of the drawable, drawn faded as a disabled control. */
    public static Drawable createDisabledDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        // A copy made from the constant state is faded. A drawable without a constant state is
        // faded in place and returned itself.
        Drawable copy = state != null ? state.newDrawable().mutate() : drawable;
        copy.setAlpha(DISABLED_ALPHA);
        return copy;
    }

    /** Colours the named paths; every other named path takes the default colour. */
    public static void applyColors(Drawable drawable, Map<CharSequence, Integer> colors, int defaultColor) {
        Map<String, Object> targets = targets(drawable);
        if (targets == null) {
            return;
        }
        for (Map.Entry<String, Object> target : targets.entrySet()) {
            // Each target is looked up by its String name. Every named target missing from colors
            // gets defaultColor, which groups silently ignore in setFillColor.
            Integer color = colors.get(target.getKey());
            setFillColor(target.getValue(), color != null ? color : defaultColor);
        }
    }

    /** As {@link #applyColors}, for the steady (not animated) drawables. */
    public static void applyOffColors(Drawable drawable, Map<CharSequence, Integer> colors, int defaultColor) {
        applyColors(drawable, colors, defaultColor);
    }

    /**
     * Colours the named paths of an animation with the first colour of each pair (the path's own
     * colour; the second is the colour it turns from). Other paths keep theirs.
     */
    public static void applyColorPairs(Drawable drawable, Map<CharSequence, Pair<Integer, Integer>> colors) {
        Map<String, Object> targets = targets(drawable);
        if (targets == null) {
            return;
        }
        // Only the entries of colors are visited. A name missing from the drawable, a null pair or
        // a null first colour is skipped.
        for (Map.Entry<CharSequence, Pair<Integer, Integer>> entry : colors.entrySet()) {
            Object path = targets.get(entry.getKey().toString());
            if (path != null && entry.getValue() != null && entry.getValue().first != null) {
                setFillColor(path, entry.getValue().first);
            }
        }
    }

    /** The named paths and groups of a vector, or of the vector an animated vector draws. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> targets(Drawable drawable) {
        try {
            // Any other drawable type leaves vector null, and the method returns null.
            VectorDrawable vector = null;
            if (drawable instanceof VectorDrawable) {
                vector = (VectorDrawable) drawable;
            } else if (drawable instanceof AnimatedVectorDrawable) {
                // An animated vector keeps its vector inside a private state object, so two
                // reflective hops are needed to reach it.
                Object state = field(AnimatedVectorDrawable.class, "mAnimatedVectorState").get(drawable);
                vector = (VectorDrawable) field(state.getClass(), "mVectorDrawable").get(state);
            }
            if (vector == null) {
                return null;
            }
            Object state = field(VectorDrawable.class, "mVectorState").get(vector);
            // This map holds the named groups and paths that the callers recolour; the cast is
            // unchecked.
            return (Map<String, Object>) field(state.getClass(), "mVGTargetsMap").get(state);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Missing fields and wrong types all end here, so callers see null and do nothing.
            LogUtils.logError(TAG, "no named paths: " + e);
            return null;
        }
    }

    private static void setFillColor(Object path, int color) {
        try {
            // getDeclaredMethod looks only at the target's own class, not its superclasses, and
            // setAccessible lets a non-public method be called.
            Method setter = path.getClass().getDeclaredMethod("setFillColor", int.class);
            setter.setAccessible(true);
            setter.invoke(path, color);
        } catch (NoSuchMethodException e) {
            // a group, not a path: it has no colour
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtils.logError(TAG, "setFillColor failed: " + e);
        }
    }

    /**
     * Each call looks the field up afresh; nothing is cached.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}

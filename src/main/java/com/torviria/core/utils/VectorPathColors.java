/*
 * apply mutates the drawable first, so the colour change stays out of other drawables that share
 * its constant state. It then sets each named path's fill through reflection on VectorDrawable's
 * internal getTargetByName and the path's setFillColor. If no path was coloured, it tints the
 * whole drawable with the map's first value.
 */
package com.torviria.core.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Recolours the named paths of a vector drawable (name to colour). A drawable that is no vector
 * drawable, or has none of the names, takes the first colour as its tint.
 */
public final class VectorPathColors {
    private VectorPathColors() {
    }

    public static void apply(Drawable drawable, Map colors, int mode) {
        // A null drawable or an empty or null map leaves the drawable unchanged.
        if (drawable == null || colors == null || colors.isEmpty()) {
            return;
        }
        boolean applied = false;
        Drawable d = drawable.mutate();
        if (d instanceof VectorDrawable) {
            for (Object o : colors.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                // Entries whose key is not a String, or whose value is not an Integer, are skipped
                // without notice.
                if (e.getKey() instanceof String && e.getValue() instanceof Integer) {
                    // One coloured path is enough to skip the tint fallback.
                    applied |= setPathColor((VectorDrawable) d, (String) e.getKey(), (Integer) e.getValue());
                }
            }
        }
        if (applied) {
            // Asks for a redraw so the new path colours show.
            d.invalidateSelf();
            return;
        }
        // Which value is "first" depends on the map's iteration order; if it is not an Integer,
        // nothing is tinted.
        Object first = colors.values().iterator().next();
        if (first instanceof Integer) {
            d.setTint((Integer) first);
        }
    }

    private static boolean setPathColor(VectorDrawable drawable, String name, int color) {
        // Any reflective or runtime failure, including a missing method, reads as false, so the
        // caller falls back to the tint.
        try {
            Method target = VectorDrawable.class.getDeclaredMethod("getTargetByName", String.class);
            target.setAccessible(true);
            Object path = target.invoke(drawable, name);
            if (path == null) {
                return false;
            }
            Method fill = path.getClass().getDeclaredMethod("setFillColor", int.class);
            fill.setAccessible(true);
            fill.invoke(path, color);
            return true;
        } catch (ReflectiveOperationException | RuntimeException ex) {
            return false;
        }
    }
}

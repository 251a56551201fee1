/*
 * Forwards view calls to androidx ViewCompat or to the View itself, and exposes one shared
 * weak-keyed map under two names.
 */
package viewcompat;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/**
 * androidx's ViewCompat under the name the minified build gave it: its per-view map (callers read
 * it only to load the class) and the view calls they make.
 */
public final class AccessibilityHelper {
    /**
     * Keys are held weakly, so an entry goes away once its view is otherwise unreachable; the map
     * is raw-typed.
     */
    public static final WeakHashMap viewMap = new WeakHashMap();
    /**
     * Same object as viewMap, not a copy: a change through either name shows through the other.
     */
    public static final WeakHashMap weakViews = viewMap;

    private AccessibilityHelper() {
    }

    public static void setAccessibilityDelegate(View view, AccessibilityDelegateCompat delegate) {
        ViewCompat.setAccessibilityDelegate(view, delegate);
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}

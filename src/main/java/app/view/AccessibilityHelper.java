/*
 * Static helpers that set accessibility delegates, read layout direction and replace accessibility
 * actions on a view, plus a static map of views. The map holds its keys weakly, so an entry goes
 * away once its view is otherwise unreachable.
 */
package app.view;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.ui.accessibility.AccessibilityAction;
import app.ui.accessibility.ViewActionListener;

import java.util.WeakHashMap;

/** View accessibility helpers; each hands on to AndroidX ViewCompat. */
public final class AccessibilityHelper {
    /** Views the helpers have touched (kept for callers that read it). */
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();

    private AccessibilityHelper() {
    }

    public static void setDelegate(View view, View.AccessibilityDelegate delegate) {
        // setDelegate and setAccessibilityDelegate do the same thing; both replace any delegate
        // already set.
        view.setAccessibilityDelegate(delegate);
    }

    public static void setAccessibilityDelegate(View view, View.AccessibilityDelegate delegate) {
        view.setAccessibilityDelegate(delegate);
    }

    public static int getLayoutDirection(View view) {
        return ViewCompat.getLayoutDirection(view);
    }

    /** Puts a new action with this label and command in place of the view's action of the same id. */
    public static void replaceAction(View view, AccessibilityAction action, CharSequence label, ViewActionListener command) {
        // The action is rebuilt from its id alone, because ViewCompat matches the action to
        // replace by id; the label shown is the one passed to replaceAccessibilityAction.
        AccessibilityNodeInfoCompat.AccessibilityActionCompat compat =
                new AccessibilityNodeInfoCompat.AccessibilityActionCompat(action.actionId, null);
        // A null command adds no handler, and with a null label as well ViewCompat only removes
        // the action; the lambda drops the arguments bundle and passes only the view to perform.
        ViewCompat.replaceAccessibilityAction(view, compat, label,
                command == null ? null : (v, arguments) -> command.perform(v));
    }
}

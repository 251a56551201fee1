/*
 * Wraps one AccessibilityNodeInfo so node-building code can fill it through plain setters. Every
 * call is forwarded unchanged to the held info, which callers may also reach directly because the
 * field is public.
 */
package app.ui.accessibility;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

/** Holds a node's AccessibilityNodeInfo and fills it; each setter writes through to info. */
public class AccessibilityNodeInfoWrapper {
    public final AccessibilityNodeInfo info;

    public AccessibilityNodeInfoWrapper(AccessibilityNodeInfo info) {
        this.info = info;
    }

    public void addAction(int action) {
        info.addAction(action);
    }

    /**
     * The wrapped action object must be a platform AccessibilityNodeInfo.AccessibilityAction, or
     * this cast throws ClassCastException.
     */
    public void addAction(AccessibilityAction action) {
        info.addAction((AccessibilityNodeInfo.AccessibilityAction) action.action);
    }

    public void setClassName(CharSequence className) {
        info.setClassName(className);
    }

    public void setClickable(boolean clickable) {
        info.setClickable(clickable);
    }

    public void setContentDescription(CharSequence description) {
        info.setContentDescription(description);
    }

    public void setText(CharSequence text) {
        info.setText(text);
    }

    /**
     * The platform deprecated setBoundsInParent, and the annotation only silences that warning.
     */
    @SuppressWarnings("deprecation")
    public void setBoundsInParent(Rect bounds) {
        info.setBoundsInParent(bounds);
    }
}

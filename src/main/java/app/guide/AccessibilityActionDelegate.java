/*
 * Runs the default node setup first, then sets the class name for kind 1 and adds the action when
 * one is given. A null action leaves the node with only its defaults.
 */
package app.guide;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Names the action a view's click does for TalkBack: adds the given action (its id and label) to
 * the view's node. Kind 1 is a toolbar's navigation button, which is also read as a button.
 */
public final class AccessibilityActionDelegate extends View.AccessibilityDelegate {
    public final AccessibilityNodeInfo.AccessibilityAction action;
    public final int kind;

    public AccessibilityActionDelegate(AccessibilityNodeInfo.AccessibilityAction action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // The super call must come first because it fills in the node, class name included, and
        // would otherwise overwrite the Button name set below.
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (this.kind == 1) {
            info.setClassName(android.widget.Button.class.getName());
        }
        if (this.action != null) {
            info.addAction(this.action);
        }
    }
}

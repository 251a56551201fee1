/*
 * Supplies an accessibility delegate that lets the view's original delegate fill the node first
 * and then marks the node clickable. Any mode other than 0 also reports the node as an
 * android.widget.Button, so screen readers announce it as a button.
 */
package app.util;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import app.ui.accessibility.AccessibilityNodeInfoWrapper;
import app.delegate.AccessibilityDelegateBase;

public final class ButtonRoleDelegate extends AccessibilityDelegateBase {
    public final int mode;

    public ButtonRoleDelegate(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoWrapper nodeInfo) {
        View.AccessibilityDelegate delegate = this.originalDelegate;
        AccessibilityNodeInfo info = nodeInfo.info;
        // Both branches call the original delegate before changing the node, so the clickable flag
        // and class name written here override whatever it set.
        switch (mode) {
            default -> {
                delegate.onInitializeAccessibilityNodeInfo(host, info);
                nodeInfo.setClickable(true);
                nodeInfo.setClassName("android.widget.Button");
            }

            case 0 -> {
                delegate.onInitializeAccessibilityNodeInfo(host, info);
                nodeInfo.setClickable(true);
            }
        }
    }
}

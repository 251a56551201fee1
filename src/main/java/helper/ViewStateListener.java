/*
 * An accessibility delegate shared by several owners and told apart by kind. Every kind gets the
 * default node setup, and only kind 5 then passes the node to its owner, cast to MoveBoolButton.
 */
package helper;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.switchview.MoveBoolButton;
import app.ui.accessibility.AccessibilityNodeInfoWrapper;

/**
 * The minified build's merged accessibility delegate; kind 5 is the switch's: its node is
 * described by MoveBoolButton.setAccessibilityNodeInfo (a checkable Switch with its state).
 */
public final class ViewStateListener extends AccessibilityDelegateCompat {
    public final int kind;
    public final View owner;

    public ViewStateListener(int kind, View owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // The default setup runs first, so the switch's own description is applied on top of it.
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Any other kind leaves the node as the superclass filled it; a kind 5 owner that is not a
        // MoveBoolButton throws ClassCastException.
        if (kind == 5) {
            ((MoveBoolButton) owner).setAccessibilityNodeInfo(new AccessibilityNodeInfoWrapper(info.unwrap()));
        }
    }
}

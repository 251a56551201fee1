/*
 * The final platform override wraps the node and forwards it to a wrapper overload, so subclasses
 * customise nodes only through the wrapper type.
 */
package app.delegate;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import app.ui.accessibility.AccessibilityNodeInfoWrapper;

/**
 * An accessibility delegate that fills a view's node through a wrapper; originalDelegate gives
 * the platform's own filling, which subclasses run before they add theirs.
 */
public abstract class AccessibilityDelegateBase extends View.AccessibilityDelegate {
    public final View.AccessibilityDelegate originalDelegate = new View.AccessibilityDelegate();

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        onInitializeAccessibilityNodeInfo(host, new AccessibilityNodeInfoWrapper(info));
    }

    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoWrapper nodeInfo) {
        // Fills the unwrapped platform node with the default delegate's behaviour; an override
        // that skips super loses that default content.
        originalDelegate.onInitializeAccessibilityNodeInfo(host, nodeInfo.info);
    }
}

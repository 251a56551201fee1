/*
 * Accessibility delegate that lets the view's original delegate fill the node, then optionally
 * overrides the class name with label and adds one custom action. Mode 0 takes the action straight
 * from payload. Any other mode reads it from a Ref.ObjectRef holder each time the node is built,
 * so changing the holder's element later changes which action the next node gets.
 */
package app.util;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import app.ui.accessibility.AccessibilityAction;
import app.ui.accessibility.AccessibilityNodeInfoWrapper;
import app.delegate.AccessibilityDelegateBase;
import kotlin.jvm.internal.Ref;

public final class ContentDescriptionDelegate extends AccessibilityDelegateBase {

    public final int mode;
    public final String label;
    public final Object payload;

    public ContentDescriptionDelegate(String label, int mode, Object payload) {
        super();
        this.mode = mode;
        this.label = label;
        this.payload = payload;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoWrapper nodeInfo) {
        View.AccessibilityDelegate delegate = this.originalDelegate;
        AccessibilityNodeInfo info = nodeInfo.info;
        switch (mode) {
            default -> {
                delegate.onInitializeAccessibilityNodeInfo(host, info);
                String className = label;
                // A null or empty label keeps the class name the original delegate chose.
                if (className != null && className.length() > 0) {
                    nodeInfo.setClassName(className);
                }
                // Here payload must be a non-null Ref.ObjectRef: a null holder throws, while a
                // null element just adds no action.
                AccessibilityAction accessibilityAction = (AccessibilityAction) ((Ref.ObjectRef) payload).element;
                if (accessibilityAction != null) {
                    nodeInfo.addAction(accessibilityAction);
                }
            }

            case 0 -> {
                delegate.onInitializeAccessibilityNodeInfo(host, info);
                String className = label;
                if (className != null && className.length() > 0) {
                    nodeInfo.setClassName(className);
                }
                AccessibilityAction accessibilityAction = (AccessibilityAction) payload;
                if (accessibilityAction != null) {
                    nodeInfo.addAction(accessibilityAction);
                }
            }
        }
    }
}

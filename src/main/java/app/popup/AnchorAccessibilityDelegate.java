/*
 * Sets up the accessibility node for a list pop-up's anchor view. The platform's default node info
 * is filled in first, and then the button class name and the clickable flag are set.
 */
package app.popup;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

/**
 * Accessibility of a list pop-up's anchor: read as a clickable button, the control that opens
 * the pop-up.
 */
public final class AnchorAccessibilityDelegate extends View.AccessibilityDelegate {
    public final VListPopupWindow popup;

    public AnchorAccessibilityDelegate(VListPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // The base call fills in the default node first, so the class name and clickable flag set
        // after it replace the defaults.
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(Button.class.getName());
        info.setClickable(true);
    }
}

/*
 * When type is 2, it reports the host view to accessibility services as an android.widget.Button,
 * so screen readers announce a button; other types keep the default node info.
 */
package com.google.android.material.textfield;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

/**
 * Accessibility delegate of a header's icon views (type 2, VTabLayoutWithIcon's icons): each is
 * announced as a button.
 */
public final class IconButtonDelegate extends View.AccessibilityDelegate {
    private final int type;
    private final Object owner;

    public IconButtonDelegate(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // super fills the default node first, and then only the class name is replaced.
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (type == 2) {
            info.setClassName(Button.class.getName());
        }
    }
}

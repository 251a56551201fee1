package com.google.android.material.textfield;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

/**
 * Accessibility delegate of a header's icon views (type 2, VTabLayoutWithIcon's icons): each is
 * announced as a button.
 */
public final class o_2 extends View.AccessibilityDelegate {
    private final int type;
    private final Object owner;

    public o_2(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (type == 2) {
            info.setClassName(Button.class.getName());
        }
    }
}

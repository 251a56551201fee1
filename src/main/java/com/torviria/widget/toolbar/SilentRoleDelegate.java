package com.torviria.widget.toolbar;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * An accessibility delegate that keeps a view's role unspoken: kind 1 a plain view (no class
 * name), kinds 2 and 3 a list (no class name and no "list of n items").
 */
public final class SilentRoleDelegate extends View.AccessibilityDelegate {
    public final int kind;

    public SilentRoleDelegate(int kind) {
        this.kind = kind;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName("");
        if (kind == 2 || kind == 3) {
            info.setCollectionInfo(null);
        }
    }
}

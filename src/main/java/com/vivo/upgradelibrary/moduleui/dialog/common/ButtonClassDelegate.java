/*
 * Makes TalkBack announce any host view as a button by reporting the Button class name in its
 * accessibility node info.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

final class ButtonClassDelegate extends View.AccessibilityDelegate {
    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(Button.class.getName());
    }
}

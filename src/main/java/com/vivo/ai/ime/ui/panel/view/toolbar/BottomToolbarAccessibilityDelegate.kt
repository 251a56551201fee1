/*
 * Makes a toolbar view speak its content description when it receives accessibility focus, then
 * leaves every action, focus included, to the default delegate; with a null host nothing is spoken
 * and false is returned.
 */
package com.vivo.ai.ime.ui.panel.view.toolbar

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.AccessibilityDelegateCompat

class BottomToolbarAccessibilityDelegate : AccessibilityDelegateCompat() {
    override fun performAccessibilityAction(host: View?, action: Int, args: Bundle?): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) {
            val contentDes = host?.contentDescription
            if (contentDes != null) {
                //发送朗读content
                host?.announceForAccessibility(contentDes)
            }
        }
        // Focus is then passed to the default handling, as is every other action.
        return host?.let { super.performAccessibilityAction(it, action, args) } ?: false
    }
}

package com.vivo.ai.ime.ui.panel.view.toolbar

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.AccessibilityDelegateCompat

/**
 * Intercepts accessibility actions on toolbar items so gaining focus speaks the item's description
 * aloud.
 */
class BottomToolbarAccessibilityDelegate : AccessibilityDelegateCompat() {
    override fun performAccessibilityAction(host: View?, action: Int, args: Bundle?): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) {
            val contentDes = host?.contentDescription
            if (contentDes != null) {
                //发送朗读content
                host?.announceForAccessibility(contentDes)
            }
            // Focus is reported handled even when there is no description; every other action
            // returns false and is not passed to the default handling.
            return true
        }
        return false
    }
}

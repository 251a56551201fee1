package com.vivo.ai.ime.ui.panel.view.quickbar

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import androidx.core.view.AccessibilityDelegateCompat

class LeftQuickbarAccessibilityDelegate: AccessibilityDelegateCompat() {
    /**
     * Accessibility focus reads the content description aloud, only when both host and description
     * exist; focus, like every other action, then goes to the default behavior.
     */
    override fun performAccessibilityAction(host: View?, action: Int, args: Bundle?): Boolean {
        when (action) {
            AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS -> {
                val content = host?.contentDescription
                host?.let { view ->
                    content?.let {
                        view.announceForAccessibility(it)
                    }
                }
            }
        }
        return host?.let { super.performAccessibilityAction(it, action, args) } ?: false
    }

}

package com.vivo.ai.ime.ui.panel.view.extractbar

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import androidx.core.view.AccessibilityDelegateCompat

class ExtractEditbarAccessibilityDelegate: AccessibilityDelegateCompat() {
    /**
     * Accessibility focus reads the content description aloud; focus, like every other action, then
     * goes to the default behavior.
     */
    override fun performAccessibilityAction(host: View?, action: Int, args: Bundle?): Boolean {
        when (action) {
            AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS -> {
                val content = host?.contentDescription
                content?.let {
                    host?.announceForAccessibility(it)
                }
            }
        }
        return host?.let { super.performAccessibilityAction(it, action, args) } ?: false
    }

}

/*
 * Accessibility delegate that presents its host as the title bar's back button. It adds a click
 * action labelled with the back description plus AccessibilityDescriptions.describe and sets the
 * role description to the button string. It also overrides the content description with the back
 * text, or an empty string when the titlebar has no context.
 */
package com.vivo.ai.ime.ui.panel.view.titlebar

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.vivo.ai.ime.ui.R
import imelib.core.base.app.ui.accessibility.AccessibilityDescriptions

class TitlebarAccessibilityDelegate(val titlebar: PanelTitlebar) :
    AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // titlebar.context must be non-null here; the !! throws otherwise.
        val contentDescription =
            titlebar.context?.getString(R.string.desc_panel_back) + AccessibilityDescriptions.describe(
                titlebar.context!!
            )
        info.addAction(
            AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                AccessibilityNodeInfo.ACTION_CLICK,
                contentDescription
            )
        )

        info.roleDescription = titlebar.context?.getString(R.string.desc_button)
        info.contentDescription =  titlebar.context?.getString(R.string.desc_panel_back) ?: ""
    }
}

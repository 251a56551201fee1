/*
 * A layout that keeps an AlertDialog plus one shared instance and type flag in its companion.
 * release dismisses the shared instance's dialog if it is showing and unregisters the device-state
 * listener. The listener calls release when the device state changes while that dialog is on
 * screen.
 */
package com.vivo.ai.ime.ui.panel.view.translate.view

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.widget.LinearLayout
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.input.ai.ime.util.DialogUtils

class TranslateTypeSwitchDialog(context: Context) : LinearLayout(context) {
    private var translateDialog: AlertDialog? = null

    fun dismissDialog() {
        // Dismissal happens only when a dialog exists and is showing; otherwise nothing happens.
        if (translateDialog != null && translateDialog!!.isShowing) {
            translateDialog?.let { DialogUtils.dismissDialog(it) }
        }
    }

    companion object {
        var typeFlag = 0

        @SuppressLint("StaticFieldLeak")
        var instance: TranslateTypeSwitchDialog? = null

        fun release() {
            if (instance != null) {
                instance!!.dismissDialog()
            }
            JoviDeviceStateManager.get().unregisterStateListener(stateListener)
        }

        private val stateListener: JoviDeviceStateManager.StateListener =
            object : JoviDeviceStateManager.StateListenerAdapter() {
                override fun onDeviceStateChanged(isDisplayAlternateDeviceStateChanged: Boolean) {
                    // The changed-state flag is ignored. Only a showing dialog triggers release,
                    // which also unregisters this listener.
                    if (instance != null && instance!!.translateDialog != null && instance!!.translateDialog!!.isShowing) {
                        release()
                    }
                }
            }
    }
}

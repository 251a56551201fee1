/*
 * Waits 500 ms, then closes the saving dialog only if it exists and is still showing. A failing
 * dismiss is logged, not rethrown.
 */
package app.lorvorix

import app.util.VisionLog
import kotlinx.coroutines.delay

/**
 * Dismisses the savingDialog after a 500 ms delay.
 */
internal suspend fun LiveRecognizeFragment.dismissDialogCoroutine() {
    delay(500L)
    savingDialog?.let { d ->
        if (d.isShowing) {
            try {
                d.dismiss()
            } catch (e: Exception) {
                VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e)
            }
        }
    }
}

package app.recognize

import app.util.UiUtils
import kotlinx.coroutines.delay

suspend fun delayedDismiss(owner: RecognizeFragment) {
    // Waits 500 ms, then dismisses only if savingDialog is still set.
    delay(500L)
    val dialog = owner.savingDialog
    if (dialog != null) {
        UiUtils.dismissDialog(dialog)
    }
}

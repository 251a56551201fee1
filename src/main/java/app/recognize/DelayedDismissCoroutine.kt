package app.recognize

import kotlinx.coroutines.delay

suspend fun delayedDismiss(owner: RecognizeFragment) {
    // Waits 500 ms, then dismisses only if cameraHelper is still set.
    delay(500L)
    val dialog = owner.cameraHelper
    if (dialog != null) {
        dismissDialog(dialog)
    }
}

/*
 * Hands a freeze capture to the camera controller's coroutine scope. run returns at once, while
 * freezeCapture, given the callback, runs in that scope.
 */
package androidx.appcompat.widget

import android.graphics.Bitmap
import app.camera2.CameraController
import app.camera2.freezeCapture
import kotlinx.coroutines.launch

/**
 * Posted to the camera's main handler: runs the freeze capture in the camera's scope and gives
 * the frame to the callback.
 */
class PostedRunnable(
    private val callback: (Bitmap?) -> Unit,
    private val operator: CameraController
) : Runnable {
    override fun run() {
        operator.launch { operator.freezeCapture(callback) }
    }
}

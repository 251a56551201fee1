/*
 * Wraps the handler for a freeze capture's bitmap, which may be null.
 */
package app.camera2

import android.graphics.Bitmap

/**
 * Receives the frozen frame of a freeze capture: marks the camera fragment frozen, so that a
 * surface recreated meanwhile does not restart the preview, then hands the frame on.
 */
class CaptureFreezeCallback(
    private val fragment: CameraFragment,
    kind: Int,
    private val callback: Function1<Bitmap?, Any?>
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        // Set before the callback runs, so anything the callback triggers already sees the
        // fragment frozen.
        fragment.isFreeze = true
        callback.invoke(bitmap)
    }
}

/*
 * Resizes blurView and faceDrawView for the current fold state, then hides blurView after 500 ms.
 * When the device is folded, both views become a square whose sides equal rootView's height, and a
 * null rootView leaves them unchanged. Otherwise both dimensions are set to -1, which is
 * ViewGroup.LayoutParams.MATCH_PARENT. A view without layout params is skipped, and assigning
 * layoutParams back is what applies the new size.
 */
package app.face.ui

import android.view.View
import app.util.ScreenUtils
import app.util.VisionLog
import com.vivo.evmevik.facedetect.activity.FacePhotoActivity
import kotlinx.coroutines.delay

suspend fun FacePhotoActivity.photoSurfaceRefresh() {
    VisionLog.debug("FacePhotoActivity", "refreshSurfaceView")
    if (ScreenUtils.isFoldedState()) {
        rootView?.let { root ->
            // Both sides take the root's height
            val width = root.height
            val height = root.height
            blurView?.let { view ->
                val lp = view.layoutParams
                if (lp != null) {
                    // A dimension equal to -99999 is skipped, so the view keeps its current size
                    // on that axis.
                    if (width != -99999) lp.width = width
                    if (height != -99999) lp.height = height
                    view.layoutParams = lp
                }
            }
            faceDrawView?.let { view ->
                val lp = view.layoutParams
                if (lp != null) {
                    if (width != -99999) lp.width = width
                    if (height != -99999) lp.height = height
                    view.layoutParams = lp
                }
            }
        }
    } else {
        blurView?.let { view ->
            val lp = view.layoutParams
            if (lp != null) {
                lp.width = -1
                lp.height = -1
                view.layoutParams = lp
            }
        }
        faceDrawView?.let { view ->
            val lp = view.layoutParams
            if (lp != null) {
                lp.width = -1
                lp.height = -1
                view.layoutParams = lp
            }
        }
    }
    delay(500L)
    blurView?.visibility = View.GONE
}

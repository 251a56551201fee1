/*
 * Waits one second, then closes the activity's loading dialog if it is still showing, and then
 * shows the intelligent-naming failure toast. A dismiss error is only logged, so the toast still
 * appears.
 */
package app.face.ui

import app.util.VisionLog
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.facedetect.R
import com.vivo.evmevik.facedetect.activity.FaceActivity
import kotlinx.coroutines.delay
import toast.ToastUtil

class DelayedDismissToast(
    private val activity: FaceActivity,
) {
    suspend fun execute() {
        delay(1000)
        val dialog = activity.mLoadingDialog
        if (dialog != null && dialog.isShowing) {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e)
            }
        }
        val message = CommonApplication.getAppContext().resources
            .getString(R.string.toast_album_intelligent_naming_loading_failed)
        ToastUtil.show(message)
    }
}

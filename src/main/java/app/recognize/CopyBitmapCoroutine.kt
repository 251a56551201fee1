/*
 * Makes a mutable copy of the owner's bitmap and passes it to the presenter's saveTempPicture. It
 * then runs RecycleBitmapCoroutine with that copy on the main thread.
 */
package app.recognize

import com.vivo.evmevik.recognize.mvp.RecognizePresenter
import app.util.VisionLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun copyBitmap(owner: RecognizeFragment) {
    val bitmap = owner.mBitmap
    if (bitmap != null) {
        if (!bitmap.isRecycled) {
            // bitmap.config!! throws when the bitmap has no config; passing true makes the copy
            // mutable.
            val copy = bitmap.copy(bitmap.config!!, true)
            val presenter = owner.getPresenter2() as RecognizePresenter?
            if (presenter != null) {
                presenter.saveTempPicture(
                    copy
                )
            }
            // This still runs when the presenter is null, so the copy always reaches
            // RecycleBitmapCoroutine.
            withContext(Dispatchers.Main) {
                @Suppress("UNCHECKED_CAST")
                (RecycleBitmapCoroutine(owner, copy, null) as suspend CoroutineScope.() -> Unit).invoke(this)
            }
        } else {
            // A null bitmap returns silently; only a recycled one is logged.
            VisionLog.error("Bitmap", "The bitmap has been recycled!!!")
        }
    }
}

package app.recognize

import android.graphics.Bitmap
import com.vivo.evmevik.recognize.mvp.RecognizePresenter
import app.util.UiUtils
import checks.NullChecks.refreshDirectory
import recognize.callback.VoidCallback
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveImage(presenter: RecognizePresenter, bitmap: Bitmap) {
    val file = File(presenter.firstImgSavePath)
    // An empty path means no image has been saved yet. Either way the view is told on the main
    // thread once saved (VoidCallback.run: closes the saving dialog, re-enables the button).
    if (presenter.firstImgSavePath.isEmpty()) {
        // 第一张拍摄图片
        RecognizePresenter.savePicture(presenter, bitmap)
        withContext(Dispatchers.Main) {
            (presenter.view as? VoidCallback)?.run()
        }
    } else {

        // If the first saved file is gone, a fresh save replaces it instead of copying a missing
        // file.
        if (!file.exists()) {
            // 重新拍摄
            RecognizePresenter.savePicture(presenter, bitmap)
        } else {
            // 已经拍摄第一张图片，此时只需复制图片
            val newFilePath: String =
                FileUtils.getNewFilePath(presenter.saveDirectory, UiUtils.generatePngFileName())
            File(presenter.firstImgSavePath).copyTo(File(newFilePath), true)
            refreshDirectory(presenter.saveDirectory)
        }
        withContext(Dispatchers.Main) {
            (presenter.view as? VoidCallback)?.run()
        }
    }
}

/*
 * Shares an image file through the system chooser, then notifies the view on the main thread and,
 * if afterShare is set, launches a cache clean-up. The file becomes a content URI through a
 * FileProvider, and read access is granted on it. A broadcast PendingIntent for
 * ShareBradcastReceiver is given to the chooser as its callback.
 */
package app.recognize

import android.app.PendingIntent
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.widget.ShareBradcastReceiver
import com.vivo.evmevik.recognize.mvp.RecognizePresenter
import app.compat.StringLogHelper
import app.event.IdGenerator
import recognize.callback.VoidCallback
import app.util.VisionLog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun shareImage(
    sharePath: String,
    presenter: RecognizePresenter,
    obtainContext: Context,
    afterShare: Boolean,
    coroutineScope: CoroutineScope
) {
    try {
        val imageFile = File(sharePath)
        // A missing path or a directory returns early, so the view's callback and the cache
        // clean-up never run.
        if (!imageFile.exists() || !imageFile.isFile) {
            VisionLog.error(presenter.logTag, "shareImage.invalid file path = $sharePath")
            return
        }

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        shareIntent.type = "image/*"

        val systemVersion = Build.VERSION.SDK_INT

        val uri: Uri
        try {
            // A package name ending in builtin uses the builtin authority, and any other uses the
            // plain one. An authority with no matching provider makes getUriForFile throw, which
            // ends in the inner catch.
            uri = if (!CommonApplication.getApplication2().packageName.endsWith("builtin")) {
                FileProvider.getUriForFile(
                    obtainContext,
                    "com.vivo.evmevik.fileprovider",
                    imageFile
                )
            } else {
                FileProvider.getUriForFile(
                    obtainContext,
                    "com.vivo.evmevik.builtin.fileprovider",
                    imageFile
                )
            }
            VisionLog.debug(presenter.logTag, uri.toString())
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // The URI also goes into the clip data, because FLAG_GRANT_READ_URI_PERMISSION applies
            // to URIs held in the intent's data and clip data.
            val clipData = ClipData.newRawUri("", uri)
            shareIntent.clipData = clipData
            VisionLog.debug(presenter.logTag, "shareImage: start share, path is $sharePath")

            // From API 31 a PendingIntent must declare its mutability. For example, SDK 30 uses
            // FLAG_UPDATE_CURRENT alone.
            val flags = if (systemVersion >= 31) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

            // With request code 0 and FLAG_UPDATE_CURRENT, every share reuses one PendingIntent.
            val intent = PendingIntent.getBroadcast(
                obtainContext, 0,
                Intent(
                    obtainContext,
                    ShareBradcastReceiver::class.java
                ),
                flags
            )

            // The system sends that broadcast when the user picks a target.
            val chooserIntent = Intent.createChooser(
                shareIntent,
                CommonApplication.getApplication2().resources.getString(R.string.cm_share_image),
                intent.intentSender
            )
            obtainContext.startActivity(chooserIntent)
            // The report is sent only if startActivity returns without throwing.
            IdGenerator.reportPair(
                "share_page",
                "share"
            )
        } catch (e: Exception) {
            // Failures are only logged; the view's callback below still runs.
            StringLogHelper.logErrorWithMessage(e, StringBuilder("shareImage: "), presenter.logTag)
        }
    } catch (e: Exception) {
        StringLogHelper.logErrorWithMessage(e, StringBuilder("shareImage: "), presenter.logTag)
    }

    withContext(Dispatchers.Main) {
        (presenter.view as? VoidCallback)?.run()
    }

    // When afterShare is false, no clean-up is started for sharePath.
    if (afterShare) {
        // Launched rather than awaited, so shareImage returns without waiting for the clean-up.
        @Suppress("UNCHECKED_CAST")
        coroutineScope.launch(Dispatchers.IO, block = CacheCleanCoroutine(presenter, sharePath, null) as suspend CoroutineScope.() -> Unit)
    }
}

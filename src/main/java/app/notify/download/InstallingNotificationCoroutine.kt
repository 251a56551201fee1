/*
 * Runs once unpacking starts: after a 1.5 second pause it replaces notification 10008 with
 * installing notification 10007, built from the service's shared pending builder, and uses it to
 * make the service a foreground service. It then unzips the downloaded model into the model
 * directory, and the service learns the results through its modelCallback. Nothing happens when no
 * download path is available.
 */
package app.notify.download

import app.model.ModelConstants
import app.model.ModelUtils
import app.ui.AppContext
import app.util.VisionLog
import com.vivo.evmevik.common.R
import com.vivo.evmevik.processcore.download.inscreen.InScreenModelDownloadService
import kotlinx.coroutines.delay
import modeldownload.ModelDownloadManager
import androidx.core.app.NotificationCompat
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The coroutine block the service launches once unpacking starts (its completion is unused). */
@Suppress("UNCHECKED_CAST")
class InstallingNotificationCoroutine(
    val service: InScreenModelDownloadService,
    completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * invoke casts this suspend lambda to its two-argument function form, so the continuation it
     * is given passes straight through to run.
     */
    private val block: suspend CoroutineScope.() -> Unit = { run() }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (block as Function2<CoroutineScope, Continuation<Unit>, Any?>).invoke(scope, continuation)

    suspend fun run() {
        // With no download path the coroutine ends before any notification change or unzip.
        val modelPath = ModelUtils.getDownloadPath() ?: return

        // 延迟1.5秒
        delay(1500)

        VisionLog.debug("ModelDownloadService", "notifyLoading")

        service.getNotificationManager().cancel(10008)

        // 获取通知构建器并更新内容
        val builder = service.pendingBuilder.getValue() as NotificationCompat.Builder
        builder.setGroup(service.envDescription)
        builder.setContentText(
            AppContext.getApplication2().resources
                .getString(R.string.cm_notification_installing)
        )

        // 构建并显示通知
        val notification = builder.build()
        service.startForeground(10007, notification)
        service.getNotificationManager().notify(10007, notification)

        ModelDownloadManager.unzipModel(
            modelPath,
            ModelConstants.dirLazy.value as String,
            service.modelCallback
        )
    }
}

package modeldownload

import app.model.ModelConstants
import app.model.ModelUtils
import app.ui.AppContext
import app.util.VisionLog
import com.vivo.evmevik.common.R
import com.vivo.evmevik.processcore.download.ModelDownloadService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import androidx.core.app.NotificationCompat

/**
 * The block the service launches when the model zip is to be installed (Java hands it to
 * CoroutineLauncher.launch as a suspend block). The completion is unused.
 */
@Suppress("UNCHECKED_CAST")
class InstallingNotificationJob(
    private val service: ModelDownloadService,
    completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    private val block: suspend CoroutineScope.() -> Unit = { run() }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (block as Function2<CoroutineScope, Continuation<Unit>, Any?>).invoke(scope, continuation)

    suspend fun run() {
        // Does nothing when there is no download path.
        val modelFileName = ModelUtils.getDownloadPath() ?: return
        // Waits 1.5 s before switching the notification to the installing state.
        delay(1500L)
        VisionLog.debug("ModelDownloadService", "notifyLoading")
        // Cancels the message notification so only the installing notification stays visible.
        service.getNotificationManager().cancel(service.messageNotificationId)
        val builder = service.notificationBuilder.getValue() as NotificationCompat.Builder
        builder.setGroup(service.channelId)
        val installingText = AppContext.getApplication().getResources().getString(R.string.cm_notification_installing)
        builder.setContentText(installingText)
        val notification = builder.build()
        val id = service.downloadNotificationId
        // Promotes the service to the foreground under the download notification id, then posts
        // the same notification under that id.
        service.startForeground(id, notification)
        service.getNotificationManager().notify(id, notification)
        // Unpacks the model into the model directory only after the installing notification is shown.
        ModelDownloadManager.unzipModel(modelFileName, ModelConstants.cacheLazy.value as String, service.listener)
    }
}

package app.notify.download

import app.model.ModelConstants
import app.model.ModelUtils
import app.ui.AppContext
import app.util.VisionLog
import com.vivo.evmevik.common.R
import com.vivo.evmevik.processcore.download.inscreen.InScreenModelDownloadService
import kotlinx.coroutines.delay
import modeldownload.ModelDownloadManager
import app.ui2.r_2

class InstallingNotificationCoroutine(
    val service: InScreenModelDownloadService
) {
    suspend fun run() {
        // With no download path the coroutine returns at once, with no notification and no
        // install.
        val modelPath = ModelUtils.downloadPath ?: return

        // 延迟1.5秒
        delay(1500)

        VisionLog.debug("ModelDownloadService", "notifyLoading")

        // Notification 10008 is removed before the installing notification 10007 is shown.
        service.notificationManager.cancel(10008)

        // 获取通知构建器并更新内容
        val builder = service.pendingBuilder.value as r_2
        builder.m = service.envDescription
        builder.f = r_2.b(
            AppContext.getApplication2().resources
                .getString(R.string.cm_notification_installing)
        )

        // 构建并显示通知
        val notification = builder.a()
        // The same id is used for startForeground and notify, so one notification is updated in
        // place.
        service.startForeground(10007, notification)
        service.notificationManager.notify(10007, notification)

        ModelDownloadManager.installModel(
            modelPath,
            ModelConstants.dirLazy.value,
            service.modelCallback
        )
    }
}

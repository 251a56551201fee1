/*
 * Acts as a no-argument provider for ModelDownloadService: kind 2 gives the system notification
 * manager, kind 0 an install notification builder, kind 1 a message builder and any other kind a
 * download builder.
 */
package modeldownload

import android.app.NotificationManager
import app.helper.AppHelper
import com.vivo.evmevik.common.R
import com.vivo.evmevik.processcore.download.ModelDownloadService
import androidx.core.app.NotificationCompat

internal class NotificationProvider(
    private val service: ModelDownloadService,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> createNotification()
        1 -> createNotification()
        2 -> service.getSystemService("notification") as NotificationManager
        else -> createNotification()
    }

    /**
     * Each builder opens the service's pending intent when tapped and uses the same small icon; if
     * called directly with kind 2, this falls to the else branch and returns a download builder.
     */
    fun createNotification(): NotificationCompat.Builder = when (kind) {
        0 -> {
            val builder = AppHelper.buildInstallNotification(service, false)
            builder.setContentIntent(ModelDownloadService.createPendingIntent(service))
            builder.setSmallIcon(R.drawable.cm_notification_small_icon)
            builder
        }
        1 -> {
            val builder = AppHelper.buildMessageNotification(service, false)
            builder.setContentIntent(ModelDownloadService.createPendingIntent(service))
            builder.setSmallIcon(R.drawable.cm_notification_small_icon)
            builder
        }
        else -> {
            val builder = AppHelper.buildDownloadNotification(service, false)
            builder.setContentIntent(ModelDownloadService.createPendingIntent(service))
            builder.setSmallIcon(R.drawable.cm_notification_small_icon)
            builder
        }
    }
}

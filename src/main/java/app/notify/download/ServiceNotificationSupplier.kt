/*
 * Supplies a value chosen by type for the download service: type 2 yields the system
 * NotificationManager, and every other type yields a notification builder. The builder comes from
 * createNotification, which branches on the same type again, so type 0 gives the installing
 * builder, 1 the message builder, and 3 or above the download progress one.
 */
package app.notify.download

import android.app.NotificationManager
import android.content.Context
import app.helper.AppHelper
import com.vivo.evmevik.common.R
import com.vivo.evmevik.processcore.download.inscreen.InScreenModelDownloadService
import androidx.core.app.NotificationCompat

class ServiceNotificationSupplier(
    val service: InScreenModelDownloadService,
    val type: Int
) : () -> Any? {

    override fun invoke(): Any? {
        // Types 0, 1 and the else branch all call createNotification; only type 2 skips it, so
        // createNotification's else branch serves types 3 and up and never type 2 through here.
        return when (type) {
            0 -> createNotification()
            1 -> {
                return  createNotification()
            }
            // The result is a NotificationManager rather than a builder, so callers must cast the
            // Any? result according to the type they passed.
            2 -> service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            else -> {return createNotification()}
        }
    }

    /**
     * The branches differ only in the AppHelper factory: 0 the installing builder, 1 the message
     * builder, any other type the download progress one. All get the same pending service intent
     * and small icon.
     */
    fun createNotification(): NotificationCompat.Builder {
        return when (type) {
            0 -> {
                val builder = AppHelper.buildInstallNotification(service, true).apply {
                    setContentIntent(InScreenModelDownloadService.getPendingIntent(service))
                    setSmallIcon(R.drawable.cm_ic_vivo_settings_small)
                }
                 builder
            }
            1 -> {
                val builder = AppHelper.buildMessageNotification(service, true).apply {
                    setContentIntent(InScreenModelDownloadService.getPendingIntent(service))
                    setSmallIcon(R.drawable.cm_ic_vivo_settings_small)
                }
                return builder
            }
            else -> {
                val builder = AppHelper.buildDownloadNotification(service, true).apply {
                    setContentIntent(InScreenModelDownloadService.getPendingIntent(service))
                    setSmallIcon(R.drawable.cm_ic_vivo_settings_small)
                }
                return builder

            }
        }
    }
}

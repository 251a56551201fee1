package main.guide

import android.app.ActivityManager
import app.util.VisionLog
import com.vivo.evmevik.main.MainActivity

/**
 * Handles what happens when the user declines the agreement dialog.
 */
class ExitAppAction(
    @JvmField val activity: MainActivity,
    callback: MainActivityTask
) {
    @JvmField
    val callback: Function0<Unit> = callback

    /**
     * 不同意协议后的退出逻辑
     */
    fun onDisagree() {
        VisionLog.debug("MainActivity", "agreement dialog disagree")
        // An in-screen launch only finishes this activity. Otherwise every task of the app is
        // finished and removed.
        if (this.activity.isInScreenLaunch) {
            this.activity.finish()
        } else {
            val applicationContext = this.activity.getApplicationContext()
            if (applicationContext != null) {
                val systemService = applicationContext.getSystemService("activity")
                val appTasks = (systemService as ActivityManager).getAppTasks()
                for (task in appTasks) {
                    task.finishAndRemoveTask()
                }
            }
        }
    }
}

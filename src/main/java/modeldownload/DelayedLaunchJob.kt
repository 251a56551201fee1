/*
 * Waits 300 ms, then on the main dispatcher asks the owning ModelDownloadController to show its
 * network type dialog with no intent and no source.
 */
package modeldownload

import android.content.Intent
import coroutine.CoroutineLauncher
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
internal class DelayedLaunchJob(private val owner: ModelDownloadController) {

    suspend fun run() {
        delay(300L)
        // Continue on the main dispatcher.
        CoroutineLauncher.runWithContext(Dispatchers.Main) { owner.showNetworkTypeDialog(null as Intent?, null as String?) }
    }
}

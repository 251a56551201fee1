package modeldownload

import android.content.Intent
import coroutine.CoroutineLauncher
import kotlinx.coroutines.delay
import kotlinx.coroutines.internal.q_2

internal class DelayedLaunchJob(private val owner: ModelDownloadController) {

    suspend fun run() {
        // Waits 300 ms, then shows the network type dialog with no intent and no source.
        delay(300L)
        // Continue on the main dispatcher.
        CoroutineLauncher.runWithContext(q_2.a) { owner.showNetworkTypeDialog(null as Intent?, null as String?) }
    }
}

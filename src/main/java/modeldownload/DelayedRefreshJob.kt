/*
 * Waits 300 ms, then passes the owner to ModelDownloadController.resumeDownloadService.
 */
package modeldownload

import kotlinx.coroutines.delay

internal class DelayedRefreshJob(private val owner: ModelDownloadController) {

    suspend fun run() {
        delay(300L)
        ModelDownloadController.resumeDownloadService(owner)
    }
}

/*
 * Cancels and joins the card task's jobs; does nothing when cardTask is null.
 */
package app.card.recognize

/**
 * 等待任务结束
 * [awaitJobsTask]
 * */
suspend fun DownloadJob.awaitJobsTask() {
    cardTask?.awaitJobs()
}

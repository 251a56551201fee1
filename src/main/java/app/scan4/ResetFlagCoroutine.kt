/*
 * Cancels the processor's jobs, then clears its running flag.
 */
package app.scan4

/**
 * 取消所有 Job 并重置标志
 */
suspend fun resetFlagCoroutine(processor: ScanProcessor) {
    processor.cancelAllJobs()
    processor.isRunning.set(false)
}

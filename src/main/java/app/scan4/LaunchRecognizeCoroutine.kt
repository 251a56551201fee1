/*
 * Cancels the processor's earlier jobs and resets speech, then runs frame recognition on the IO
 * dispatcher, keeping the job as scanJob for later cancellation.
 */
package app.scan4

import android.graphics.Bitmap
import app.tts.TtsSpeaker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 启动识别流水线（Coroutine 版）
 */
suspend fun launchRecognizeCoroutine(
    scope: CoroutineScope,
    processor: ScanProcessor,
    bitmap: Bitmap
) {
    processor.cancelAllJobs()
    TtsSpeaker.reset()
    processor.scanJob = scope.launch(
        Dispatchers.IO
    ) {
        recognizeFrameCoroutine(processor, bitmap)
    }
}

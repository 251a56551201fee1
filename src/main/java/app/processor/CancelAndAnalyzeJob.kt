/*
 * Stops current work and, unless analysis is skipped, starts one background recognition of the
 * bitmap. It uses processor.atmRunning as a claim flag so that only one caller launches the job.
 */
package app.processor

import android.graphics.Bitmap
import app.util.VisionLog
import app.tts.TtsSpeaker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CancelAndAnalyzeJob(
    private val processor: CommonProcessor,
    private val scope: CoroutineScope,
    private val skipAnalyze: Boolean,
    private val bitmap: Bitmap
) {
    suspend fun run() {
        processor.cancelAllJob(true)
        TtsSpeaker.reset()
        processor.atmRunning.set(false)

        if (skipAnalyze) {
            VisionLog.debug("CommonProcessor", "isOpenQa , just return ")
            return
        }

        val atmRunning = processor.atmRunning
        VisionLog.debug("CommonProcessor", "cancelAndAnalyze  mAtmRunning = " + atmRunning.get())
        // compareAndSet flips the flag from false to true atomically. If another caller set it
        // after the reset above, no job is launched and only an error is logged.
        if (atmRunning.compareAndSet(false, true)) {
            processor.ocrJob = scope.launch(Dispatchers.IO) {
                RecognizeAndSpeakJob(processor, bitmap).run()
            }
        } else {
            VisionLog.error("CommonProcessor", "analyze is running")
        }
    }
}

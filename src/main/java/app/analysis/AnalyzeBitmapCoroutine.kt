package app.analysis

import android.graphics.Bitmap
import app.speech2.SpeechHelper
import app.tts.TtsSpeaker
import app.util.VisionLog
import kotlinx.coroutines.delay

/**
 * Recognizes the bitmap and, after a short pause, speaks the result unless the analyzer was closed.
 */
class AnalyzeBitmapCoroutine(
    val analyzer: RetakeAnalyzer,
    val bitmap: Bitmap?
) {

    suspend fun run() {
        var result = ""

        if (bitmap != null) {
            result = analyzer.getRecognizeHint(bitmap)
        }

        VisionLog.debug("RetakeAnalyzer", "result: $result")
        // Recording is stopped before the pause so the spoken hint is not captured.
        SpeechHelper.shared.stopRecord2()
        delay(2000L)
        // The closed flag (active) is checked after the 2 second wait, so closing during it
        // suppresses speech; with no bitmap an empty result is spoken.
        if (!analyzer.active) {
            TtsSpeaker.speakStatementSyncNowChecked(result, null)
        }
    }

}

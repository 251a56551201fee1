/*
 * Announces the start of card recognition, marks the job ready, then records an analytics event.
 * The speaker is reset and given 100 ms before the synchronous announcement.
 */
package app.card.recognize

import analytics.EventHandlerRegistry
import app.event.IdGenerator
import app.event.RecognizeEvent
import app.res.loadStringResource
import app.tts.TtsSpeaker
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import kotlinx.coroutines.delay

/**
 * 开启卡片识别
 * [startRecognizeTtsTask]
 * */
suspend fun DownloadJob.startRecognizeTtsTask() {
    TtsSpeaker.reset()
    delay(100)
    TtsSpeaker.speakStatementSyncNowChecked(
        loadStringResource(CommonApplication, R.string.cm_start_recognize_tts),
        null
    )
    setReady(true)

    // 埋点
    IdGenerator.currentTab = "surround"
    // The event is sent through the registry's handler for this key. If the registry or the
    // handler is missing, nothing is reported.
    EventHandlerRegistry.instance?.apply {
        val event = findHandler(
            RecognizeEvent::class.java,
            "A678|10015"
        ) as RecognizeEvent?
        event?.reportRecognize()
    }
}

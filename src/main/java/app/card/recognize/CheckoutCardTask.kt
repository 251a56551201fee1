/*
 * Announces the switch to card mode and marks the job ready. With TalkBack on, it marks the job
 * ready at once and speaks nothing. Otherwise it resets the speaker, waits 100 ms, and speaks
 * synchronously before setReady.
 */
package app.card.recognize

import app.util.AccessibilityUtils
import app.res.loadStringResource
import app.tts.TtsSpeaker
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import kotlinx.coroutines.delay

/**
 * 切换到卡片模式
 * [checkoutCardTask]
 * */
suspend fun DownloadJob.checkoutCardTask() {
    TtsSpeaker.reset()
    if (AccessibilityUtils.isTalkBackEnabled()) {
        setReady(true)
        return
    }
    delay(100)
    TtsSpeaker.speakStatementSyncNowChecked(
        loadStringResource(CommonApplication, R.string.cm_checkout_card_model),
        null
    )
    setReady(true)
}

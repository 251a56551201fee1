/*
 * Handles each emitted value in one of two ways picked by kind: kind 0 logs the value and speaks
 * it, and any other kind sends it on into a producer channel.
 */
package app.ocr.flow

import Z7.y_2

import androidx.appcompat.widget.l1_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

import app.tts.TtsSpeaker

class OcrResultCollector(
    private val collector: CoroutineScope,
    private val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (this.kind) {
            // This branch casts value to String and collector to OcrResultDialog, so kind 0 needs
            // both.
            0 -> {
                val text = value as String
                l1_2.w(
                    "select ocr:",
                    text,
                    (collector as OcrResultDialog).tag,
                )
                TtsSpeaker.speakStatementSyncNowChecked(text, null)
            }

            // Forwards the value into the producer channel, replacing null with the channel's null marker.
            else -> (collector as y_2).c.send(
                value ?: b8.i_2.a
            )
        }
    }
}

/*
 * Producer block that hands the producer scope to the text view inside a BombViewBinding, then
 * suspends until the channel closes. On close it runs PreviewTask built with the text view, 9 and
 * the dialog.
 */
package app.ocr.flow

import app.processor.BombViewBinding
import app.camera2.PreviewTask

import com.vivo.evmevik.common.widget.BombFunctionView
import com.vivo.evmevik.common.widget.SelectTextview

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class SelectionObserverLambda(
    private val textView: SelectTextview,
    private val bombView: BombFunctionView,
    private val model: OcrResultDialog
) : suspend (ProducerScope<Any?>) -> Unit {

    override suspend fun invoke(selectionTarget: ProducerScope<Any?>) {
        // The binding must be set first because awaitClose does not return until the channel is
        // closed.
        this.textView.setBombViewBinding(
            BombViewBinding(
                this.bombView,
                selectionTarget,
                1
            )
        )
        selectionTarget.awaitClose(
            PreviewTask(this.textView, 9, this.model)
        )
    }
}

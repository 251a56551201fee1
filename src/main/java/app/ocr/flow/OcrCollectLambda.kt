/*
 * Collects the source flow, wrapped by x8.b_2.n and then x8.b_2.k, into an OcrResultCollector of
 * kind 0, so each emitted string is logged and spoken.
 */
package app.ocr.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class OcrCollectLambda(
    private val sourceFlow: Flow<Any?>,
    private val model: OcrResultDialog
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val flow = x8.b_2.k(x8.b_2.n(this.sourceFlow))
        val result = OcrResultCollector(model, 0)
        flow.collect(result)
    }
}

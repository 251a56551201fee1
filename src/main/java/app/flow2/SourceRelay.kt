/*
 * Calls block in this scope and passes it the given collector.
 */
package app.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

suspend fun <R> CoroutineScope.sourceRelay(
    block: suspend CoroutineScope.(FlowCollector<R>) -> Unit,
    collector: FlowCollector<R>,
) {
    block(collector)
}

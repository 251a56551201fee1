/*
 * Passes a single value straight to this collector's emit.
 */
package app.flow2

import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> FlowCollector<T>.channelSender(value: T) {
    emit(value)
}

/*
 * Collects the operator's flow property directly into the given collector.
 */
package app.flow2

import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> ChannelFlowOperator<T, T>.flowForwarder(collector: FlowCollector<T>) {
    flow.collect(collector)
}

package app.flow2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun <T> CoroutineScope.channelFlowCollector(
    flow: ChannelFlow<T>,
    collector: FlowCollector<T>,
) {
    val originalCapacity = flow.capacity
    // OPTIONAL_CHANNEL is not a usable size for produce, so it falls back to the default BUFFERED
    // capacity.
    val capacity =
        if (originalCapacity == Channel.OPTIONAL_CHANNEL) Channel.BUFFERED else originalCapacity
    // produce the values in their own coroutine using the flow's context and buffer settings
    val channel = produce(flow.context, capacity, flow.onBufferOverflow, CoroutineStart.ATOMIC, null) {
        flow.itemCollector(this)
    }
    // emit everything received to the collector, consuming the channel
    collector.emitAll(channel)
}

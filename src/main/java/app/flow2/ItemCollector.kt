/*
 * Runs the flow's collectTo, sending into the given producer scope.
 */
package app.flow2

import kotlinx.coroutines.channels.ProducerScope

suspend fun <T> ChannelFlow<T>.itemCollector(scope: ProducerScope<T>) {
    collectTo(scope)
}

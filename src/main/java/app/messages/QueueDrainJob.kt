/*
 * Drains a shared list of pending JSON messages on a coroutine, one at a time. Each entry goes to
 * the splice's onMessage along with its is_last flag, and the loop pauses between entries.
 */
package app.messages

import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * 队列消费协程。
 *
 * 从 [ChatFlowSplice.pendingMessages] 中逐个取出消息并回调 [ChatFlowSplice.onMessage]，
 * 每条消息之间间隔 [ChatFlowSplice.intervalMillis]。
 */
class QueueDrainJob(private val queue: ChatFlowSplice) {

    /** 循环消费队列，队列取空时将 [ChatFlowSplice.isDraining] 置为 false 并结束 */
    suspend fun drain() {
        while (queue.isDraining) {
            val json = synchronized(queue.pendingMessages) {
                if (queue.pendingMessages.isEmpty()) {
                    // Clearing isDraining under the same lock as the emptiness check ends the loop
                    // once nothing is pending.
                    queue.isDraining = false
                    null
                } else {
                    queue.pendingMessages.removeAt(0) as String
                }
            }
            if (json != null) {
                queue.onMessage(json, JSONObject(json).optBoolean("is_last"))
                delay(queue.intervalMillis)
            }
        }
    }
}

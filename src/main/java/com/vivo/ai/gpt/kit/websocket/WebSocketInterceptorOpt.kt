/*
 * Tracks the last server message to tell whether a multi-step task is in progress, and builds
 * commands from it. onMessageReceived stores the raw text and its idx, which drops to 0 when
 * multi_task_end is set; checkTaskRunning combines idx with the protocolVersion parameter. The
 * reconnect and stop builders copy the last message's fields and replace its type, request id and
 * data. A 30 s countdown runs a caller's function unless stopCountDown cancels it first.
 */
package com.vivo.ai.gpt.kit.websocket

import app.gpt.KitParamStore
import com.torviria.core.utils.CommonAppCompanion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class WebSocketInterceptorOpt {
    private var lastOptMessage = "{}"
    private var idx = 0
    private val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun onMessageReceived(message: String) {
        // Throws JSONException on text that is not a JSON object, before any field changes.
        val result = JSONObject(message)
        lastOptMessage = message
        idx = result.optInt("idx")
        if (result.optBoolean("multi_task_end")) idx = 0
    }

    fun clear() {
        idx = 0
        lastOptMessage = "{}"
    }

    fun checkTaskRunning(): Boolean {
        val protocolVersion = KitParamStore.globalParams["protocolVersion"]?.let { it.toIntOrNull(10) }
        // Example: protocolVersion 412 or higher with idx 1 counts as running; a missing or
        // non-numeric value gives false.
        val optValid = protocolVersion?.let { it.toInt() >= 412 } ?: false
        val taskRunning: Boolean = idx >= 1 && optValid
        CommonAppCompanion.logDebug("OkWebSocket", "taskRunning:$taskRunning")
        return taskRunning
    }

    fun createReconnectMessage(): String {
        val jsonObject = JSONObject(lastOptMessage)
        jsonObject.remove("data")
        jsonObject.remove("idx")

        val data = JSONObject().apply {
            // Asks for the step after the last one seen; idx 3 sends 4.
            put("idx", idx + 1)
            put("text", "")
        }
        jsonObject.put("data", data)
        jsonObject.put("main_type", "cmd")
        jsonObject.put("subs_type", "get_session_cache")
        jsonObject.put("request_id", java.util.UUID.randomUUID().toString())
        return jsonObject.toString()
    }

    fun createStopMessage(): String {
        val jsonObject = JSONObject(lastOptMessage)
        jsonObject.remove("data")
        jsonObject.remove("idx")
        jsonObject.put("main_type", "cmd")
        jsonObject.put("subs_type", "stop")
        jsonObject.put("request_id", java.util.UUID.randomUUID().toString())
        return jsonObject.toString()

    }

    fun startCountDown(function: () -> Unit) {
        scope.launch {
            CommonAppCompanion.logDebug("OkWebSocket", "startCountDown")
            delay(30 * 1000) // 等待
            function.invoke()
        }
    }

    fun stopCountDown() {
        CommonAppCompanion.logDebug("OkWebSocket", "stopCountDown")
        // This cancels pending countdowns only, so later startCountDown calls on this instance
        // still run their function.
        scope.coroutineContext.cancelChildren()
    }
}

/*
 * Contract for a socket client; in OkWebSocket an empty connect message sends nothing on open, and
 * a null listener argument leaves that handler unchanged.
 */
package com.vivo.ai.gpt.kit.websocket

import okhttp3.Response

interface WebSocketHandler{

    fun connect(message: String = "")
    fun sendMessage(message: String)
    fun disconnect()
    fun isAvailable():Boolean
    fun cancel()
    fun resetConnect()

    fun setWebSocketListener(
        onConnectedHandler: ((response: Response) -> Unit)? = null,
        onMessageReceivedHandler: ((msg: String) -> Unit)? = null,
        onDisconnectedHandler: ((info: Pair<Int, String?>) -> Unit)? = null
    )
}

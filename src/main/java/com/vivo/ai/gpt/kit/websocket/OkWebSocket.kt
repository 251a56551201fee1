/*
 * Runs one OkHttp WebSocket at a time and passes its events to three optional handlers for
 * connect, message and disconnect. connect builds the URL and headers from one timestamp, sets
 * CONNECTING and opens the socket; the listener then moves the state to CONNECTED or UNCONNECT.
 * Every state change pushes isAvailable() to NetClientImpl. sendMessage writes directly when
 * connected and otherwise goes through connect, which queues text during a handshake and flushes
 * it on open after the connect message.
 */
package com.vivo.ai.gpt.kit.websocket

import app.gpt.GptKit
import app.gpt.KitParamStore
import com.torviria.core.utils.CommonAppCompanion
import com.vivo.ai.gpt.kit.websocket.track.IxviBex
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit

class OkWebSocket private constructor() : WebSocketHandler {

    @Retention(AnnotationRetention.RUNTIME)
    annotation class ConnectState {
        companion object {
            @ConnectState
            var UNCONNECT = 0
            var CONNECTING = 1
            var CONNECTED = 2
            var CANCEL = 3
        }
    }

    // 连接状态
    var connectState: Int = 0
        set(value) {
            field = value
            NetClientImpl.setWsConnect(isAvailable())
        }

    /**
     * Sends a ping every 55 s on the open socket and resolves hosts through OkHttpDns.
     */
    private val clientRequest: OkHttpClient =
        OkHttpClient.Builder().pingInterval(55, TimeUnit.SECONDS)
            .dns(OkHttpDns.getInstance(GptKit.mContext))
            .retryOnConnectionFailure(true)
            .build()
    private var webSocket: WebSocket? = null
    private var onConnectedHandler: ((response: Response) -> Unit)? = null
    private var onDisconnectedHandler: ((info: Pair<Int, String?>) -> Unit)? = null
    private var onMessageReceivedHandler: ((msg: String) -> Unit)? = null
    // Messages sent while the handshake runs, written on open after the connect message.
    private val pendingMessages = java.util.concurrent.ConcurrentLinkedQueue<String>()
    private val isConnecting: Boolean
        get() = connectState == ConnectState.CONNECTING

    private fun logd(tag: String, msg: String) {
        CommonAppCompanion.logDebug(TAG, "$tag:$msg")
    }

    private fun onConnected(response: Response) {
        CommonAppCompanion.logDebug(TAG, "onConnected 已连接")
        connectState = ConnectState.CONNECTED
        onConnectedHandler?.invoke(response)
    }

    private fun onDisconnected(code: Int, response: String?) {
        CommonAppCompanion.logDebug("onDisconnected", "code$code==$response")
        connectState = ConnectState.UNCONNECT
        onDisconnectedHandler?.invoke(Pair(code, response))

    }

    private fun onMessageReceived(msg: String) {
        CommonAppCompanion.logDebug(TAG, "onMessageReceived")
        onMessageReceivedHandler?.invoke(msg)
    }

    /**
     * Reports the disconnect with code -3 first, which sets UNCONNECT, then sets CANCEL so a later
     * onFailure from this socket does not report a second disconnect.
     */
    override fun cancel() {
        CommonAppCompanion.logDebug(TAG, "cancel")
        onDisconnected(-3, "")
        connectState = ConnectState.CANCEL
        webSocket?.cancel()
    }

    override fun connect(message: String) {
        // Skips when open or opening so repeated calls during a handshake open no extra socket;
        // a message passed while opening is kept and sent once the socket opens.
        if (isAvailable() || isConnecting) {
            if (isConnecting && message.isNotEmpty()) pendingMessages.add(message)
            return
        }
        // Messages kept for an earlier handshake that failed go with it, as its own message does.
        pendingMessages.clear()
        // The same timestamp goes into both the URL and the headers.
        val ts = System.currentTimeMillis().toString()
        val wsUrl = WebSocketConfig.INSTANCE.createWebSocketUrl(ts)
        val heads = WebSocketConfig.INSTANCE.heads(ts)
        CommonAppCompanion.logDebug("connect", "连接中 WS =${HttpApi.companion.wsUrl()}")
        IxviBex.sendUrl(wsUrl)
        val request = Request.Builder().url(wsUrl)
            .headers(heads)
            .header("vivoToken", KitParamStore.globalParams["vivoToken"] ?: "")
            .header(
                "vivo-fingerprint-token",
                KitParamStore.globalParams["vivo-fingerprint-token"] ?: ""
            )
            .build()
        // Set before newWebSocket, so a connect call arriving during the handshake takes the
        // queuing branch above.
        connectState = ConnectState.CONNECTING
        webSocket = clientRequest.newWebSocket(request, object : WebSocketListener() {

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                CommonAppCompanion.logDebug("onClosed", "$code $reason")
                onDisconnected(code, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                CommonAppCompanion.logDebug("onFailure", "${response?.code ?: ""} ${response?.message ?: "socket close"}")
                // A socket that has since been replaced must not touch the current state.
                if (webSocket !== this@OkWebSocket.webSocket) return
                // After cancel() the disconnect was already reported, so only the state is reset;
                // a failure with no response reports code -100.
                if (connectState != ConnectState.CANCEL) {
                    onDisconnected(response?.code ?: -100, t.message)
                }
                connectState = ConnectState.UNCONNECT
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // Frames that arrive while the state is not CONNECTED, such as after cancel or
                // disconnect, are dropped.
                if (connectState == ConnectState.CONNECTED) {
                    onMessageReceived(text)
                }
            }

            override fun onOpen(webSocket: WebSocket, response: Response) {
                onConnected(response)
                // The state is already CONNECTED here, so these sends write directly: the connect
                // message first, then queued ones in arrival order until poll returns null and
                // break ends the loop.
                if (message.isNotEmpty()) {
                    sendMessage(message)
                }
                while (true) sendMessage(pendingMessages.poll() ?: break)
            }
        })
    }

    /**
     * Unlike cancel, this calls no disconnect handler itself and keeps the webSocket reference, so
     * an onFailure from this socket still passes the identity check.
     */
    override fun disconnect() {
        CommonAppCompanion.logDebug("disconnect", "断开链接")
        webSocket?.cancel()
        connectState = ConnectState.UNCONNECT
    }

    override fun isAvailable(): Boolean {
        return connectState == ConnectState.CONNECTED
    }

    /**
     * Clearing the reference first makes any later onFailure from the old socket fail the identity
     * check; the new connect sends no initial message.
     */
    override fun resetConnect() {
        webSocket?.cancel()
        webSocket = null
        connectState = ConnectState.UNCONNECT
        connect()
    }

    override fun sendMessage(message: String) {
        CommonAppCompanion.logDebug(TAG, "sendMessage")
        if (isAvailable()) {
            webSocket?.send(message)
        } else {
            // Not connected, so the message is queued into connect() and sent on open, also
            // while an earlier connect is still opening.
            connect(message)
        }
    }

    /**
     * Only non-null arguments replace a handler, so passing null never clears one.
     */
    override fun setWebSocketListener(
        onConnectedHandler: ((response: Response) -> Unit)?,
        onMessageReceivedHandler: ((msg: String) -> Unit)?,
        onDisconnectedHandler: ((info: Pair<Int, String?>) -> Unit)?
    ) {
        onConnectedHandler?.let { this.onConnectedHandler = it }
        onMessageReceivedHandler?.let { this.onMessageReceivedHandler = it }
        onDisconnectedHandler?.let { this.onDisconnectedHandler = it }
    }

    companion object {
        private const val TAG = "OkWebSocket"
        fun create(): WebSocketHandler {
            return OkWebSocket()
        }
    }
}

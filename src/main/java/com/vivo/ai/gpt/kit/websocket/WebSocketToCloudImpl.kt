/*
 * Bridges a chat client to a cloud service over a websocket: requests are serialized to JSON and
 * sent through the handler that init creates, and incoming frames are routed by their main_type
 * field. Data frames pass through the interceptor and then the flow splicer, which calls back into
 * onChatResult to forward them to the registered ClientCallback and to report completion when
 * multi_task_end is true. init must run before registerListener, because the listener is attached
 * to the handler that init creates. requestMessage keeps the last request so that disconnect and
 * network errors can carry its request_id.
 */
package com.vivo.ai.gpt.kit.websocket

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import app.gpt.ClientCallback
import app.gpt.GptKit
import common.Utils
import app.engine.EngineInitListener
import json.GsonHolder
import app.messages.ChatFlowSplice
import error.report.ErrorReporter
import error.report.ReportSender
import app.task.TaskClient

import com.torviria.core.utils.MiscUtils
import com.vivo.ai.gpt.kit.websocket.bean.BaseRequestParams
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents
import com.vivo.ai.gpt.kit.websocket.bean.constant.EventConstant
import com.vivo.ai.gpt.kit.websocket.bean.intention.BaseIntentionRequest
import com.vivo.ai.gpt.kit.websocket.bean.recommend.BaseRecommendRequest
import com.vivo.ai.gpt.kit.websocket.bean.recommend.pre.PreRecommendRequest
import com.vivo.ai.gpt.kit.websocket.track.IxviBex

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

/**
 *  端到服务的socket处理类
 */
class WebSocketToCloudImpl : IWebSocket {

    /**
     * Stays null until init; every use goes through ?., so calls made before init are silently
     * dropped.
     */
    private var webSocket: WebSocketHandler? = null
    private val appContext = GptKit.mContext
    private val interceptorOpt = WebSocketInterceptorOpt()
    /**
     * Read by onChatResult, checkNetWork and the disconnect handler; unregisterListener sets it
     * back to null.
     */
    internal var chatListener: ClientCallback? = null

    // 是否已经初始化
    private val mIsInitAtomic = AtomicBoolean(false)
    private val ENGINE_TYPE = "websocket"
    /**
     * Last request JSON sent. It starts as "{}" and reset paths set it to "", for which
     * parseRequestId catches the JSONException and returns "".
     */
    private var requestMessage = "{}"
    /**
     * The splicer is handed onChatResult as a (message, isLast) callback, so spliced data frames
     * end up there.
     */
    private val chatFlowSplice = ChatFlowSplice(
        ::onChatResult,
    )

    companion object {
        const val TAG = "WebSocketToCloudImpl"
    }

    /**
     * Each call creates a new handler and replaces any earlier one without disconnecting it.
     */
    override fun init(kitParams: HashMap<String, String>, taskClient: TaskClient, listener: EngineInitListener?) {
        MiscUtils.i(TAG, "GPTKit.init WebSocketToCloudImpl begin")
        webSocket = OkWebSocket.create()
        mIsInitAtomic.set(true)
        // The common params are stored first, because the report map below reads them back;
        // missing keys become "".
        ErrorReporter.commonParams = kitParams

        val map = mutableMapOf<String, String>().apply {
            this["type"] = ENGINE_TYPE
            this["open_id"] = ErrorReporter.commonParams["openId"] ?: ""
            this["app_id"] = ErrorReporter.commonParams["appId"] ?: ""
            this["app_key"] = ErrorReporter.commonParams["appKey"] ?: ""
            this["business_name"] = ErrorReporter.commonParams["businessName"] ?: ""
            // Read after set(true), so this init report always carries "true".
            this["init_state"] = mIsInitAtomic.get().toString()
        }
        ReportSender.send(ReportSender.lazyInstance.value as ReportSender, "S816|10001", LinkedHashMap(map))
        MiscUtils.i(TAG, "GPTKit.init WebSocketToCloudImpl end success")
        // Called synchronously once the report has been handed off; a null listener is skipped.
        listener?.onInit()
    }

    override fun isInit(): Boolean {
        return mIsInitAtomic.get()
    }

    override fun registerListener(chatListener: ClientCallback) {
        this@WebSocketToCloudImpl.chatListener = chatListener
        // The asr/tts branch uses the captured chatListener parameter rather than the field, so
        // those frames still reach that callback after unregisterListener nulls the field.
        webSocket?.setWebSocketListener(
            onMessageReceivedHandler = { webSocketMsg ->
                when (JSONObject(webSocketMsg).optString("main_type")) {
                    // 分批数据
                    "data" -> {
                        // Parsed before the interceptor sees the frame, so a rejected shortcut
                        // frame can still report its request_id.
                        val requestId = parseRequestId(webSocketMsg)
                        interceptorOpt.onMessageReceived(webSocketMsg)
                        // 统一对agent拦截处理
                        val isShortcut =
                            JSONObject(webSocketMsg).optString("subs_type") == "shortcut"
                        // A shortcut frame needs agent support. Without it the client gets event
                        // 500 and the frame is dropped before splicing.
                        if (isShortcut) {
                            val isAgentSupport = Utils.isAgentSupport()
                            if (!isAgentSupport) {
                                this@WebSocketToCloudImpl.chatListener?.onEvent(
                                    500,
                                    requestId,
                                    "agent版本过低,请升级agent"
                                )
                                // Returns only from the message lambda; the frame never reaches
                                // chatFlowSplice.
                                return@setWebSocketListener
                            }
                        }

                        chatFlowSplice.onChatResult(webSocketMsg)
                    }

                    "asr",
                    "tts"
                    -> chatListener.onMessage(webSocketMsg)
                }
            },
            onDisconnectedHandler = {
                val requestId = parseRequestId(requestMessage) ?: ""
                if (interceptorOpt.checkTaskRunning()) {
                    // While a task is running the error is deferred: the lambda given to
                    // startCountDown reports code -4 with the disconnect detail instead of the
                    // pair's own code.
                    interceptorOpt.startCountDown { this@WebSocketToCloudImpl.chatListener?.onEvent(-4,
                        requestId, it.second.toString()) }
                } else {
                    // With no running task, the pair's first element is passed on as the event
                    // code and its second as the message.
                    this@WebSocketToCloudImpl.chatListener?.onEvent(
                        it.first,
                        requestId,
                        it.second.toString()
                    )
                }
            })
        // Registered on every registerListener call and removed in unregisterListener.
        NetworkStatusMonitor.getInstance(appContext).registerNetworkCallback(networkCallback)
    }

    override fun resetConnect() {
        webSocket?.resetConnect()
    }

    /**
     * Only disconnects; the init flag, listener and network callback are left as they were.
     */
    override fun unInit() {
        webSocket?.disconnect()
    }

    /**
     * Order matters: pending splice output is stopped and interceptor state is cleared before the
     * listener goes null, so no buffered frame is delivered afterwards.
     */
    override fun unregisterListener() {
        // 切换会话，重置sessionId
        GptKit.sessionId = UUID.randomUUID().toString()
        // 清空缓存消息
        chatFlowSplice.stopFlush()
        interceptorOpt.clear()
        // Later disconnect or network events report an empty request_id.
        requestMessage = ""
        chatListener = null
        NetworkStatusMonitor.getInstance(appContext).unregisterNetworkNetworkCallback(networkCallback)
        webSocket?.disconnect()
    }

    override fun resetChat() {
        // 切换会话，重置sessionId
        GptKit.sessionId = UUID.randomUUID().toString()
        requestMessage = ""
    }

    override fun cancelChat() {
        chatFlowSplice.stopFlush()
        // The stop message is taken from the interceptor before clear() wipes its state.
        val cancelJson = interceptorOpt.createStopMessage()
        interceptorOpt.clear()
        webSocket?.sendMessage(cancelJson)
        // The stop message is queued first, then the handler's cancel is invoked.
        webSocket?.cancel()
    }

    override fun sendChat(gptParams: BaseRequestParams) {
        sendChat(GsonHolder.gson.toJson(gptParams))
    }

    override fun sendChat(requestJson: String) {
        // Stored before the network check, so the -2 event from checkNetWork carries this
        // request's id and body.
        requestMessage = requestJson
        if (!checkNetWork()) {
            return
        }
        IxviBex.sendMessage(requestJson)
        // Interceptor state from the previous request is dropped before the new one goes out.
        interceptorOpt.clear()
        // 发送消息
        JSONObject(requestJson).let {
            // Round-trips through JSONObject, so malformed JSON throws JSONException here and
            // nothing is sent.
            webSocket?.sendMessage(it.toString())
        }
        // Fires once the message is handed to the handler, not on any server reply.
        chatListener?.onOpen()
    }

    override fun sendEvent(event: EventConstant.ClientToServer, jsonStr: String) {
        MiscUtils.i(TAG, "sendEvent")
    }

    override fun sendIntention(intentionRequest: BaseIntentionRequest) {
        sendIntention(intentionRequest, BaseGptParams())
    }

    override fun sendRecommend(recommendRequest: BaseRecommendRequest) {
        sendRecommend(recommendRequest, BaseGptParams())
    }

    /**
     * The pre-recommend request is embedded as a JSON string in extraData under firstIntention
     * "rec_system". It travels in the same cmd/intention envelope as intention requests.
     */
    override fun requestPreRecommend(recRequest: PreRecommendRequest) {
        // 封装为BaseRecommendRequest
        val baseRecommendRequest = BaseRecommendRequest().apply {
            firstIntention = "rec_system"
            extraData = GsonHolder.gson.toJson(recRequest)
        }
        val request = BaseGptParams().apply {
            mainType = "cmd"
            subsType = "intention"
            data = baseRecommendRequest
        }
        sendChat(GsonHolder.gson.toJson(request))
    }

    override fun sendChat(messageExtents: BaseMessageExtents) {
        sendChat(BaseRequestParams().also { it.data = messageExtents })
    }

    override fun addFlowSubTypes(subTypes: ArrayList<String>) {
        chatFlowSplice.addFlowSubTypes(subTypes)
    }

    /**
     * Mutates the caller's gptParams in place; any earlier data on it is overwritten by the
     * intention request.
     */
    override fun sendIntention(intentionRequest: BaseIntentionRequest, gptParams: BaseGptParams) {
        // 封装成正常的
        gptParams.apply {
            mainType = "cmd"
            subsType = "intention"
            data = intentionRequest
        }
        sendChat(GsonHolder.gson.toJson(gptParams))
    }

    override fun sendRecommend(recommendRequest: BaseRecommendRequest, gptParams: BaseGptParams) {
        // 封装成正常的
        gptParams.apply {
            mainType = "cmd"
            subsType = "intention"
            data = recommendRequest
        }
        sendChat(GsonHolder.gson.toJson(gptParams))
    }

    override fun requestPreRecommend(recRequest: PreRecommendRequest, gptParams: BaseGptParams) {
        // 封装为BaseRecommendRequest
        val baseRecommendRequest = BaseRecommendRequest().apply {
            firstIntention = "rec_system"
            extraData = GsonHolder.gson.toJson(recRequest)
        }
        gptParams.apply {
            mainType = "cmd"
            subsType = "intention"
            data = baseRecommendRequest
        }
        sendChat(GsonHolder.gson.toJson(gptParams))
    }

    /**
     * Every spliced message is forwarded. Only a message with multi_task_end true closes the chat
     * and sends the S816|10003 completion report, with response_state "true" and an empty
     * error_code.
     */
    private fun onChatResult(webSocketMsg: String, isLast: Boolean) {
        if (chatListener == null) {
            MiscUtils.i(TAG, "chatFlowSplice onChatResult chatListener = null")
        }
        chatListener?.onMessage(webSocketMsg)
        if (parseTaskEnd(webSocketMsg)) {
            chatListener?.onClose()
            val requestId = parseRequestId(webSocketMsg) ?: ""
            val sessionId = parseSId(webSocketMsg) ?: ""
            val traceId = parseTraceId(webSocketMsg) ?: ""
            val map = mutableMapOf<String, String>().apply {
                this["type"] = ENGINE_TYPE
                this["session_id"] = sessionId
                this["trace_id"] = traceId
                this["request_id"] = requestId
                this["business_name"] = ErrorReporter.commonParams["businessName"] ?: ""
                this["response_state"] = true.toString()
                this["error_code"] = ""
                this["open_id"] = ErrorReporter.commonParams["openId"] ?: ""
            }
            ReportSender.send(ReportSender.lazyInstance.value as ReportSender, "S816|10003", LinkedHashMap(map))
        }
    }

    /**
     * 检测网络状态
     */
    private fun checkNetWork(errorCode: Int = -2): Boolean {
        // False when there is no active network, its capabilities are null, or it lacks
        // NET_CAPABILITY_INTERNET.
        val isNetWorkOk = let {
            val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.activeNetwork?.run {
                connectivityManager.getNetworkCapabilities(this)?.let {
                    it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                }
            } ?: false
        }
        if (!isNetWorkOk) {
            // On failure the whole last request is sent as the event message, together with its
            // request_id.
            val requestId = parseRequestId(requestMessage) ?: ""
            chatListener?.onEvent(
                errorCode,
                requestId,
                requestMessage
            )
        }
        return isNetWorkOk
    }

    /** 解析requestId */
    private fun parseRequestId(json: String): String {
        // Returns "" both for malformed JSON (caught) and for a missing key (optString default).
        return try {
            JSONObject(json)
                .optString("request_id")
        } catch (e: JSONException) {
            MiscUtils.w(TAG, "parseRequestId error")
            ""
        }
    }

    /** 解析sessionId */
    private fun parseSId(json: String): String {
        // Same fallback as parseRequestId, reading the "sid" field.
        return try {
            JSONObject(json)
                .optString("sid")
        } catch (e: JSONException) {
            MiscUtils.w(TAG, "parseSId error")
            ""
        }
    }

    /** 解析traceId */
    private fun parseTraceId(json: String): String {
        // Same fallback as parseRequestId, reading the "trace_id" field.
        return try {
            JSONObject(json)
                .optString("trace_id")
        } catch (e: JSONException) {
            MiscUtils.w(TAG, "parseTraceId error")
            ""
        }
    }

    /**
     * 解析taskEnd
     */
    private fun parseTaskEnd(json: String): Boolean {
        return try {
            // Missing field or malformed JSON yields false, so that message does not end the task.
            JSONObject(json).optBoolean("multi_task_end", false)
        } catch (e: JSONException) {
            MiscUtils.w(TAG, "parseSubsType error")
            false
        }
    }

    /**
     * Initialized at construction, so it is already set when registerListener registers it.
     */
    private val networkCallback = object : NetworkStatusMonitor.Callback {
        override fun onStatusChanged(connected: Boolean) {
            // Reconnection happens only when a task is running and the network is back. Stopping
            // the countdown first keeps the deferred -4 event from firing.
            if (interceptorOpt.checkTaskRunning().and(connected)) {
                interceptorOpt.stopCountDown()
                val message = interceptorOpt.createReconnectMessage()
                // The reconnect message is built before the disconnect, then sent through the same
                // handler right after it.
                webSocket?.disconnect()
                MiscUtils.i(TAG, "断连续接")
                webSocket?.sendMessage(message)
            } else {
                // Covers a lost connection, or a regained one with no running task; -2 is reported
                // only if the internet check actually fails.
                checkNetWork(-2)
            }
        }
    }
}

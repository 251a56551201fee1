/*
 * Each ITrack call launches a coroutine on a shared IO scope, so the caller never waits. Inside
 * it, invokeIfOpen builds a new ChatIpcClient per call and passes it to a block that sends one
 * payload; errors are logged rather than rethrown.
 */
package com.vivo.ai.gpt.kit.websocket.track

import android.util.Log
import app.gpt.GptKit
import app.ixvibex.ChatIpcClient
import system.property.SystemPropertyReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * IxviBex：通过 IPC 转发对话消息、回复结果和 URL，仅在 sys.copilot_test 为 open 时生效。
 */
object IxviBex : ITrack {

    private const val TAG = "IxviBex"
    /**
     * Read once, when the object is first initialized; a later change to the property has no
     * effect until the process restarts.
     */
    private val isOpen = SystemPropertyReader.getProperty("sys.copilot_test") == "open"
    /**
     * SupervisorJob keeps one failed launch from cancelling the others on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun invokeIfOpen(block: (client: ChatIpcClient) -> Unit) {
        // This check runs before isOpen, outside the try, so a null context throws even when
        // forwarding is off.
        val context = GptKit.mContext ?: throw UninitializedPropertyAccessException("mContext")
        if (isOpen) {
            try {
                val client = ChatIpcClient(context)
                block(client)
            } catch (throwable: Throwable) {
                Log.e(TAG, "Error invoking IPC method.", throwable)
            }
        }
    }

    override fun returnResult(message: String) {
        scope.launch {
            invokeIfOpen {
                try {
                    // "S:" tags returnResult payloads and "C:" tags sendMessage payloads, which
                    // share sendChatSend.
                    it.sendChatSend("S:$message")
                } catch (throwable: Throwable) {
                    Log.e(TAG, "Error sending chat result.", throwable)
                }
            }
        }
    }

    override fun sendMessage(message: String) {
        scope.launch {
            invokeIfOpen {
                try {
                    it.sendChatSend("C:$message")
                } catch (throwable: Throwable) {
                    Log.e(TAG, "Error sending chat message.", throwable)
                }
            }
        }
    }

    override fun sendUrl(message: String) {
        scope.launch {
            invokeIfOpen {
                try {
                    // URLs are passed unprefixed to saveChatUrl rather than sendChatSend.
                    it.saveChatUrl(message)
                } catch (throwable: Throwable) {
                    Log.e(TAG, "Error sending chat URL.", throwable)
                }
            }
        }
    }
}

/*
 * Extends the base message with an optional input mode, null by default.
 */
package com.vivo.evmevik.processcore.bean

import com.vivo.ai.gpt.kit.websocket.bean.base.BaseMessageExtents

/**
 * GPT实时聊天请求bean
 */
data class GptLiveRequestBean(
    var inputmode: String? = null
) : BaseMessageExtents() {
    /**
     * Appends the input mode and inherited text to the base string.
     */
    override fun toString(): String {
        return super.toString() + " inputmode = ${inputmode} text = ${text}"
    }
}

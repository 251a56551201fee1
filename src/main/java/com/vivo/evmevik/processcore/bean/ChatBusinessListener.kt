package com.vivo.evmevik.processcore.bean

import com.vivo.evmevik.common.bean.ChatMessage

/**
 * @desc 聊天相关业务监听器
 */
interface ChatBusinessListener {
    /**
     * 图片发送前执行
     */
    fun beforeImageSend()

    /**
     * 发送消息前执行
     */
    fun beforeSend()

    /**
     * 图片结果发送失败
     */
    fun onPictureSendFail(errorCode: Int)

    /**
     * 图片发送成功
     */
    fun onPictureSendSuccess()

    /**
     * 单轮发送接管通知
     */
    fun onSingleRoundTakeOver()

    /**
     * 进度更新
     * @param message 消息体
     * @param errorCode 错误码
     */
    fun onProgressUpdate(message: ChatMessage, errorCode: Int)

    /**
     * 通知图片发送被打断
     */
    fun onPictureSendInterrupt(chatMessage: ChatMessage)

    /**
     * 聊天出错
     *
     * @param code 错误码
     */
    fun onChatError(code: Int)

    /**
     * 消息更新
     */
    fun onMessageUpdate(position: Int, cache: String? = null)

    /**
     * 插入消息
     */
    fun onMessageInsert(position: Int)

    /**
     * 删除消息
     */
    fun onMessageDelete(position: Int)

    /**
     * 发送忙通知
     */
    fun onSendBusy()


    /**
     * 图片发送忙通知
     * */
    fun onImageSendBusy(): Boolean

}

package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

/**
 * 通知回调接口，用于处理通知状态等消息
 */
public interface NotifyCallback {
    /**
     * 处理状态变更通知
     * 
     * @param context 上下文
     * @param stateCode 状态码
     */
    void notifyState(Context context, int stateCode);
    
    /**
     * 处理消息通知
     * 
     * @param context 上下文
     * @param message 消息内容
     * @param messageType 消息类型
     */
    void notifyMessage(Context context, String message, int messageType);
}

package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

import java.util.Map;

/**
 * 参数处理接口，用于设置特定功能的参数
 */
public interface ParamHandler {
    /**
     * 设置参数值
     * @param context 上下文
     * @param params 参数映射
     */
    void handle(Context context, Map<String, String> params);
}

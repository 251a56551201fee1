package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

/**
 * 上下文初始化器，用于初始化工具类和配置
 */
public interface ContextInitializer {
    /**
     * 初始化上下文和相关组件
     *
     * @param context 上下文
     */
    void init(Context context);
}

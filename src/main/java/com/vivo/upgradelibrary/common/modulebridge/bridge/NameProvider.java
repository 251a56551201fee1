package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

import java.util.List;

/**
 * 名称提供者接口，用于获取应用名称和允许的包名列表
 */
public interface NameProvider {
    /**
     * 获取应用名称
     * 
     * @param context 上下文
     * @return 应用名称
     */
    String getAppName(Context context);
    
    /**
     * 获取允许的包名列表
     * 
     * @return 允许的包名列表
     */
    List<String> getAllowedPackages();
}

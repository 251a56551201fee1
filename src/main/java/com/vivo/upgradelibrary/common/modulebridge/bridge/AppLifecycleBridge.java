package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.vivo.upgradelibrary.common.interfaces.AppBackGroundState;

/**
 * 应用生命周期桥接接口
 */
public interface AppLifecycleBridge extends Application.ActivityLifecycleCallbacks {
    /**
     * 获取当前Activity实例
     * @return Activity
     */
    Activity getCurrentActivity();
    
    /**
     * 是否已初始化
     * @return true-已初始化，false-未初始化
     */
    boolean isInitialized();

    /**
     * 判断应用是否在前台运行
     * @return boolean
     */
    boolean isForeground();

    /**
     * 开始监听应用生命周期状态
     */
    void startMonitoring();

    /**
     * 停止监听应用生命周期状态
     */
    void stopMonitoring();

    /**
     * 监听器接口
     */
    interface LifecycleListener {
        /**
         * 应用切换到前台
         */
        void onAppForeground();
        
        /**
         * 应用切换到后台
         */
        void onAppBackground();
        
        /**
         * 应用切换到前台，并提供Context
         * @param context Application Context
         */
        void onAppForegroundWithContext(Context context);
    }
    
    /**
     * 添加监听器
     * @param listener 监听器
     */
    void addLifecycleListener(LifecycleListener listener);

    /**
     * 添加应用后台监听器
     * @param listener 应用后台监听器
     */
    void setBackgroundStateListener(AppBackGroundState listener);

    /**
     * Context回调接口
     */
    interface ContextCallback {
        /**
         * 当获取到有效Context时调用
         * @param context Application Context
         */
        void onContextReady(Context context);
    }
    
    /**
     * 添加Context回调
     * @param callback Context回调
     */
    void addContextCallback(ContextCallback callback);
}

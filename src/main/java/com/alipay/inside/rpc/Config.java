package com.alipay.inside.rpc;

import android.content.Context;

import com.alipay.mobile.common.rpc.Transport;

/**
 * Rpc配置接口类
 */
public interface Config {

    /**
     * Rpc接口url
     */
    String getUrl();

    /**
     * 应用id
     */
    String getAppid();

    /**
     * 获取传输配置
     */
    Transport getTransport();

    /**
     * 获取Application Context
     */
    Context getApplicationContext();
}

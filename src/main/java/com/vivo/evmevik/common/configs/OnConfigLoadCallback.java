package com.vivo.evmevik.common.configs;

public interface OnConfigLoadCallback {
    /**
     * 视見配置加载完成通知接口
     *
     * @param clz
     *            成功加载的类
     */
    void onLoadSuccess(Class<?> clz);

    /**
     * 视見配置加载完成通知接口
     *
     * @param clz
     *            加载失败的类
     */
    void onLoadFailed(Class<?> clz);
}

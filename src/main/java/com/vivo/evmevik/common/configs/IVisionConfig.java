package com.vivo.evmevik.common.configs;

/**
 * 视見配置接口，定义基本方法，针对不同的配置，自行实现。
 */
public interface IVisionConfig {
    /**
     * VisionConfig 加载成功
     */
    void loadSuccess();
}

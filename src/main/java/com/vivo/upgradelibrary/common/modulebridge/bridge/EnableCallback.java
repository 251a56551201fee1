package com.vivo.upgradelibrary.common.modulebridge.bridge;

/**
 * 启用回调接口，用于控制功能启用状态
 */
public interface EnableCallback {
    /**
     * 设置是否启用
     * 
     * @param enable 是否启用
     */
    void setEnabled(boolean enable);
}

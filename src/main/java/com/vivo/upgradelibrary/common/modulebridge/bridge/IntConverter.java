package com.vivo.upgradelibrary.common.modulebridge.bridge;

/**
 * 整数转换接口
 */
public interface IntConverter {
    /**
     * 转换整数
     * 
     * @param value 整数
     * @return 整数值
     */
    int convert(int value);
}

package com.vivo.evmevik.common.theme;

/**
 * Implemented by anything that must react when bar properties change.
 */
public interface OnBarListener {
    /**
     * bar变化时进行调用
     *
     * @param properties bar属性
     */
    void onBarChange(BarProperties properties);
}

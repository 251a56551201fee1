package com.vivo.evmevik.common.theme;

/**
 * Reports whether a navigation bar exists and its type.
 */
public interface OnNavigationBarListener {
    /**
     * 导航栏变化回调
     *
     * @param hasNavigationBar 是否有导航栏
     * @param type             导航栏类型
     */
    void onNavigationBarChange(boolean hasNavigationBar, NavigationBarType type);
}

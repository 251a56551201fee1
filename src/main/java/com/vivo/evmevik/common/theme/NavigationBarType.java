package com.vivo.evmevik.common.theme;

/**
 * The kind of navigation bar that OnNavigationBarListener is told of (no kind is named yet).
 */
public enum NavigationBarType {
}

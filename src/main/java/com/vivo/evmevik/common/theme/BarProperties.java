package com.vivo.evmevik.common.theme;

/**
 * The bars' properties that OnBarListener is told of when they change (no member is read yet).
 */
public final class BarProperties {
}

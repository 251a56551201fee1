/*
 * Empty marker interface that declares no methods.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

public abstract interface ObserverMarker {}

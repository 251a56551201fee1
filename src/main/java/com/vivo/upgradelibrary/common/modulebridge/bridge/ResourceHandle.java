/*
 * Empty interface used as the type of the resource provider.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

public interface ResourceHandle {}

/*
 * Gives createBridgeInstance a non-null result when the registered class cannot be instantiated.
 * Its onInvoke ignores both the context and the map.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;

import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeCallback;

import java.util.Map;

final class NoopBridgeCallback implements BridgeCallback {

    public final ModuleBridgeManager owner;

    public NoopBridgeCallback(ModuleBridgeManager moduleBridgeManager) {
        owner = moduleBridgeManager;
    }

    @Override
    public final void onInvoke(Context context, Map<String, String> map) {

    }
}

/*
 * Acts as the install listener when none is registered: getInstallListener creates and keeps it,
 * and both the status and the progress callbacks do nothing with what they receive.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;

import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeListener;

final class NoopBridgeListener implements BridgeListener{

    public final ModuleBridgeManager owner;

    public NoopBridgeListener(ModuleBridgeManager moduleBridgeManager) {
        owner = moduleBridgeManager;
    }

    @Override
    public final void onStatusChanged(Context context, int status) {

    }

    @Override
    public final void onProgress(Context context, final String packageName, final int total) {

    }
}

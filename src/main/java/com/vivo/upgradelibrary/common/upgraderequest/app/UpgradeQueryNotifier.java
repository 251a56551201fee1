/*
 * Passes a query result to the listener given at construction, but only when bit 2 is set in the
 * flags passed to dispatch. With a null listener, dispatch does nothing. The result is handed on
 * as it is, null included.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app;

import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.modulebridge.BridgeFlags;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class UpgradeQueryNotifier {
    private OnUpgradeQueryListener listener;

    public UpgradeQueryNotifier(OnUpgradeQueryListener onUpgradeQueryListener) {
        this.listener = onUpgradeQueryListener;
    }

    public final void dispatch(AppUpdateInfo appUpdateInfo, int flags) {
        if (this.listener != null && BridgeFlags.hasFlags(Integer.valueOf(flags), 2)) {
            this.listener.onUpgradeQueryResult(appUpdateInfo);
        }
    }
}

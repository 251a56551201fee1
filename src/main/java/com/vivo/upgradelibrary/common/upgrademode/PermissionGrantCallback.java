package com.vivo.upgradelibrary.common.upgrademode;

import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback;

final class PermissionGrantCallback implements PermissionCallback {
    public final BaseUpgrade upgrade;
    public final boolean silentMode;

    public PermissionGrantCallback(BaseUpgrade upgrade, boolean silentMode) {
        this.upgrade = upgrade;
        this.silentMode = silentMode;
    }

    @Override
    public final void onResult(boolean accepted) {
        // A denial does nothing. On acceptance the download starts directly, with silentMode passed
        // as isFromAppdialog.
        if (accepted) {
            upgrade.startDownload(silentMode);
        }
    }
}

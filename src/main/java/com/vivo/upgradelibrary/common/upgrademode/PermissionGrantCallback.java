package com.vivo.upgradelibrary.common.upgrademode;

import permission.PermissionResultCallback;

final class PermissionGrantCallback implements PermissionResultCallback {
    public final BaseUpgrade upgrade;
    public final boolean silentMode;

    public PermissionGrantCallback(BaseUpgrade upgrade, boolean silentMode) {
        this.upgrade = upgrade;
        this.silentMode = silentMode;
    }

    @Override
    public final void onPermissionResult(boolean accepted) {
        // A denial does nothing. On acceptance the task starts directly, with silentMode passed as
        // earlyStart.
        if (accepted) {
            BaseUpgrade.triggerDownload(upgrade, silentMode);
        }
    }
}

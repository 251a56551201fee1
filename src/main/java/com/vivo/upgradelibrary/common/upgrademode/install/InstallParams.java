/*
 * Mutable holder of options for one install call, filled in through setters and read by
 * BaseInstall and its subclasses. By default the path is null, the mode is -1 and the receiver is
 * not enabled. The two key fields name the SharedPreferences entries that recordSetupWay writes
 * version codes under. checkSafe decides whether the APK signature is checked before installing.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.SystemUtils;

public final class InstallParams {
    private boolean checkSafe;
    private String newVersionKey;
    private String prefVersionKey;
    private String targetPkg;
    private String path = null;
    private int mode = -1;
    private boolean needEnableReceiver = false;
    /**
     * Fixed when the object is built, from whether the bridge's context runs under the system uid;
     * it has no setter, so ModuleBridge must already have a context at that point.
     */
    private boolean supportsSilent = SystemUtils.isSystemUid(ModuleBridge.getInstance().getContext());

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setNeedEnableReceiver(boolean needEnableReceiver) {
        this.needEnableReceiver = needEnableReceiver;
    }

    public final boolean isNeedEnableReceiver() {
        return this.needEnableReceiver;
    }

    public final void setPrefVersionKey(String prefVersionKey) {
        this.prefVersionKey = prefVersionKey;
    }

    public final String getPrefVersionKey() {
        return this.prefVersionKey;
    }

    public final void setCheckSafe(boolean checkSafe) {
        this.checkSafe = checkSafe;
    }

    public final boolean isSupportsSilent() {
        return this.supportsSilent;
    }

    public final boolean isCheckSafe() {
        return this.checkSafe;
    }

    public final void setNewVersionKey(String newVersionKey) {
        this.newVersionKey = newVersionKey;
    }

    public final String getNewVersionKey() {
        return this.newVersionKey;
    }

    public final void setTargetPkg(String targetPkg) {
        this.targetPkg = targetPkg;
    }

    public final String getTargetPkg() {
        return this.targetPkg;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final int getMode() {
        return this.mode;
    }
}

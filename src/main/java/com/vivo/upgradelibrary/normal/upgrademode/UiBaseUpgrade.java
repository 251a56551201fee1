/*
 * Base class for upgrade modes that have a UI. It adds download gating on top of BaseUpgrade.
 * download checks for an active network, then checks whether external storage needs a permission
 * that is missing. It may ask for that permission through the bridge's controller before calling
 * startDownload. startUpgrade only delegates to the base class.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionCallback;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeController;
import com.vivo.upgradelibrary.common.upgrademode.BaseUpgrade;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.FeatureUtils;
import com.vivo.upgradelibrary.common.utils.NetworkHelperUtils;

/**
 * 带界面的升级方式的基类。
 */
public abstract class UiBaseUpgrade extends BaseUpgrade {

    public UiBaseUpgrade(BaseUpgradeBuilder builder) {
        super(builder);
    }

    @Override
    public void download(final boolean isResume) {
        int netWorkStatus = NetworkHelperUtils.getActiveNetworkType(context);
        // Any network type other than -1 counts as connected; -1 leads to
        // dealNoneNetWorkBeforeDownload.
        if (netWorkStatus != -1) {
            boolean useExtenStorage = PathManager.getInstance().isDownloadOnExternal();
            // Permission is needed only when downloading to external storage without the
            // permission and without the exemption.
            if (useExtenStorage && !ExtendUtils.hasStoragePermission()
                    && !FeatureUtils.isStoragePermissionExempt()) {

                final UpgradeController controller = UpgradeBridge.getInstance().getController();
                // The request is made only when the controller is showing and cancelable.
                // Otherwise nothing happens: no download starts and no callback is made.
                if (controller.isShowing() && controller.isCancelable()) {
                    controller.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionCallback() {
                        @Override
                        public void onResult(boolean isAllow) {
                            // A denial ends the download attempt with no further callback.
                            if (isAllow) {
                                startDownload(isResume);
                            }
                        }
                    });
                }
            } else {
                startDownload(isResume);
            }
        } else {
            dealNoneNetWorkBeforeDownload();
            UpgradeLog.debug("UiBaseUpgrade", "doDownload: network unconnected...");
        }
    }

    @Override
    public void startUpgrade() {
        super.startUpgrade();
    }
}

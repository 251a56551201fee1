/*
 * Runnable that sets the apk path on an ApkInfo and asks the bound app-store service to install it
 * silently. An apk already on external storage is passed as is. Otherwise, on Android 9 and
 * earlier with mounted storage and storage permission, it is copied into the default download dir
 * unless a copy there already hashes to the update's SHA-256. Remote and other exceptions are
 * logged and swallowed.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install.utils;

import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.appstore.installserver.ApkInfo;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;

final class ApkInstallTask implements Runnable {

    final AppStoreInstallImpl installer;
    final String apkPath;
    final ApkInfo apkInfo;

    public ApkInstallTask(AppStoreInstallImpl installer, String apkPath, ApkInfo apkInfo) {
        this.installer = installer;
        this.apkPath = apkPath;
        this.apkInfo = apkInfo;
    }

    @Override
    public final void run() {
        try {
            UpgradeLog.debug("AppStoreImpl", "apkpath is :" + this.apkPath);
            if (!PathManager.isExternalPath(this.apkPath)) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && PathManager.isExternalStorageMounted() && ExtendUtils.hasStoragePermission()) {
                    // With no update info there is no target filename, so the task ends without
                    // calling the service.
                    if ((ModuleBridge.getInstance().getUpgradeOperations() == null) || (ModuleBridge.getInstance().getUpgradeOperations().getAppupdateInfo() == null)) {
                        return;
                    }
                    final AppUpdateInfo appUpdateInfo = ModuleBridge.getInstance().getUpgradeOperations().getAppupdateInfo();
                    final String targetPath = PathManager.getDefaultDownloadDir() + appUpdateInfo.filename;
                    final File target = new File(targetPath);
                    // The hash is computed for the target path; an empty result means the existing
                    // copy cannot be checked.
                    final String str = ModuleBridge.getInstance().getHashArithmetic().getValueFor(targetPath);
                    // A copy is made when the target is missing, its hash is empty or the hash
                    // differs from getSha256; a target whose hash matches is reused without
                    // copying.
                    if (!target.exists() || (TextUtils.isEmpty(str)) || !str.equals(appUpdateInfo.getSha256())) {
                        PathManager.copyFile(new File(this.apkPath), target);
                    }
                    this.apkInfo.setApkPath(targetPath);
                }
            } else {
                this.apkInfo.setApkPath(this.apkPath);
            }
            //静默安装跟补充安装交由应用商店判断
            this.installer.getApkInstallInterface().installApkWithSilent(this.apkInfo, true, 0);
        } catch (RemoteException e) {
            UpgradeLog.error("AppStoreImpl", "onStartInstall RemoteException Exception:" + e);
        } catch (Exception e) {
            UpgradeLog.error("AppStoreImpl", "onStartInstall Exception Exception:" + e);
        }
    }
}

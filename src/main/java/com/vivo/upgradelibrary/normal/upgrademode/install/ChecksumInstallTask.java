/*
 * Runnable that checks a downloaded package before handing it to the app-store installer.
 * PathManager returns a checksum-verified path from the update info and md5. On success, the
 * progress limit goes to 80, the file is copied into the default download dir when it is outside
 * external storage and external storage is writable, and the resulting path is installed. On
 * failure, the task logs and deletes the file named by md5, and the limit ends at 90 either way.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeGlobals;
import com.vivo.upgradelibrary.normal.upgrademode.install.appstore.AppStoreInstallManager;

import java.io.File;

final class ChecksumInstallTask implements Runnable {
    public final AppStoreInstaller task;
    public final String md5;

    public ChecksumInstallTask(AppStoreInstaller task, String md5) {
        this.task = task;
        this.md5 = md5;
    }

    @Override
    public final void run() {
        PathManager.getInstance();
        String checkSumFile = PathManager.calculateSha256(
            AppStoreInstaller.getAppUpdateInfo(task), md5);
        // installPath starts as the verified path and changes only when a copy is made.
        String installPath = checkSumFile;
        if (checkSumFile != null) {
            UpgradeGlobals.setProgressLimit(80);
            PathManager.getInstance();
            boolean inExternalStorage = PathManager.isInExternalStorage(checkSumFile);
            if (!inExternalStorage) {
                PathManager.getInstance();
                if (PathManager.canReadWriteExternal()) {
                    File sourceFile = new File(checkSumFile);
                    PathManager.getInstance();
                    // The default dir and the target filename are concatenated directly, with no
                    // separator added between them.
                    String destPath = PathManager.getDefaultDownloadDir() + AppStoreInstaller.getTargetUpdateInfo(task).filename;
                    File destFile = new File(destPath);
                    PathManager.copyFile(sourceFile, destFile);
                    // If external storage is not writable, the original non-external path is
                    // installed unchanged.
                    installPath = destFile.getAbsolutePath();
                }
            }
            AppStoreInstallManager.getInstance().installApk(installPath);
        } else {
            Logger.log("AppStoreInstall", "checkMd5 error before install");
            PathManager.getInstance().deleteFile(md5);
        }
        UpgradeGlobals.setProgressLimit(90);
    }
}

/*
 * Install mode that hands a downloaded apk to the app-store install helper and is allowed only on
 * overseas builds. install first checks the request, then runs BaseInstall's checkAndPrepare and
 * records setup way "2". It then runs verifyAndInstall on the shared thread pool through
 * InstallRunnable, or inline when there is no executor. verifyAndInstall resolves a verified apk
 * path and deletes the file on failure. It copies an apk that is not on external storage into the
 * default download dir when storage is usable, then passes the final path to
 * AppStoreInstallUtils.canInstall.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.BridgeStateCache;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.install.BaseInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallParams;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.normal.upgrademode.install.utils.AppStoreInstallUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

public final class AppStoreInstallMode extends BaseInstall {

    public AppStoreInstallMode(Context context, AppUpdateInfo upgradeRequest) {
        super(context, upgradeRequest);
    }

    @Override
    public final boolean isSetupAllowed() {
        return ExtendUtils.isOverseas();
    }

    /**
     * Checks the apk, copies it to the download dir on external storage when needed, then installs it.
     */
    private boolean verifyAndInstall(InstallParams request) {
        // A null path means the apk at the request path failed verification against appUpdateInfo
        // (the log text names an md5 check), so the file is deleted and bridge level 90 is set
        // before returning false.
        String path = PathManager.resolveVerifiedApkPath(appUpdateInfo, request.getPath());
        if (path == null) {
            UpgradeLog.debug("AppStoreInstall", "checkMd5 error before install");
            PathManager.getInstance().deleteFile(request.getPath());
            BridgeStateCache.getInstance().setLevel(90, pkgName);
            return false;
        }

        // Level 80 is recorded once verification passes, before any copy or install attempt.
        BridgeStateCache.getInstance().setLevel(80, pkgName);
        //临时解决方案
        if (!PathManager.isExternalPath(path)) {
            String mPath;
            try {
                mPath = Environment.getExternalStorageDirectory().getPath();
            } catch (Exception e) {
                UpgradeLog.error("PathManager", "getExternalStorageDirectoryPath error!!!");
                mPath = "/storage/emulated/0";
            }
            File mFile = new File(mPath);
            if (mFile.canRead() && mFile.canWrite()) {
                File mSource = new File(path);
                // The dir string is joined directly to the filename with no separator added, e.g.
                // "/x/Download/" and "a.apk" give "/x/Download/a.apk".
                String mFilePath = PathManager.getDefaultDownloadDir() + appUpdateInfo.filename;
                //复制文件的最新文件路径
                File mTarget = new File(mFilePath);
                PathManager.copyFile(mSource, mTarget);
                // From here on the copy's absolute path replaces the original, so canInstall sees
                // the external copy.
                path = mTarget.getAbsolutePath();
            }
        }

        // This result becomes install's return value only on the inline path; when run through
        // InstallRunnable it is discarded.
        boolean canInstall = AppStoreInstallUtils.getInstance().canInstall(path, true);
        return canInstall;
    }

    @Override
    public final boolean install(InstallParams request) {
        ThreadPoolExecutor executor = ThreadPool.getExecutor();
        // check path
        boolean installResult = false;
        // An empty path or target package skips everything, including checkAndPrepare and
        // recordSetupWay, and returns false.
        if (!TextUtils.isEmpty(request.getPath()) && !TextUtils.isEmpty(request.getTargetPkg())) {
            // check path ok and install
            if (!checkAndPrepare()) {
                UpgradeLog.debug("AppStoreInstall", "can not use this mode!");
                return installResult;
            }
            recordSetupWay("2", request);
            // With null update info, install returns false even though recordSetupWay has already
            // run.
            if (appUpdateInfo != null) {
                //如果线程池放入到一个后台线程中进行安全认证
                if (executor == null) {
                    installResult = verifyAndInstall(request);
                } else {
                    executor.execute(new InstallRunnable(this, request));
                    // True here only means the task was queued, not that verification or
                    // installation succeeded.
                    installResult = true;
                }
            }
        }
        return installResult;
    }

    /**
     * Static bridge so InstallRunnable, in another class, can reach the private verifyAndInstall;
     * its boolean result is ignored.
     */
    public static void runInstall(AppStoreInstallMode installer, InstallParams params) {
        installer.verifyAndInstall(params);
    }

    @Override
    public final boolean isEnvironmentOk() {
        // Needs both a mounted external storage and storage permission.
        return PathManager.isExternalStorageMounted() && ExtendUtils.hasStoragePermission();
    }
}

/*
 * Receives the result of checking an already downloaded APK for a BaseUpgrade and moves the flow
 * on. It gathers report fields and flushes the report service before branching. An empty or null
 * result means the check failed and leads to prepareUpgrade with the stored force flag; any other
 * result is handed to dealDownloadFileExist.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.report.ReportService;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.Sha256Task;

import java.io.File;
import java.util.HashMap;

final class Md5CheckCallback implements Sha256Task.OnMd5TaskListener {
    final BaseUpgrade upgrade;
    /**
     * Passed unchanged to prepareUpgrade; handlePatchFailure creates the callback with true and
     * startUpgrade with false.
     */
    final boolean force;

    public Md5CheckCallback(BaseUpgrade baseUpgrade, boolean force) {
        upgrade = baseUpgrade;
        this.force = force;
    }

    @Override
    public final void onMd5Result(String result) {
        HashMap hashMap = new HashMap<>();
        // 1 marks a failed check (an empty result) and 0 marks a passed one.
        hashMap.put("md5VerifyResult", String.valueOf(TextUtils.isEmpty(result) ? 1 : 0));
        hashMap.put("fileModifyTime", String.valueOf(new File(PathManager.getInstance().buildApkFilePath(upgrade
            .pkgName)).lastModified()));
        // upgrade.appUpdateInfo must be non-null here, and both places in BaseUpgrade that create
        // this callback check that first.
        hashMap.put("download_url", upgrade.appUpdateInfo.durl);
        hashMap.put("downloadFileSize", String.valueOf(upgrade.appUpdateInfo.size));
        ReportService reportService = ModuleBridge.getInstance().getReportService();
        BaseUpgrade currentUpgrade = upgrade;
        String pkgName = currentUpgrade.pkgName;
        String.valueOf(currentUpgrade.appUpdateInfo.vercode);
        String.valueOf(upgrade.appUpdateInfo.level);
        ExtendUtils.getUpdateTypeCode(upgrade.appUpdateInfo);
        String.valueOf(upgrade.appUpdateInfo.originalLevel);
        reportService.flush();
        if (TextUtils.isEmpty(result)) {
            UpgradeLog.debug("BaseUpgrade", "doCheckBeforeDownload onMd5TaskCheckOver md5 is wrong");
            upgrade.prepareUpgrade(force);
            return;
        }
        UpgradeLog.debug("BaseUpgrade", "doCheckBeforeDownload onMd5TaskCheckOver md5 is right");
        upgrade.dealDownloadFileExist(result);
    }
}

/*
 * Runnable for the silent internal upgrade. It stamps the current download time and compares the
 * stored preference value with the previous one to see whether the download info changed. If it
 * did not change, the old download time is carried forward; if it did, a new time is recorded and
 * the value is saved. The upgrade then starts unless the download checker reports that a download
 * is still needed.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;

/**
 * 静默升级下载任务
 */
final class SilentUpgradeTask implements Runnable {
    public final SilentInternalUpgrade upgrade;

    public SilentUpgradeTask(SilentInternalUpgrade upgrade) {
        this.upgrade = upgrade;
    }

    @Override
    public final void run() {
        // The stamp is set on every run, before the comparison, so both branches see this run's
        // time.
        SilentInternalUpgrade.getSilentInfo(upgrade).silentCurrentDownTime = System.currentTimeMillis();
        String saveValue = UpgradeUtils.readPreference(
            SilentInternalUpgrade.getPrefsName(upgrade), SilentInternalUpgrade.getPrefsKey(upgrade));
        // The last download info is first set from the serialized current info; the changed branch
        // below overwrites it with the new info.
        SilentInternalUpgrade.setLastDownloadInfo(
            upgrade, UpgradeUtils.serializeDownloadInfo(SilentInternalUpgrade.getDownloadInfo(upgrade)));
        String preferenceValue = UpgradeUtils.readPreference(
            SilentInternalUpgrade.getPreviousInfo(upgrade), SilentInternalUpgrade.getPreviousKey(upgrade));
        // An empty or null previous value always counts as a change, even when saveValue is empty
        // too.
        if (!TextUtils.isEmpty(preferenceValue) && preferenceValue.equals(saveValue)) {
            Logger.log("SilentInternalUpgrade", "download info not change ,do nothing");
            // The old download time is copied only when previous info exists; otherwise the
            // current info keeps whatever time it already has.
            if (SilentInternalUpgrade.getPreviousInfo(upgrade) != null) {
                SilentInternalUpgrade.getCurrentSilentInfo(upgrade).silentDownloadTime =
                    SilentInternalUpgrade.getPreviousInfo(upgrade).silentDownloadTime;
            }
        } else {
            Logger.log("SilentInternalUpgrade", "info change, save info and time");
            // A fresh timestamp records when this change was detected.
            SilentInternalUpgrade.getNewSilentInfo(upgrade).silentDownloadTime = System.currentTimeMillis();
            UpgradeUtils.writePreference(
                SilentInternalUpgrade.getSavePrefsName(upgrade), SilentInternalUpgrade.getSaveValue(upgrade));
            // 当前检查时的info作为最后的信息
            SilentInternalUpgrade.setLastDownloadInfo(upgrade, SilentInternalUpgrade.getNewDownloadInfo(upgrade));
        }
        // When a download is still needed, the task stops here and startUpgrade is never called.
        if (SilentInternalUpgrade.getDownloadChecker(upgrade).needsDownload()) {
            Logger.log("SilentInternalUpgrade", "SilentInternalUpgrade startUpgrade but need downUpdate");
            return;
        }
        SilentInternalUpgrade.startUpgrade(upgrade);
    }
}

/*
 * Keeps re-posting itself on the owner dialog's handler while a download for the host package runs
 * and the dialog is showing. At most once every two seconds, it sets the progress layout's content
 * description and announces the progress text if accessibility focus is on it. The timing state, a
 * first-announce flag and the last announce time, lives in BaseUpgradeDialog and is reached
 * through its static accessors.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.os.Handler;
import android.os.SystemClock;

import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;

/**
 * <p>Description: 需要每隔两秒播报进度.</p>
 */
final class DownloadProgressUpdater implements Runnable {
    final BaseUpgradeDialog owner;

    public DownloadProgressUpdater(BaseUpgradeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.downloadProgressLayout == null) {
            return;
        }
        if (BaseUpgradeDialog.isFirstAnnounce(owner)) {
            BaseUpgradeDialog.setAnnounceTime(owner, SystemClock.elapsedRealtime());
            BaseUpgradeDialog.setFirstAnnounce(owner, false);
        }
        // Example: the first run sets the announce time to now, so passTime is 0 and nothing is
        // said. A run 2000 ms or more later speaks if percent is above 0, and restarts the timer
        // either way.
        if (BaseUpgradeDialog.getDownloadPercent(owner) <= 100) {
            long passTime = SystemClock.elapsedRealtime() - BaseUpgradeDialog.getAnnounceTime(owner);
            if (passTime >= 2000) {
                if (BaseUpgradeDialog.getDownloadPercent(owner) > 0 && BaseUpgradeDialog.isAccessibilityFocused(owner)) {
                    String downloadDesc = BaseUpgradeDialog.getDownloadDesc(owner);
                    owner.downloadProgressLayout.setContentDescription(downloadDesc);
                    owner.announceForAccessibility(owner.downloadProgressLayout,
                            BaseUpgradeDialog.getDownloadDesc(owner));
                }
                BaseUpgradeDialog.setAnnounceTime(owner, SystemClock.elapsedRealtime());
            }
        }
        // Once percent reaches 100, the runnable stops re-posting itself.
        if (BaseUpgradeDialog.getDownloadPercent(owner) >= 100) {
            return;
        }
        if (DownloadManager.getInstance().hasTasks() &&
                DownloadManager.getInstance().isDownloading(PackageInfoManager.getInstance().getPackageName())
                && owner.dialog != null && owner.dialog.isShowing()) {
            Handler handler = BaseUpgradeDialog.getHandler(owner);
            // post adds no delay, so the loop runs on each handler turn; the 2000 ms gate, not the
            // post, limits how often it speaks.
            handler.post(this);
        }
    }
}

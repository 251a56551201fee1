/*
 * Deletes plain files in the download directory whose last-modified time is older than the given
 * duration, logging each success or failure and leaving subdirectories alone.
 * ModelUpgradeHelper.deleteExpiredTempFile runs it on its own thread.
 */
package com.vivo.modelsdk;

import android.util.Log;

import com.vivo.modelsdk.common.manager.PathManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

final class ExpiredFileDeleter implements Runnable {
    final ModelUpgradeHelper helper;
    final TimeUnit timeUnit;
    final long expireDuration;

    public ExpiredFileDeleter(ModelUpgradeHelper helper, TimeUnit timeUnit, long expireDuration) {
        this.helper = helper;
        this.timeUnit = timeUnit;
        this.expireDuration = expireDuration;
    }

    @Override
    public final void run() {
        // Example: 2 DAYS becomes 172800000 ms, so a file goes when modified more than two days
        // before the moment it is checked; the current time is read again for each file.
        long duration = this.timeUnit.toMillis(this.expireDuration);
        File dir = new File(PathManager.getInstance().getDownloadPath());
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles gives null on an I/O error, so a failed listing skips the sweep.
            if (files != null) {
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File file = files[i];
                    if (file.isFile() && file.lastModified() < System.currentTimeMillis() - duration) {
                        if (file.delete()) {
                            Log.d("ModelUpgradeHelper", "delete expired temp file success," + file.getAbsolutePath());
                        } else {
                            Log.d("ModelUpgradeHelper", "delete expired temp file fail,：" + file.getAbsolutePath());
                        }
                    }
                }
            }
        }

    }
}

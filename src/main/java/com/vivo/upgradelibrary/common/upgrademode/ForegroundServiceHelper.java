package com.vivo.upgradelibrary.common.upgrademode;

import android.content.Context;
import android.content.Intent;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadService;
import com.vivo.upgradelibrary.common.utils.FeatureUtils;

/**
 * Starts and stops {@link DownloadService}, which keeps the download's progress notification in
 * the foreground.
 */
public final class ForegroundServiceHelper {
    private static boolean started;

    private ForegroundServiceHelper() {
    }

    public static synchronized void start(int progress, long apkSize) {
        Context context = ModuleBridge.getInstance().getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("intent_key_progress", progress);
        intent.putExtra("intent_key_apk_size", apkSize);
        try {
            if (FeatureUtils.isForegroundRequired()) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            started = true;
        } catch (Exception e) {
            UpgradeLog.error("ForegroundServiceHelper", "start download service failed", e);
        }
    }

    public static synchronized void stop() {
        if (!started) {
            return;
        }
        Context context = ModuleBridge.getInstance().getContext();
        if (context == null) {
            return;
        }
        started = false;
        context.stopService(new Intent(context, DownloadService.class));
    }
}

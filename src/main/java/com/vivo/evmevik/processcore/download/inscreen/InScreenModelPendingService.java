/*
 * Receives taps from the download notifications. An intent whose action is exactly stop_download
 * is forwarded to InScreenModelDownloadService as a stop_download start. Any other action, or a
 * null intent, opens the settings description screen through ARouter. Each start also sets
 * CommonUtils.cachedInt to 1005.
 */
package com.vivo.evmevik.processcore.download.inscreen;

import app.compat.StringLogHelper;

import app.util.CommonUtils;
import app.util.VisionLog;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.jvm.internal.Intrinsics;

public final class InScreenModelPendingService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        VisionLog.debug("InScreenModelPendingService", "onStartCommand: ");
        CommonUtils.cachedInt = 1005;
        if (intent != null) {
            String action = intent.getAction();
            // Only an action equal to "stop_download" takes the stop branch; empty, null or any
            // other action opens the screen.
            if (TextUtils.isEmpty(intent.getAction()) || !Intrinsics.areEqual(action, "stop_download")) {
                VisionLog.debug("InScreenModelPendingService", CommonUtils.mainActivityPath);
                ARouter.getInstance().build("/module_settings/inscreen_description_activity").navigation();
            } else {
                VisionLog.debug("InScreenModelPendingService", "onStartCommand: stop download");
                // startService can throw, for example when background start is refused, so the
                // error is logged instead of crashing.
                try {
                    Intent stopIntent = new Intent(this, InScreenModelDownloadService.class);
                    stopIntent.setAction("stop_download");
                    startService(stopIntent);
                } catch (Exception e) {
                    StringLogHelper.logExceptionMessage("startService error: ", e, "InScreenModelPendingService");
                }
            }
        } else {
            VisionLog.debug("InScreenModelPendingService", "intent null =>" + CommonUtils.mainActivityPath);
            ARouter.getInstance().build("/module_settings/inscreen_description_activity").navigation();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}

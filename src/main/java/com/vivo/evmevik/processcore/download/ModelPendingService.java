/*
 * Handles taps from the download notifications. A stop_download action is forwarded as a
 * stop_download command to ModelDownloadService. Any other intent, including a null one or one
 * with an empty action, opens the main activity path through ARouter. Every call first sets
 * CommonUtils.cachedInt to 1005.
 */
package com.vivo.evmevik.processcore.download;

import app.compat.StringLogHelper;

import app.util.CommonUtils;
import app.util.VisionLog;

import kotlin.jvm.internal.Intrinsics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

public final class ModelPendingService extends Service {
    /**
     * Request code of the cancel action's PendingIntent built in
     * ModelDownloadService.buildProgressNotification.
     */
    public static final int requestCode = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VisionLog.debug("ModelPendingService", "onStartCommand: ");
        CommonUtils.cachedInt = 1005;
        if (intent == null) {
            VisionLog.debug("ModelPendingService", "intent null =>" + CommonUtils.mainActivityPath);
            ARouter.getInstance().build(CommonUtils.mainActivityPath).navigation();
            return super.onStartCommand(intent, flags, startId);
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(intent.getAction()) || !Intrinsics.areEqual(action, "stop_download")) {
            VisionLog.debug("ModelPendingService", CommonUtils.mainActivityPath);
            ARouter.getInstance().build(CommonUtils.mainActivityPath).navigation();
        } else {
            VisionLog.debug("ModelPendingService", "onStartCommand: stop download");
            // A failed startService, such as one refused while the app is in the background, is
            // logged instead of thrown, so the tap then has no effect.
            try {
                Intent stopIntent = new Intent(this, ModelDownloadService.class);
                stopIntent.setAction("stop_download");
                startService(stopIntent);
            } catch (Exception e) {
                StringLogHelper.logExceptionMessage("startService error: ", e, "ModelPendingService");
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

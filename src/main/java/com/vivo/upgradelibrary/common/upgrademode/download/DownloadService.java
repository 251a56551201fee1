/*
 * Foreground service that keeps the download notification on screen. A start intent builds the
 * notification through NotifyDealer from the progress and size extras set by
 * UpgradeDispatcher.startDownloadService, then calls startForeground. An intent with
 * ACTION_STOP_SERVICE, sent by stopDownloadService, stops the service. It also stops itself when
 * no notification or NotifyDealer is registered.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.INotification;
import com.vivo.upgradelibrary.moduleui.notification.NotifyManager;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

public class DownloadService extends Service {
    private final static String SERVICE_ACTION_STOP = "ACTION_STOP_SERVICE";
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        UpgradeLog.debug("DownloadService", "service stop");
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The stop action is checked first, so a stop intent never builds a notification.
        if(intent != null && SERVICE_ACTION_STOP.equals(intent.getAction())){
            stopSelf();
            UpgradeLog.debug("DownloadService","download service stop command!!!!!!!!");
            return START_NOT_STICKY;
        }
        UpgradeLog.debug("DownloadService","download service start command!!!!!!!!");
        INotification notification = UpgradeBridge.getInstance().getNotification();
        if (null == notification){
            stopSelf();
            UpgradeLog.debug("DownloadService","download service start but notify is null!!!!!!!!");
            return START_NOT_STICKY;
        }
        // The cast requires the registered INotification to be a NotifyManager.
        NotifyManager notifyManager = (NotifyManager)notification;
        if (notifyManager.getNotifyDealer() == null){
            stopSelf();
            UpgradeLog.debug("DownloadService","download service start but notify is null!!!!!!!!");
            return START_NOT_STICKY;
        }
        NotifyDealer notifyDealer = notifyManager.getNotifyDealer();

        int progress = 0;
        long fileSize = 0;
        // A null intent makes these reads throw; the exception is swallowed, and progress and size
        // stay 0.
        try{
            progress = intent.getIntExtra("intent_key_progress" ,0);
            fileSize = intent.getLongExtra("intent_key_apk_size" ,0);
        }catch (Exception e){
        }
        // A fixed notification id means repeated start commands replace the same notification.
        startForeground(10000000, notifyDealer.createNotification(progress, fileSize));
        return START_NOT_STICKY;
    }

}

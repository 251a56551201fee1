/*
 * Background work for NetChangeAndChargingReceiver. It loads the saved update info, reports once
 * per process which broadcast started it, and runs NetChangeSilentTiming.tryInstallOnNetChange. It
 * unregisters every timing when that returns true, then finishes the pending broadcast result.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.upgrademode.BaseUpgrade;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

final class NetChangeWorkTask implements Runnable {
    private final Context context;
    private final Intent intent;
    /**
     * May be null; when present it is finished once the work ends so the broadcast is marked
     * complete.
     */
    private final BroadcastReceiver.PendingResult result;
    private final NetChangeAndChargingReceiver receiver;

    NetChangeWorkTask(NetChangeAndChargingReceiver receiver,
                      Context context,
                      Intent intent,
                      BroadcastReceiver.PendingResult result) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
        this.result = result;
    }

    @Override
    public void run() {
        Logger.debug("NetChangeAndChargingReceiver", "work running");
        AppUpdateInfo info = UpgradeUtils
                .loadSavedUpdateInfo(context.getApplicationContext());

        Logger.debug("NetChangeAndChargingReceiver", "new process " +
                "sApplication is " + NetChangeAndChargingReceiver.processStarted);
        // processStarted is static on the receiver, so only the first run in a process reports the
        // start type; later runs skip it.
        if (!NetChangeAndChargingReceiver.processStarted) {
            int startType = 0;
            // Both the platform action and its prefixed form map to 1 for connectivity and 2 for
            // power connected; any other action reports 0.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())
                    || "vivo_android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                startType = 1;
            } else if ("android.intent.action.ACTION_POWER_CONNECTED".equals(intent.getAction())
                    || "vivo_android.intent.action.ACTION_POWER_CONNECTED".equals(intent.getAction())) {
                startType = 2;
            }
            Logger.debug("NetChangeAndChargingReceiver", "start type is " + startType);
            UpgradeUtils.reportStartType(info, startType);
        }
        NetChangeAndChargingReceiver.processStarted = true;

        // A fresh timing is built from the saved info on each broadcast, since this task keeps
        // none between runs.
        NetChangeSilentTiming netChangeTiming = new NetChangeSilentTiming(info);
        boolean ok = netChangeTiming
                .tryInstallOnNetChange(context.getApplicationContext());
        if (ok) {
            BaseUpgrade.unRegisterAllSilentTiming();
            Logger.debug("NetChangeAndChargingReceiver", "unRegisterAllSilentTiming");
        }

        if (result != null) {
            Logger.debug("NetChangeAndChargingReceiver", "result.finish");
            // Finishing comes last so the broadcast stays open until the install attempt returns.
            result.finish();
        }
    }
}

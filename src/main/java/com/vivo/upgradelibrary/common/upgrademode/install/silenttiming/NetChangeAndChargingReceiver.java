/*
 * Broadcast receiver that moves each broadcast off the main thread. It logs the action, receiver,
 * process and thread. It then drops the broadcast if its own component is disabled, or otherwise
 * queues a NetChangeWorkTask on the shared single-thread silent timing executor.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.vivo.upgradelibrary.common.log.Logger;

/**
 * 系统广播定时静默安装过程
 */
public class NetChangeAndChargingReceiver extends BroadcastReceiver{
    public static boolean processStarted;
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.d(NetChangeAndChargingReceiver.class.getSimpleName(), "action is " + intent.getAction()
                + " receiver is " + toString()
                + ", pid is " + Process.myPid() + ", thread is " + Thread.currentThread().getId());

        // The check runs before goAsync, so a disabled receiver returns without holding the
        // broadcast open.
        if(!UpdateStateChecker.isComponentEnabled(context, NetChangeAndChargingReceiver.class)){
            Logger.d(NetChangeAndChargingReceiver.class.getSimpleName(), "receiver had disable , cancel this message");
            return;
        }

        // goAsync keeps the broadcast alive after onReceive returns. The PendingResult goes to the
        // work task, and finish must be called on it once the work ends.
        PendingResult result = goAsync();
        SilentTimingExecutor.executor.execute(new NetChangeWorkTask(this, context, intent, result));
    }
}

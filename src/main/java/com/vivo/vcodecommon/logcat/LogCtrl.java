/*
 * Keeps a process-wide switch for debug logging. It starts from DeviceUtil.IS_LOG_ENABLED, and
 * after init is called with a non-null context it follows a chipset-specific broadcast that
 * reports the platform log state. The receiver writes the flag on the main thread, and
 * isLogEnabled reads it from any thread.
 */
package com.vivo.vcodecommon.logcat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.vcodecommon.DeviceUtil;
import com.vivo.vcodecommon.RuleUtil;

import vivo.util.VLog;

public class LogCtrl {

    private static final String TAG = RuleUtil.genTag(LogCtrl.class);

    /**
     * Volatile, so a write from the receiver is seen by logging calls on other threads without a
     * lock.
     */
    private static volatile boolean sLogEnabled = DeviceUtil.IS_LOG_ENABLED;

    public static void init(Context context) {
        // A null context is ignored, so the flag keeps its startup value.
        if (context != null) observeLogSwitch(context);
    }

    public static boolean isLogEnabled() {
        return sLogEnabled;
    }

    private static void observeLogSwitch(Context context) {
        String action;
        // The action picked here must match the extra that onReceive reads: MTK broadcasts carry
        // an int state and QCOM broadcasts carry a string.
        if (DeviceUtil.IS_MTK) {
            action = "com.mediatek.mtklogger.intent.action.LOG_STATE_CHANGED";
        } else if (DeviceUtil.IS_QCOM) {
            action = "android.vivo.bbklog.action.CHANGED";
        } else {
            // On any other chipset no receiver is registered, and the flag never changes after
            // startup.
            VLog.e(TAG, "are you kidding me? a new solution?");
            return;
        }
        IntentFilter intentFilter = new IntentFilter(action);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if (DeviceUtil.IS_QCOM) {
                        String state = intent.getStringExtra("adblog_status");
                        VLog.d(TAG, "status: " + state);
                        // Only the exact string "on" enables logging; a missing extra or any other
                        // value turns it off.
                        sLogEnabled = "on".equals(state);
                    } else {
                        int logNewState = intent.getIntExtra("log_new_state", 0);
                        VLog.d(TAG, "log_new_state: " + logNewState);
                        // A missing extra defaults to 0, which disables logging; any positive
                        // state enables it.
                        sLogEnabled = logNewState > 0;
                    }
                    VLog.i(TAG, "log switch: " + sLogEnabled);
                }
            }
        }, intentFilter);
    }
}

/*
 * Registers a broadcast receiver in exception test mode only. On the CRASH_CORE_THREAD action, it
 * submits a TestUtil.ExceptionRunnable to TaskExecutor, the same executor ExceptionHandlerUtil
 * uses, so a crash inside the SDK can be triggered on demand.
 */
package com.vivo.vcode.exception;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.executor.TaskExecutor;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

public class ExceptionTestRegistrar {
    private static final String tag = RuleUtil.genTag(ExceptionTestRegistrar.class);

    public static String getTag() {
        return tag;
    }

    public static void registerCrashReceiver(Context context) {
        if (context == null || !TrackerConfig.isTrackerEnabled()) {
            return;
        }

        if (!TestUtil.isExceptionTestMode()) {
            return;
        }
        LogUtil.i(tag, "ExceptionInSdkTest start");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vivo.vcode.intent.action.CRASH_CORE_THREAD");
        // The receiver is anonymous and no reference to it is kept, so nothing here can unregister
        // it.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Tracker enablement is checked here and test mode is checked below, both again on
                // every broadcast. If either is switched off after registration, the receiver
                // ignores intents that are already queued.
                if (!TrackerConfig.isTrackerEnabled()) {
                    return;
                }

                if (intent == null) {
                    LogUtil.e(ExceptionTestRegistrar.getTag(), "ExceptionInSdkTest onReceive intent is null");
                    return;
                }
                String action = intent.getAction();
                if (!TestUtil.isExceptionTestMode()) {
                    return;
                }
                if ("com.vivo.vcode.intent.action.CRASH_CORE_THREAD".equals(action)) {
                    // Any other action reaching this receiver is ignored, and the submitted task
                    // is named CrashCoreInSdk.
                    TaskExecutor.getInstance().execute(new TestUtil.ExceptionRunnable("CrashCoreInSdk"));
                }
            }
        }, intentFilter);
    }
}

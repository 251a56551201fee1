/*
 * Receiver registered at runtime, at most once per process through registerTestReceiver; each
 * broadcast with the matching action passes its int extra to TestUtil.setMode.
 */
package com.vivo.vcodeimpl.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.vcode.tests.TestUtil;

/** Lets a developer switch the SDK's test modes by broadcast (int extra "mode", see TestUtil). */
public final class SdkTestReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.vcode.intent.action.TEST_MODE";
    private static volatile boolean sRegistered;

    public static void registerTestReceiver(Context context) {
        if (context == null || sRegistered) {
            return;
        }
        // Set before registering, so later calls return early even if registerReceiver throws.
        sRegistered = true;
        context.registerReceiver(new SdkTestReceiver(), new IntentFilter(ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            // A broadcast without a mode extra sets mode 0.
            TestUtil.setMode(intent.getIntExtra("mode", 0));
        }
    }
}

/*
 * Receives broadcasts and hands each intent, with its context, to the ConfigEngine instance for
 * that context, which does all of the handling.
 */
package com.vivo.evmevik.common.configs;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.util.VisionLog;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ConfigEngineReceiver extends BroadcastReceiver {
    private static final String TAG = "ConfigEngineReceiver";

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both arguments must be non-null; a null one throws before anything is logged.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        VisionLog.info(TAG, "onReceive(action: + " + intent.getAction() + " + )");
        // If ConfigEngine gives back no instance, the intent is only logged and then dropped.
        ConfigEngine companion = ConfigEngine.Companion.getInstance(context);
        if (companion != null) {
            companion.onConfigBroadcastReceive(context, intent);
        }
    }
}

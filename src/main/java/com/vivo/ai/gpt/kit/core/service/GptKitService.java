/*
 * Bound Android service that exposes a Messenger, so clients talk to it by sending Message
 * objects. The Messenger wraps a Handler on the main looper. It is held in a FileUtils.lazy
 * wrapper and read in onBind, which hands its binder to each binding client. onCreate and
 * onDestroy only log.
 */
package com.vivo.ai.gpt.kit.core.service;

import app.lazy.LazyValue;

import support.FileUtils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import app.gpt.GptKit;

import kotlin.jvm.internal.Intrinsics;

import com.torviria.core.utils.MiscUtils;

public final class GptKitService extends Service {
    public final LazyValue messenger = FileUtils.lazy(() -> {
        // Uses the main looper, so handleMessage runs on the main thread and long work there would
        // block it.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public final void handleMessage(Message msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                MiscUtils.i("GptKitService", "onReceive agent msg");
                GptKit gptKit = GptKit.instance;
                Intrinsics.checkNotNullExpressionValue(msg.getData(), "msg.data");
            }
        };
        return new Messenger(handler);
    });

    static {
        new Companion(0);
    }

    public GptKitService() {
    }

    public IBinder onBind(Intent intent) {
        MiscUtils.i("GptKitService", "onBind");
        // The cast assumes the lazy wrapper yields the Messenger built above.
        return ((Messenger)this.messenger.getValue()).getBinder();
    }

    public void onCreate() {
        MiscUtils.i("GptKitService", "onCreate");
    }

    public void onDestroy() {
        MiscUtils.i("GptKitService", "onDestroy");
        super.onDestroy();
    }

    public static final class Companion {
        public Companion(int marker) {
            this();
        }

        private Companion() {
        }

    }
}

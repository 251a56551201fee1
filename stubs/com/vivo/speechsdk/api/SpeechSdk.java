package com.vivo.speechsdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the maker's speech SDK (cloud ASR and TTS engines reached over its speech server),
 * which this build does not have. init records the device parameters and reports success on the
 * main thread; the engines are the stand-ins ASREngine and TTSEngine.
 */
public final class SpeechSdk {
    private static volatile SdkParams params;

    private SpeechSdk() {
    }

    public static boolean isInit() {
        return params != null;
    }

    public static void init(Context context, SdkParams sdkParams, InitListener listener) {
        params = sdkParams;
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    /** Device and app facts the SDK sends with each session. */
    public static final class SdkParams {
        public final String model;
        public final String sysVer;
        public final String appVer;
        public final String product;
        public final String anVer;
        public final boolean netEnable;
        public final boolean debugEnable;
        public final long connPoolKeepTime;
        public final android.os.Bundle extras;

        private SdkParams(Builder builder) {
            model = builder.model;
            sysVer = builder.sysVer;
            appVer = builder.appVer;
            product = builder.product;
            anVer = builder.anVer;
            netEnable = builder.netEnable;
            debugEnable = builder.debugEnable;
            connPoolKeepTime = builder.connPoolKeepTime;
            extras = builder.extras;
        }

        public static final class Builder {
            private String model;
            private String sysVer;
            private String appVer;
            private String product;
            private String anVer;
            private boolean netEnable;
            private boolean debugEnable;
            private long connPoolKeepTime;
            private final android.os.Bundle extras = new android.os.Bundle();

            /** Any further engine setting, kept under its key. */
            public Builder add(String key, boolean value) {
                extras.putBoolean(key, value);
                return this;
            }

            public Builder add(String key, int value) {
                extras.putInt(key, value);
                return this;
            }

            public Builder add(String key, String value) {
                extras.putString(key, value);
                return this;
            }

            public Builder withModel(String model) {
                this.model = model;
                return this;
            }

            public Builder withSysVer(String sysVer) {
                this.sysVer = sysVer;
                return this;
            }

            public Builder withAppVer(String appVer) {
                this.appVer = appVer;
                return this;
            }

            public Builder withProduct(String product) {
                this.product = product;
                return this;
            }

            public Builder withAnVer(String anVer) {
                this.anVer = anVer;
                return this;
            }

            public Builder withNetEnable(boolean netEnable) {
                this.netEnable = netEnable;
                return this;
            }

            public Builder withDebugEnable(boolean debugEnable) {
                this.debugEnable = debugEnable;
                return this;
            }

            public Builder withConnPoolKeepTime(long connPoolKeepTime) {
                this.connPoolKeepTime = connPoolKeepTime;
                return this;
            }

            public SdkParams build() {
                return new SdkParams(this);
            }
        }
    }
}

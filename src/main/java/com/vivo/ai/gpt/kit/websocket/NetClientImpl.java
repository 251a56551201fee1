/*
 * Keeps one static flag for whether the websocket is connected. Every instance shares it, and it
 * can be read or written through the instance getter, the Companion, or the static setter.
 */
package com.vivo.ai.gpt.kit.websocket;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NetClientImpl implements IComponentNetClient {

    public boolean isWsConnect() {
        return isWsConnect;
    }

    /**
     * The field is static, so the value is process-wide and starts false.
     */
    private static boolean isWsConnect;
    public static final Companion Companion = new Companion(null);

    /** The companion's setter as a static call, the form Kotlin callers use. */
    public static void setWsConnect(boolean wsConnect) {
        Companion.setWsConnect(wsConnect);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final boolean isWsConnect() {
            return NetClientImpl.isWsConnect;
        }

        public final void setWsConnect(boolean wsConnect) {
            NetClientImpl.isWsConnect = wsConnect;
        }
    }
}

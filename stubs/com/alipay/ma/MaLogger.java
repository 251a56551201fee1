package com.alipay.ma;

/**
 * Stand-in for the scan engine's log hook: the host registers a logger and the engine's classes
 * (here {@link com.alipay.ma.decode.MaDecode} and {@link MaBuryRecord}) write through it.
 */
public final class MaLogger {
    /** The host's logger, called for the engine's log lines. */
    public interface MaEngineLogger {
        void e(String tag, String msg);

        void e(String tag, String msg, Throwable th);

        void i(String tag, String msg);

        void d(String tag, String msg);

        void v(String tag, String msg);

        void w(String tag, String msg);

        boolean isDebuggable();
    }

    private static volatile MaEngineLogger logger;

    private MaLogger() {
    }

    public static void registerLogger(MaEngineLogger engineLogger) {
        logger = engineLogger;
    }

    public static void unRegisterLogger() {
        logger = null;
    }

    public static void i(String tag, String msg) {
        MaEngineLogger current = logger;
        if (current != null) {
            current.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        MaEngineLogger current = logger;
        if (current != null && current.isDebuggable()) {
            current.d(tag, msg);
        }
    }
}

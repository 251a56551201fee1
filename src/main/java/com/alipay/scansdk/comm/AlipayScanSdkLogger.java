/*
 * Static logging facade that forwards every call to one Logger registered by the host and prefixes
 * each tag with a fixed marker. Until registerLogger is called, or after it is given null, all
 * calls are dropped without output. The field is volatile, so a logger registered on one thread is
 * seen by the others.
 */
package com.alipay.scansdk.comm;

public class AlipayScanSdkLogger {
    private static final String TAG = "[AlipayScanSdk]";
    private volatile static Logger mLogger;

    public interface Logger {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    public static void registerLogger(Logger logger) {
        mLogger = logger;
    }

    public static void v(String tag, String msg) {
        if (mLogger != null) {
            // For example, tag 'CommonUtils' reaches the logger as '[AlipayScanSdk]CommonUtils'.
            mLogger.v(TAG+tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (mLogger != null) {
            mLogger.d(TAG+tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (mLogger != null) {
            mLogger.i(TAG+tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (mLogger != null) {
            mLogger.w(TAG+tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mLogger != null) {
            mLogger.e(TAG+tag, msg);
        }
    }
}

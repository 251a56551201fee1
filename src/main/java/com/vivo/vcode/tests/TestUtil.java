/*
 * Holds one volatile bit mask of developer switches that setMode replaces whole and four
 * predicates read, each testing one bit; ExceptionRunnable throws a RuntimeException on whatever
 * thread runs it.
 */
package com.vivo.vcode.tests;

import androidx.annotation.Keep;

/**
 * Developer test switches of the reporting SDK. All are off unless SdkTestReceiver turns them on
 * (bit 0 inner test, bit 1 sensitive logging, bit 2 exception test, bit 3 debug logging).
 */
@Keep
public final class TestUtil {
    public static final int INNER_TEST = 1;
    public static final int LOG_SENSITIVE = 2;
    public static final int EXCEPTION_TEST = 4;
    public static final int DEBUG = 8;

    /**
     * Volatile, so a mode set on one thread is seen by readers on others; it starts at 0, so every
     * switch begins off.
     */
    private static volatile int sMode;

    private TestUtil() {
    }

    public static void setMode(int mode) {
        // Replaces every bit at once: setMode(5) turns on inner test and exception test and turns
        // off the other two.
        sMode = mode;
    }

    public static boolean isInnerTestMode() {
        return (sMode & INNER_TEST) != 0;
    }

    public static boolean isLogSensitiveTestMode() {
        return (sMode & LOG_SENSITIVE) != 0;
    }

    public static boolean isExceptionTestMode() {
        return (sMode & EXCEPTION_TEST) != 0;
    }

    public static boolean isDebugMode() {
        return (sMode & DEBUG) != 0;
    }

    /** Throws on the thread that runs it, to test the crash handling of that thread. */
    public static final class ExceptionRunnable implements Runnable {
        private final String name;

        public ExceptionRunnable(String name) {
            this.name = name;
        }

        @Override
        public void run() {
            // The name ends the message, so the crash log tells which test threw.
            throw new RuntimeException("vcode exception test: " + name);
        }
    }
}

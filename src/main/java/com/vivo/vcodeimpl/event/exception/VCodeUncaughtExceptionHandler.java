/*
 * Process-wide singleton that installs itself as the default uncaught-exception handler and chains
 * to the handler it replaced.
 */
package com.vivo.vcodeimpl.event.exception;

import com.vivo.vcode.exception.ExceptionHandlerUtil;

/**
 * Reports uncaught exceptions through ExceptionHandlerUtil, then hands them to the handler that
 * was installed before, so the process still ends as it would have.
 */
public final class VCodeUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final VCodeUncaughtExceptionHandler INSTANCE = new VCodeUncaughtExceptionHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static VCodeUncaughtExceptionHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Repeat calls return early once this handler is already the default; without that check
     * previous could become this, and uncaughtException would then call itself without end.
     */
    public synchronized void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current == this) {
            return;
        }
        previous = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Reporting runs first, so the event is recorded before the previous handler takes over;
        // when there was no previous handler, nothing more happens here.
        ExceptionHandlerUtil.handle(thread, throwable);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}

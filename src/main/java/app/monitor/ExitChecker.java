/*
 * Holds the static idle-exit state that ExitCheckTask reads. startTimer records now as preTime and
 * schedules that task every checkInterval. resetTimer pushes preTime forward, and cancelTimer
 * stops the timer and sets preTime back to -1. While enabled is true, the task keeps preTime
 * current itself.
 */
package app.monitor;

import app.util.VisionLog;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

public final class ExitChecker {
    public static final ExitChecker instance = new ExitChecker();
    public static final long checkInterval;
    public static final long exitTimeout;
    public static boolean enabled = false;
    public static long preTime = -1;
    public static Timer timer;

    static {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Checks run 3 s apart and the idle limit is 5 min, that is 3000 ms and 300000 ms.
        checkInterval = timeUnit.toMillis(3L);
        exitTimeout = TimeUnit.MINUTES.toMillis(5L);
    }

    public static void cancelTimer() {
        VisionLog.debug("ExitChecker", "cancelTimer");
        Timer timer2 = timer;
        if (timer2 != null) {
            timer2.cancel();
        }
        timer = null;
        preTime = -1L;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void startTimer() {
        VisionLog.debug("ExitChecker", "startTimer");
        // Cancelling first leaves only one Timer, and so one check thread, alive.
        cancelTimer();
        preTime = System.currentTimeMillis();
        Timer timer2 = new Timer();
        timer = timer2;
        timer2.schedule(new ExitCheckTask(), checkInterval, checkInterval);
    }

    /** A refresh: the idle countdown starts again from now. */
    public static void resetTimer() {
        VisionLog.debug("ExitChecker", "resetTimer");
        preTime = System.currentTimeMillis();
    }
}

package logging;

import android.util.Log;

/** Whether debug log lines are written. */
public final class LogConfig {
    public static volatile boolean debugEnabled = Log.isLoggable("EvmeVik", Log.DEBUG);

    private LogConfig() {
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}

package logging;

import android.util.Log;

/** The identifier SDK's log lines (AppHelper.getSdkVersionChecker), under one tag. */
public final class SdkLog {
    private SdkLog() {
    }

    public static void d(String msg) {
        Log.d("SdkLog", String.valueOf(msg));
    }
}

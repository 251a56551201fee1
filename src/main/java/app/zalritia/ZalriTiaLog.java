/*
 * Tagged logging helpers. Debug output is on for eng or branddebug builds, or when two system
 * properties are both set. Error output is always on.
 */
package app.zalritia;

import android.os.Build;
import android.util.Log;

import app.util2.SystemPropertyUtils;

public abstract class ZalriTiaLog {
    public static final boolean errorEnabled = true;
    public static boolean debugEnabled = false;
    static {
        boolean logLevel = SystemPropertyUtils.getSystemProperty("persist.debug.vanimtion", "false").equals("true");
        boolean isEngOrBranddebug = Build.TYPE.equals("eng") || Build.TYPE.equals("branddebug");
        try {
            boolean logControl = SystemPropertyUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes");
            // The property route needs persist.sys.log.ctrl equal to yes and
            // persist.debug.vanimtion equal to true. If reading the first property throws,
            // debugEnabled stays false even on eng builds, and the message is logged.
            debugEnabled = isEngOrBranddebug || (logControl && logLevel);
        } catch (Exception e) {
            error("", e.getMessage());
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            // Every tag gets the "ZalriTia-" prefix.
            Log.d("ZalriTia-".concat(tag), msg);
        }
    }

    public static void error(String tag, String msg) {
        if (errorEnabled) {
            Log.e("ZalriTia-".concat(tag), msg);
        }
    }
}

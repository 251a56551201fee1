/*
 * Receives report messages on its looper's thread and writes those carrying ContentValues to the
 * log.
 */
package app.launch;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import vivo.util.VLog;

/**
 * The handler on the fault-report thread that utils.Utils.reportEvent posts each report to (arg1
 * the module id 10145, obj the report's values). On the maker's phones the report goes to the
 * ROM's fault-report (FFPM) service, whose address the code does not give; here each report is
 * written to the log under the FFPM tag.
 */
public final class LauncherHandler extends Handler {
    public LauncherHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages whose obj isn't ContentValues are ignored.
        if (msg.obj instanceof ContentValues) {
            VLog.i("FFPM", "report " + msg.arg1 + ": " + msg.obj);
        }
    }
}

package androidx.appcompat.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.FileInputStream;

/**
 * The minified build's upload-tracking record, which it moved under this package name (no
 * AppCompat class has these members). A new one is filled for each tracking write
 * (app.ixvibex.TrackConfigJob): a the result code, b the error message or the upload's response,
 * d the upload request. The shared one (app.ixvibex.DefaultConfig) keeps c a text left empty and
 * e the last request's final URL. The HTTP DNS dispatcher keeps its process record in one too
 * (b the context, c the package name, d the process name, e the lock), and
 * processNameFromCmdline() and processNameFromActivityManager(Context) are its ways of finding the
 * process name when Application.getProcessName gives none.
 */
public final class C_2 {
    public int a;
    public Object b;
    public String c;
    public Object d;
    public String e;

    /** The current process's name as /proc/self/cmdline gives it, "" when it can't be read. */
    public static String processNameFromCmdline() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end).trim() : "";
        } catch (Throwable e) {
            return "";
        }
    }

    /** The current process's name among the activity manager's running processes, "" if absent. */
    public static String processNameFromActivityManager(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }
}

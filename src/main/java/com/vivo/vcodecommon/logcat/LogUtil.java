/*
 * Wraps VLog with level methods gated by LogCtrl. Debug and verbose calls log only while the
 * switch is on, while info, warning and error calls always log. Debug and info messages longer
 * than 4000 characters go out as several consecutive entries. While TestUtil reports debug mode,
 * the two-argument d logs at info level and bypasses the switch. Helper methods dump a stream, a
 * map, a stack trace or matching process-map lines to the log, and saveLog writes text to a file.
 * Each level method returns VLog's result, or 0 when a gated call is suppressed.
 */
package com.vivo.vcodecommon.logcat;

import android.os.Environment;
import android.text.TextUtils;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.ProcessUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.io.IoUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import vivo.util.VLog;

public final class LogUtil {

    /**
     * Largest number of characters sent in one VLog call by the chunking loops.
     */
    private static final int LIMIT_LENGTH = 4000;

    public static String getUidPidTid() {
        Thread t = Thread.currentThread();
        // t.getId() is the Java thread id, which differs from the kernel tid printed before it.
        return "uid: " + android.os.Process.myUid() + ", pid: " + android.os.Process.myPid() + ", tid: " + android.os.Process.myTid() + "(" + t.getId() + ")";
    }

    public static int d(String tag, String msg) {
        // In test debug mode the message goes out at info level, in one piece, whatever the switch
        // says.
        if (TestUtil.isDebugMode()) return VLog.i(tag, msg);
        if (LogCtrl.isLogEnabled()) {
            if (!TextUtils.isEmpty(msg)) {
                // A 9000-character message is logged as 4000, then 4000, then a final 1000 whose
                // result is returned; a null or empty msg skips the loop.
                while (msg.length() > LIMIT_LENGTH) {
                    VLog.d(tag, msg.substring(0, LIMIT_LENGTH));
                    msg = msg.substring(LIMIT_LENGTH);
                }
            }
            return VLog.d(tag, msg);
        } else {
            return 0;
        }
    }

    public static int d(String tag, String msg, Throwable tr) {
        if (LogCtrl.isLogEnabled()) {
            if (!TextUtils.isEmpty(msg)) {
                while (msg.length() > LIMIT_LENGTH) {
                    VLog.d(tag, msg.substring(0, LIMIT_LENGTH));
                    msg = msg.substring(LIMIT_LENGTH);
                }
            }
            // Only the last chunk carries the throwable, and only that call's return value is
            // returned.
            return VLog.d(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int e(String tag, String msg) {
        return VLog.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return VLog.e(tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        // Info is not gated by the switch but is chunked the same way as d.
        if (!TextUtils.isEmpty(msg)) {
            while (msg.length() > LIMIT_LENGTH) {
                VLog.i(tag, msg.substring(0, LIMIT_LENGTH));
                msg = msg.substring(LIMIT_LENGTH);
            }
        }
        return VLog.i(tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (!TextUtils.isEmpty(msg)) {
            while (msg.length() > LIMIT_LENGTH) {
                VLog.i(tag, msg.substring(0, LIMIT_LENGTH));
                msg = msg.substring(LIMIT_LENGTH);
            }
        }
        return VLog.i(tag, msg, tr);
    }

    public static void printInputStreamContent(String tag, InputStream inputStream) {
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            isr = new InputStreamReader(inputStream);
            reader = new BufferedReader(isr);
            String line;
            // Reads to end of stream and logs one entry per line; a read error is logged through
            // printStackTrace, not thrown.
            while ((line = reader.readLine()) != null) {
                VLog.i(tag, line);
            }
        } catch (Throwable e) {
            printStackTrace(tag, e);
        } finally {
            // Closing these wrappers also closes the inputStream passed in, since
            // InputStreamReader closes its source.
            IoUtil.closeQuietly(reader);
            IoUtil.closeQuietly(isr);
        }
    }

    public static void printMap(String tag, Map<String, String> map) {
        if (LogCtrl.isLogEnabled() && tag != null && map != null) {
            // The size only sets the builder's starting capacity; the builder grows as entries are
            // appended.
            StringBuilder sb = new StringBuilder(map.size());
            Set<Map.Entry<String, String>> entrySet = map.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append('[').append(key).append(":").append(value).append(']').append("\n");
            }
            sb.append("\n");
            // Goes through d, so a large map is split into 4000-character entries.
            d(tag, sb.toString());
        }
    }

    public static void printMyProcessMaps(String tag, String keyWord) {
        if (LogCtrl.isLogEnabled() && tag != null && keyWord != null) {
            ArrayList<String> lines = FileUtil.getMatchedLines(new File(ProcessUtil.myProcessMaps()), keyWord);
            if (lines != null) {
                for (String line : lines) {
                    // Each line is sent straight to VLog.d, so it is not chunked; the switch was
                    // already checked above.
                    if (line != null) VLog.d(tag, line);
                }
            }
        }
    }

    public static void printStackTrace(String tag, Throwable e) {
        // Unlike the logging methods, null arguments throw here instead of being ignored.
        if (tag == null || e == null) throw new NullPointerException();
        StringBuilder sb = new StringBuilder();
        sb.append(e).append("\n");
        StackTraceElement[] elements = e.getStackTrace();
        for (StackTraceElement ele : elements) {
            sb.append("\tat ").append(ele).append("\n");
        }
        sb.append("\n");
        sb.append("Suppressed: ").append("\n");
        // Suppressed throwables are appended on one line with no separator, and for the cause only
        // its toString is added, not its frames.
        for (Throwable tr : e.getSuppressed()) sb.append("\t").append(tr);
        sb.append("\n");
        Throwable t = e.getCause();
        if (t != null) sb.append("Caused by: ").append("\n").append("\t").append(t).append("\n");
        // Sent in one VLog.i call with no chunking, at info level whatever the switch says.
        VLog.i(tag, sb.toString());
    }

    public static void saveLog(String tag, String path, String info) {
        if (tag == null || path == null || info == null) return;
        long start = System.currentTimeMillis();
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            File f = new File(path);
            // FileWriter is opened without append mode, so each call replaces the file's contents
            // with one start marker and the info text.
            if (!f.exists()) f.createNewFile();
            fw = new FileWriter(f.getAbsoluteFile());
            bw = new BufferedWriter(fw);
            // start is wall-clock epoch milliseconds, written as a header line before the text.
            bw.write(">>> start: " + start + "\n" + info + "\n");
        } catch (Exception e) {
            // Failures, such as a missing parent directory, are logged at error level and not
            // rethrown.
            e(tag, "saveLog", e);
        } finally {
            IoUtil.closeQuietly(bw);
            IoUtil.closeQuietly(fw);
        }
    }

    public static void saveStackTrace() {
        File sd = Environment.getExternalStorageDirectory();
        StringBuilder sb = new StringBuilder();
        // The first frames belong to Thread.getStackTrace and to this method itself.
        for (StackTraceElement ste : Thread.currentThread().getStackTrace()) sb.append(ste.toString()).append("\n");
        // Writes my_stack_trace.txt at the external storage root and overwrites it on each call.
        LogUtil.saveLog("saveStackTrace", StringUtil.concat(sd.getAbsolutePath(), File.separator, "my_stack_trace.txt"), sb.toString());
    }

    public static int v(String tag, String msg) {
        if (LogCtrl.isLogEnabled()) {
            // Verbose messages are gated by the switch but are never chunked.
            return VLog.v(tag, msg);
        } else {
            return 0;
        }
    }

    public static int v(String tag, String msg, Throwable tr) {
        if (LogCtrl.isLogEnabled()) {
            return VLog.v(tag, msg, tr);
        } else {
            return 0;
        }
    }

    public static int w(String tag, String msg) {
        // Warnings and errors bypass the switch.
        return VLog.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return VLog.w(tag, msg, tr);
    }

    public static int w(String tag, Throwable tr) {
        return VLog.w(tag, tr);
    }
}

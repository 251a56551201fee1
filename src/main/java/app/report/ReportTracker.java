/*
 * Static state and helpers for SDK reporting: the caller name, a queue of running task ids and the
 * handler on which ReportTask runs. addRunningTask and removeRunningTask maintain the queue that
 * unfinished reports check. postErrorReport and postDelayedReport wrap their arguments in a
 * ReportTask and post it, so handler, which starts as null, must be set before either is called.
 * stackTraceToString flattens a throwable into one line for event messages.
 */
package app.report;

import android.os.Handler;

import java.util.concurrent.ConcurrentLinkedQueue;

import vivo.util.VLog;

public abstract class ReportTracker {
    public static String caller = "Unknown";
    /**
     * Holds task ids as strings. Duplicates are allowed, and each remove drops only one copy.
     */
    public static final ConcurrentLinkedQueue runningTasks = new ConcurrentLinkedQueue<>();
    public static Handler handler = null;

    public static void addRunningTask(String taskId) {
        boolean added = runningTasks.add(taskId);
        ConcurrentLinkedQueue runningTasks = ReportTracker.runningTasks;
        VLog.d("VDFP_SDK_DC", "addRunningTask " + taskId + " " + added + " RunningTask size:" + runningTasks.size());
    }

    public static void postErrorReport(String type, int errorCode, long costTime, Throwable throwable) {
        String taskId;
        if (throwable instanceof SdkException) {
            // The task id comes from SdkException.detail; any other throwable reports a null id.
            taskId = ((SdkException) throwable).detail;
        } else {
            taskId = null;
        }

        ReportTask task = new ReportTask(type, errorCode, costTime, null, throwable, true, taskId);
        handler.post(task);
    }

    public static void postDelayedReport(String msg, int type, long costTime, String taskId, Exception exception, String str) {
        // The arguments fill ReportTask's type, errorCode, costTime, message, throwable and taskId
        // in that order, with finished set to false, and the task runs 10 ms later.
        ReportTask task = new ReportTask(msg, type, costTime, taskId, exception, false, str);
        long delayMs = 10;
        handler.postDelayed(task, delayMs);
    }

    public static void removeRunningTask(String taskId) {
        boolean removed = runningTasks.remove(taskId);
        ConcurrentLinkedQueue runningTasks = ReportTracker.runningTasks;
        VLog.d("VDFP_SDK_DC", "removeRunningTask " + taskId + " " + removed + " RunningTask size:" + runningTasks.size());
    }

    public static String stackTraceToString(Throwable t) {
        StringBuilder sb = new StringBuilder(t.toString());
        StackTraceElement[] t0_stackTrace = t.getStackTrace();
        Throwable cause = t.getCause();
        int i = 0;
        // With a cause, the output is the throwable's text, only its first frame as t0, then the
        // cause's text and all of the cause's frames as ct0, ct1 and so on. Without a cause, all
        // frames are listed as t0, t1 and so on. Example: an exception E with frames f0 and f1 and
        // no cause gives "E, t0:f0, t1:f1".
        if (cause != null) {
            if (t0_stackTrace.length > 0) {
                sb.append(", t0:");
                sb.append(t0_stackTrace[0]);
            }
            sb.append(", cause:");
            sb.append(cause);
            StackTraceElement[] ct_stackTrace = cause.getStackTrace();
            while (i < ct_stackTrace.length) {
                sb.append(", ct");
                sb.append(i);
                sb.append(":");
                sb.append(ct_stackTrace[i]);
                i++;
            }
            return sb.toString();
        }
        while (i < t0_stackTrace.length) {
            sb.append(", t");
            sb.append(i);
            sb.append(":");
            sb.append(t0_stackTrace[i]);
            i++;
        }
        return sb.toString();
    }
}

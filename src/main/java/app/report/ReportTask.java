/*
 * Builds and sends one analytics event for an SDK call, and runs on ReportTracker's handler. An
 * unfinished report is sent only if its task id is still in ReportTracker.runningTasks, and that
 * id is removed first, so a later unfinished report for the same id is dropped unless the id is
 * added again. Finished reports skip this check. The message field combines the message and a
 * stack trace, and seven keys then go into a SingleEvent passed to Tracker.onSingleEvent.
 */
package app.report;

import android.text.TextUtils;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.SingleEvent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public final class ReportTask implements Runnable {
    public final String type;
    public final int errorCode;
    public final long costTime;
    public final String message;
    public final Throwable throwable;
    /**
     * When finished is true, the running-task check is skipped. ReportTracker.postErrorReport sets
     * it to true and postDelayedReport sets it to false.
     */
    public final boolean finished;
    public final String taskId;

    public ReportTask(String type, int errorCode, long costTime, String message, Throwable throwable, boolean finished, String taskId) {
        this.type = type;
        this.errorCode = errorCode;
        this.costTime = costTime;
        this.message = message;
        this.throwable = throwable;
        this.finished = finished;
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        String tid = this.taskId;
        String msg = this.message;
        Throwable throwable = this.throwable;

            // If the id is not in the queue, the task has already ended, so only a log line is
            // written and nothing is reported.
            if (!this.finished) {
                ConcurrentLinkedQueue runningTasks = ReportTracker.runningTasks;
                boolean isRunning = runningTasks.contains(tid);
                VLog.d("VDFP_SDK_DC", "isRunningTask " + tid + " " + isRunning);
                if (!isRunning) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("task_");
                    sb.append(tid);
                    sb.append(" already end. cd from workThread is not necessary. RunningTask size:");
                    sb.append(runningTasks.size());
                    VLog.i("VDFP_SDK_DC.Job", sb.toString());
                    return;
                }
            }

            if (!this.finished) {
                ReportTracker.removeRunningTask(tid);
            }

            String desc;

            // With no throwable, desc is the message as given, possibly null. A throwable with an
            // empty message gives "t:" plus its trace. Otherwise desc is a JSON object with msg
            // and t, cut to 2048 characters.
            if (throwable != null) {
                if (TextUtils.isEmpty(msg)) {
                    desc = "t:" + ReportTracker.stackTraceToString(throwable);
                } else {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("msg", msg);
                        obj.put("t", ReportTracker.stackTraceToString(throwable));
                        desc = obj.toString();
                        if (desc.length() > 2048) {
                            desc = desc.substring(0, 2048);
                        }
                    } catch (JSONException e) {
                        // If building the JSON fails, the report carries the JSONException's own
                        // trace with a "WTF:" prefix instead.
                        VLog.e("VDFP_SDK_DC", "json error", e);
                        desc = "WTF:" + ReportTracker.stackTraceToString(e);

                    }
                }
            } else {
                desc = msg;
            }
            // LinkedHashMap keeps the keys in insertion order, both in the log line and in the
            // event.
            HashMap<String, String> map = new LinkedHashMap<>();

            map.put("sdkVer", "1.0.2.0");
            map.put("caller", ReportTracker.caller);
            map.put("type", this.type);
            map.put("err", Integer.toString(errorCode));
            map.put("costTime", Long.toString(costTime));
            map.put("taskID", tid);
            map.put("msg", desc);

            VLog.d("VDFP_SDK_DC", "event:" + map);
            // The event carries the current time together with the built map.
            SingleEvent event = new SingleEvent("S829", "S829|10001", System.currentTimeMillis(), 1000, map);
            Tracker.onSingleEvent(event);

    }
}

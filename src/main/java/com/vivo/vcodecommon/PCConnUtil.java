/*
 * Turns event state changes into debug log lines, only while inner test mode is on. The three
 * typed methods take the rid from their event and all funnel into eventReport, while onSuccess
 * logs a whole batch by its size.
 */
package com.vivo.vcodecommon;

import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.List;

/**
 * Debugging aid: the state of each event (0 received, 1 delayed, 2 reported, 3 dropped, 4 store
 * error) as a connected PC tool would show it. No tool is attached here, so the states are logged
 * in inner test mode only.
 */
public final class PCConnUtil {
    private static final String TAG = RuleUtil.genTag(PCConnUtil.class);

    private PCConnUtil() {
    }

    public static void eventReport(String rid, int state, String msg) {
        if (TestUtil.isInnerTestMode()) {
            // A null msg adds nothing: eventReport("r1", 2, null) logs "event r1 state 2".
            LogUtil.d(TAG, "event " + rid + " state " + state + (msg == null ? "" : " " + msg));
        }
    }

    public static void singleReport(SingleEvent event, int state, String msg) {
        // A null event still logs, with the rid shown as "null" by string concatenation.
        eventReport(event == null ? null : event.getRid(), state, msg);
    }

    public static void traceReport(TraceEvent event, int state, String msg) {
        eventReport(event == null ? null : event.getRid(), state, msg);
    }

    public static void dataReport(DataEvent event, int state, String msg) {
        eventReport(event == null ? null : event.getRid(), state, msg);
    }

    public static void onSuccess(List<?> events, int state, String msg) {
        // A null list logs nothing, while an empty one logs "0 events state ...".
        if (TestUtil.isInnerTestMode() && events != null) {
            LogUtil.d(TAG, events.size() + " events state " + state + (msg == null ? "" : " " + msg));
        }
    }
}

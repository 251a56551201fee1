/*
 * Wraps a result callback to time a skill run and report it. Each result is first forwarded to the
 * delegate. Then, unless the arguments are marked internal, selected result keys plus a timestamp
 * and the cost since the previous result are appended to steps. The first final result, or a
 * result whose result_key_msg is "userinteraction", sets completed and reports the accumulated
 * steps with the finish params once; later results are only logged.
 */
package app.remote;

import android.os.Bundle;
import android.os.SystemClock;

import app.face.ui.AlbumNamingResultReceiver;
import com.torviria.core.utils.MiscUtils;
import dialog.ConfigHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import vivo.util.VLog;

/**
 * Captures timing metrics around a GPT link call and emits tracking reports.
 */
public final class TrackingCallback extends GptLinkCallbackStub {
    /**
     * ConfigHolder for tracking reports.
     */
    public final ConfigHolder tracker;
    /**
     * Result callback.
     */
    public final GptLinkCallback callback;
    /**
     * Call arguments.
     */
    public final Bundle extras;
    /**
     * Function identifier.
     */
    public final String funcId;
    /**
     * json string.
     */
    public final String requestMsg;
    /**
     * start time.
     */
    public final long startTime;
    /**
     * elapsedTime.
     */
    public final long elapsedTime;
    /**
     * Capture steps.
     */
    public final ArrayList<Map<String, Object>> steps = new ArrayList<>();
    /**
     * Elapsed realtime of the previous result.
     */
    public long lastTime = 0;
    /**
     * Whether the final result has been tracked.
     */
    public boolean completed = false;

    /**
     * GptLinkManager creates this when start or elapsed time values are positive; the start report
     * happens there, the finish report here.
     */
    public TrackingCallback(ConfigHolder tracker, AlbumNamingResultReceiver delegate, Bundle extras, String funcId, String requestMsg, long startTime, long elapsedTime) {
        this.tracker = tracker;
        this.callback = delegate;
        this.extras = extras;
        this.funcId = funcId;
        this.requestMsg = requestMsg;
        this.startTime = startTime;
        this.elapsedTime = elapsedTime;
    }

    @Override
    public void onResult2(CallResult request, boolean isFinal, Bundle bundle) {
        if (callback != null) callback.onResult2(request, isFinal, bundle);
        // Internal calls are forwarded but never tracked, matching the manager, which skips the
        // start report for them.
        if (extras.containsKey("__isInternal")) {
            MiscUtils.i("GPTLinkTracker", "onResult isInternal not report");
            return;
        }
        if (completed) {
            String logMsg = "onResult() of after completed! isComplete: " + isFinal + ", result: " + bundle;
            VLog.w("VivoGPTLink-" + "GPTLinkTracker", logMsg);
        } else {
            long ts = System.currentTimeMillis();
            long now = SystemClock.elapsedRealtime();
            long prev;
            prev = lastTime;
            ConfigHolder tracker = this.tracker;
            Map<String, Object> params = new LinkedHashMap<>();
            String[] resultKeys = {"result_key_msg", "result_key_code", "result_key_clientstate", "output", "resultType",
                    "resultTypeStateHooks", "result_key_reason"};
            // Keys missing from the Bundle are left out rather than stored as null.
            for (int i = 0; i < 7; i++) {
                String key = resultKeys[i];
                if (bundle.containsKey(key)) {
                    params.put(key, bundle.get(key));
                }
            }
            params.put("timeStamp", ts);
            // lastTime starts at 0, so the first step costs 0; a second result 350 ms later
            // records cost 350.
            params.put("cost", prev > 0 ? now - prev : 0L);
            steps.add(params);
            lastTime = now;
            String logMsg = "onResult() tracker isComplete: " + isFinal + ", stepParams: " + params + ", result: " + bundle;
            VLog.i("VivoGPTLink-" + "GPTLinkTracker", logMsg);
            // A userinteraction message ends tracking even when isFinal is false, so later results
            // of the same call only reach the warning branch.
            if (isFinal || bundle != null && "userinteraction".equals(bundle.getString("result_key_msg", ""))) {
                completed = true;
                Map<String, Object> skillParams = tracker.buildTrackParams(extras, bundle, funcId, requestMsg, startTime, elapsedTime);
                VLog.i("VivoGPTLink-" + "GPTLinkTracker", "skill finished. funcId: " + funcId + ", params: " + skillParams + ", steps: " + steps);
                tracker.report("S816|10005", skillParams, steps);
            }
        }
    }

    @Override
    public void destroy() {
        if (callback != null) callback.destroy();
    }
}

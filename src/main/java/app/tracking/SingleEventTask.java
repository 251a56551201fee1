/*
 * A no-argument task that sends one SingleEvent to the Tracker library. It uses the id, start and
 * end timestamps and parameter snapshot it was built with. It then logs the id and each parameter
 * under the owning tracker's TAG. BuriedPointTracker.reportSingleEvent builds it and posts it to a
 * handler, so it runs on that handler's thread.
 */
package app.tracking;

import app.functions.NoArgFunction;

import base.LogUtil;

import reflect.l_2;

import checks.Checks;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.SingleEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import reflect.LambdaBase;

import common.j_2;

public final class SingleEventTask extends LambdaBase implements NoArgFunction {
    public final BuriedPointTracker tracker;

    @Override
    public final Object invoke() {
        String eventId = this.eventId;
        long eventStartTimestamp = this.startTime;
        long eventEndTimestamp = this.endTime;
        // The map is read from the holder when the task runs, which is the copy reportSingleEvent
        // stored there.
        Map<String, String> params = this.params.a;
        // A null id or map throws here, before anything is sent.
        Checks.checkParameterIsNotNull(eventId, "eventId");
        Checks.checkParameterIsNotNull(params, "params");
        SingleEvent event = new SingleEvent("YOUR_APP_ID", eventId, eventStartTimestamp, eventEndTimestamp, params);
        Tracker.onSingleEvent(event);

        BuriedPointTracker tracker = this.tracker;
        String detail = this.eventId;
        Map<String, String> pointParams = this.params.a;
        StringBuilder builder = new StringBuilder();
        // For id e1 and one parameter k = v, the log text is "eventId#e1-------k#v," followed by a
        // tab.
        builder.append("eventId#" + detail + "-------");
        for (String key : pointParams.keySet()) {
            builder.append(key + "#" + pointParams.get(key) + ",\t");
        }
        LogUtil.print(tracker.TAG, "", String.valueOf(builder));
        return j_2.a;
    }

    public final String eventId;
    public final long startTime;
    public final long endTime;
    /**
     * Holder shared with the reporting call; only its field a is read.
     */
    public final l_2<ConcurrentHashMap<String, String>> params;

    public SingleEventTask(String eventId, long startTime, long endTime,
                           l_2<ConcurrentHashMap<String, String>> params, BuriedPointTracker tracker) {
        super(0);
        this.eventId = eventId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.params = params;
        this.tracker = tracker;
    }
}

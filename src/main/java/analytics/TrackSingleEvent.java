/*
 * Defers one single-event report as a no-argument function. The constructor captures the event id,
 * timestamp, duration, parameter map and handler. invoke sends them to the Tracker SDK under
 * module id A678, then logs every parameter under the handler's tag.
 */
package analytics;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.bean.SingleEvent;

import kotlin.jvm.functions.Function0;

import logging.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// A678 单事件上报
public final class TrackSingleEvent extends Lambda implements Function0 {
    public final String eventId;
    public final long timestamp;
    public final long duration;
    public final ConcurrentHashMap params;
    public final BuriedPointBase handler;

    /**
     * super(0) declares arity zero, matching Function0.
     */
    public TrackSingleEvent(String eventId, long timestamp, long duration, ConcurrentHashMap params, BuriedPointBase handler) {
        super(0);
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.duration = duration;
        this.params = params;
        this.handler = handler;
    }

    @Override
    public final Object invoke() {
        String event = this.eventId;
        Map<String, String> p = this.params;
        SingleEvent evt = new SingleEvent("A678", event, this.timestamp, this.duration, p);
        Tracker.onSingleEvent(evt);

        BuriedPointBase handler = this.handler;
        StringBuilder builder = new StringBuilder();
        builder.append("eventId#" + event + "-------");
        // Produces eventId#<id>------- followed by key#value,\t for each entry. params and handler
        // must be non-null; both are dereferenced only after the event has already been sent.
        for (String key : p.keySet()) {
            builder.append(key + "#" + p.get(key) + ",\t");
        }
        Logger.log(handler.tag, "", String.valueOf(builder));
        return Unit.INSTANCE;
    }
}

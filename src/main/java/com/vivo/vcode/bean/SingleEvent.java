/*
 * Models one usage event with three constructors: a no-argument one for rebuilding from JSON, a
 * full one, and one that parses start time and duration from strings. Every field except event id,
 * start time and duration can be changed afterwards. getAllParams hands out a copy, so callers
 * cannot alter the stored map through it.
 */
package com.vivo.vcode.bean;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

/**
 * One usage event: module, event id, start time and duration in milliseconds, and its parameters.
 * The rid identifies the event once it is queued.
 */
@Keep
public final class SingleEvent {
    private String moduleId;
    private String eventId;
    private long startTime;
    private long duration;
    private Map<String, String> params;
    private String rid;

    /** For the stored copy read back from JSON. */
    public SingleEvent() {
    }

    public SingleEvent(String moduleId, String eventId, long startTime, long duration, Map<String, String> params) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.startTime = startTime;
        this.duration = duration;
        this.params = params;
    }

    /** Event of the app's own module: the module id is filled in by Tracker. */
    public SingleEvent(String eventId, String startTime, String duration, Map<String, String> params) {
        // A time that does not parse becomes 0; for example, "1500" gives 1500, while "1.5s" or
        // null gives 0.
        this("", eventId, parse(startTime), parse(duration), params);
    }

    private static long parse(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            // Swallows the error so that a bad string never stops the event from being built.
            return 0L;
        }
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getEventId() {
        return eventId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        // Stores the given map itself, not a copy.
        this.params = params;
    }

    /** A copy of the parameters, never null. */
    public Map<String, String> getAllParams() {
        // A null map yields a new empty map; for example, {k=v} gives a fresh {k=v} that can be
        // changed without touching the event.
        return params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    @Override
    public String toString() {
        return "SingleEvent{" + moduleId + ", " + eventId + ", " + startTime + ", " + duration + ", " + params + "}";
    }
}

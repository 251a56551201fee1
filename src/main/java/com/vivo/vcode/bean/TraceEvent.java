/*
 * Holds one trace event. The event id, the pierce params and the ordinary params are fixed at
 * construction. The module id and rid can be set afterwards, and the start time is stamped when
 * the object is made.
 */
package com.vivo.vcode.bean;

import androidx.annotation.Keep;

import java.util.Map;

/** A trace event: its params, and pierce params that are passed through unchanged. */
@Keep
public final class TraceEvent {
    private String moduleId;
    private final String eventId;
    private final Map<String, String> pierceParams;
    private final Map<String, String> params;
    private String rid;
    /**
     * Taken from the wall clock when the object is created, not when it is reported, and there is
     * no setter to change it.
     */
    private final long startTime = System.currentTimeMillis();

    public TraceEvent(String moduleId, String eventId, Map<String, String> pierceParams, Map<String, String> params) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.pierceParams = pierceParams;
        this.params = params;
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

    public Map<String, String> getPierceParams() {
        // Returned as given; the map is not copied.
        return pierceParams;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** When the event was made. */
    public long getStartTime() {
        return startTime;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}

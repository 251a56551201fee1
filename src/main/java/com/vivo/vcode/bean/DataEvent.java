/*
 * Carries one file event to the tracker. The event id, file name, payload bytes and params are
 * fixed at construction. The module id and rid can still be set afterwards.
 */
package com.vivo.vcode.bean;

import androidx.annotation.Keep;

import java.util.Map;

/** A file event: a named block of bytes with params. */
@Keep
public final class DataEvent {
    private String moduleId;
    private final String eventId;
    private final String fileName;
    /**
     * Holds the array that was passed in, so a caller changing it later changes the event.
     */
    private final byte[] data;
    private final Map<String, String> params;
    /**
     * Null until setRid is called.
     */
    private String rid;

    public DataEvent(String moduleId, String eventId, String fileName, byte[] data, Map<String, String> params) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.fileName = fileName;
        this.data = data;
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

    public String getFileName() {
        return fileName;
    }

    public byte[] getData() {
        return data;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}

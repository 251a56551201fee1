/*
 * Holds one public-interface event. The event id and params are fixed at construction. The module
 * id and control can still be set afterwards.
 */
package com.vivo.vcode.bean;

import androidx.annotation.Keep;

import java.util.Map;

/** An event sent through the public interface; control is kept but not forwarded. */
@Keep
public final class PublicEvent {
    private String moduleId;
    private final String eventId;
    private final Map<String, String> params;
    /**
     * Null until setControl is called; it is not a constructor argument.
     */
    private Map<String, String> control;

    public PublicEvent(String moduleId, String eventId, Map<String, String> params) {
        this.moduleId = moduleId;
        this.eventId = eventId;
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

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getControl() {
        return control;
    }

    public void setControl(Map<String, String> control) {
        this.control = control;
    }

    @Override
    public String toString() {
        // Prints module, event id and params only; control is left out.
        return "PublicEvent{" + moduleId + ", " + eventId + ", " + params + "}";
    }
}

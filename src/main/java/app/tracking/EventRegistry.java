/*
 * Maps fixed event id strings to tracker objects created in the constructor, so callers fetch one
 * shared tracker per id through MapUtils.get. Both lookup methods return the stored object itself
 * rather than a new one.
 */
package app.tracking;

import java.util.concurrent.ConcurrentHashMap;

import app.event.EventPoint;
import app.event.FindEvent;

import checks.Checks;

import maps.MapUtils;

public final class EventRegistry {
    public EventRegistry() {
        this.version = "1";

        // Nine ids are registered: two FindEvent, two TakePhotoEvent, three RecognizeEvent and two
        // SettingEvent, each built with its own id.
        events.put("A678|10010", new FindEvent("A678|10010"));
        events.put("A678|10011", new FindEvent("A678|10011"));
        events.put("A678|10013", new EventPoint.TakePhotoEvent("A678|10013"));
        events.put("A678|10012", new EventPoint.TakePhotoEvent("A678|10012"));
        events.put("A678|10014", new EventPoint.RecognizeEvent("A678|10014"));
        events.put("A678|10015", new EventPoint.RecognizeEvent("A678|10015"));
        events.put("A678|10016", new EventPoint.RecognizeEvent("A678|10016"));
        events.put("A678|10017", new EventPoint.SettingEvent("A678|10017"));
        events.put("A678|10018", new EventPoint.SettingEvent("A678|10018"));
    }

    public final <T extends BuriedPointTracker> T findEvent(String id, Class<T> type) {
        Object event = MapUtils.get(this.events, id);
        // The type argument is never checked, so the cast is unchecked and asking for the wrong
        // subclass fails only where the caller uses the result.
        return (T) (event instanceof BuriedPointTracker ? event : null);
    }


    public static EventRegistry instance;
    public String version;

    public final BuriedPointTracker getEvent(String id) {
        // A null id throws before the lookup.
        Checks.checkParameterIsNotNull(id, "id");
        return (BuriedPointTracker) MapUtils.get(events, id);
    }

    public long firstTimestamp;
    public long resumeTimestamp;
    public long pauseTimestamp;
    public final ConcurrentHashMap<String, BuriedPointTracker> events = new ConcurrentHashMap<>();
    public long lastTimestamp;
}

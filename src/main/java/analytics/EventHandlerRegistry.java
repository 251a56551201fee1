/*
 * Maps event-id strings to the handler objects used for analytics reporting, and hands them out by
 * id. The map is filled once, in the constructor. Ids 10010 and 10011 get EnvStatusEvent, 10012
 * and 10013 TakePhotoEvent, 10014 to 10016 RecognizeEvent, 10018 SettingEvent, and each other
 * registered id a StatsRecord. Each entry is its own new instance, so no handler object is shared
 * between ids. Callers fetch handlers through findHandler or getHandler.
 */
package analytics;

import collections.MapUtils;

import app.event.EnvStatusEvent;
import app.event.RecognizeEvent;
import app.event.SettingEvent;
import app.event.StatsRecord;
import app.event.TakePhotoEvent;

import java.util.concurrent.ConcurrentHashMap;

public final class EventHandlerRegistry {
    public static EventHandlerRegistry instance;
    /**
     * Keys carry the A678| prefix exactly as written in the constructor, so callers must pass ids
     * in that same full form. ConcurrentHashMap rejects null keys and values, so every registered
     * id needs a non-null handler.
     */
    public final ConcurrentHashMap handlers = new ConcurrentHashMap();
    public long lastEventTime;
    public long lastFlushTime;
    public long lastCheckTime;
    public long lastUploadTime;
    public boolean enabled;
    public String configVersion = "1";

    /**
     * Order of the puts has no effect on lookups. Putting an id that is already present replaces
     * its earlier handler, so a duplicate line silently wins over the first one.
     */
    public EventHandlerRegistry() {
        handlers.put("A678|10010", new EnvStatusEvent("A678|10010"));
        handlers.put("A678|10011", new EnvStatusEvent("A678|10011"));
        handlers.put("A678|10013", new TakePhotoEvent("A678|10013"));
        handlers.put("A678|10012", new TakePhotoEvent("A678|10012"));
        handlers.put("A678|10014", new RecognizeEvent("A678|10014"));
        handlers.put("A678|10015", new RecognizeEvent("A678|10015"));
        handlers.put("A678|10016", new RecognizeEvent("A678|10016"));
        handlers.put("A678|10018", new SettingEvent());

        // 以下为 StatsRecord
        handlers.put("A678|10050", new StatsRecord());
        handlers.put("A678|10051", new StatsRecord());
        handlers.put("A678|10052", new StatsRecord());
        handlers.put("A678|10053", new StatsRecord());
        handlers.put("A678|10055", new StatsRecord());
        handlers.put("A678|10056", new StatsRecord());
        handlers.put("A678|10057", new StatsRecord());
        handlers.put("A678|10058", new StatsRecord());
        handlers.put("A678|10059", new StatsRecord());
        handlers.put("A678|10060", new StatsRecord());
        handlers.put("A678|10061", new StatsRecord());
        handlers.put("A678|10068", new StatsRecord());
        handlers.put("A678|10017", new StatsRecord());

        handlers.put("A678|10070", new StatsRecord());
        handlers.put("A678|10071", new StatsRecord());
        handlers.put("A678|10072", new StatsRecord());
        handlers.put("A678|10073", new StatsRecord());
        handlers.put("A678|10087", new StatsRecord());
        handlers.put("A678|10090", new StatsRecord());
        handlers.put("A678|10091", new StatsRecord());
        handlers.put("A678|10118", new StatsRecord());
        handlers.put("A678|10119", new StatsRecord());
        handlers.put("A678|10120", new StatsRecord());
        handlers.put("A678|10121", new StatsRecord());
        handlers.put("A678|10102", new StatsRecord());
        handlers.put("A678|10106", new StatsRecord());
        handlers.put("A678|10114", new StatsRecord());
        handlers.put("A678|10112", new StatsRecord());
        handlers.put("A678|10105", new StatsRecord());
        handlers.put("A678|10115", new StatsRecord());
        handlers.put("A678|10107", new StatsRecord());
        handlers.put("A678|10108", new StatsRecord());
        handlers.put("A678|10110", new StatsRecord());
        handlers.put("A678|10109", new StatsRecord());
        handlers.put("A678|10111", new StatsRecord());
        handlers.put("A678|10113", new StatsRecord());
        handlers.put("A678|10116", new StatsRecord());
        handlers.put("A678|10117", new StatsRecord());
        handlers.put("A678|10103", new StatsRecord());
        handlers.put("A678|10104", new StatsRecord());
    }

    /**
     * The clazz argument is never read; the result depends only on eventId. The instanceof test
     * turns a value that is not a BuriedPointBase, or a null lookup result, into a null return
     * instead of an exception.
     */
    public final BuriedPointBase findHandler(Class clazz, String eventId) {
        ConcurrentHashMap m = this.handlers;
        Object obj = MapUtils.getValue(m, eventId);
        return (BuriedPointBase) (obj instanceof BuriedPointBase ? obj : null);
    }

    /**
     * The cast is unchecked, so a stored value of another type throws ClassCastException here,
     * where findHandler would return null. A null lookup result passes through as null.
     */
    public final BuriedPointBase getHandler(String eventId) {
        return (BuriedPointBase)MapUtils.getValue(handlers, eventId);
    }

}

/*
 * Reports a tracking event whose duration is the span from the registry's pauseTimestamp to the
 * resumeTimestamp stamped here, then advances lastTimestamp to that same resume time.
 */
package app.event;

import app.tracking.BuriedPointTracker;
import app.tracking.EventRegistry;

public final class FindEvent extends BuriedPointTracker {

    public final String eventId;

    public final void submit() {
        pointParams.clear();
        // 事件注册
        if (EventRegistry.instance == null) {
            EventRegistry.instance = new EventRegistry();
        }
        EventRegistry registry = EventRegistry.instance;
        if (registry != null) {
            BuriedPointTracker event = registry.getEvent(eventId);
            FindEvent findEvent = event instanceof FindEvent
                    ? (FindEvent) event : null;
            String mode = isAccessibilityTouchEnabled() ? "2" : "1";
            if (findEvent != null) {
                findEvent.put("mode", mode);
            }
            //启动时间戳
            registry.resumeTimestamp = System.currentTimeMillis();
            // Duration is resumeTimestamp minus pauseTimestamp: a pause at 10000 and a resume at
            // 12500 give "2500". Both this value and mode are put only when a FindEvent is
            // registered under eventId.
            if (findEvent != null) {
                findEvent.put(
                        "duration",
                        String.valueOf(registry.resumeTimestamp - registry.pauseTimestamp)
                );
            }
            if (findEvent != null) {
                findEvent.reportSingleEvent(eventId, registry.resumeTimestamp, 1000L);
            }
            // lastTimestamp moves to the resume time even when nothing was reported.
            registry.lastTimestamp = registry.resumeTimestamp;
        }
    }

    @Override
    public final String toString() {
        return "AppEventPoint" + '(' +
                "EVENT_ID_FIND='" + eventId + '\'' +
                ')';
    }

    public FindEvent(String eventId) {
        this.eventId = eventId;
        TAG = "Buri";
    }
}

/*
 * Sends tracking events for recognition and photo actions through the shared EventRegistry
 * singleton. Each send clears this tracker's pointParams and creates EventRegistry.instance on
 * first use. It then looks up the tracker registered under eventId and, when that is an
 * EventPoint, attaches a mode of "2" if accessibility touch is enabled or "1" otherwise before
 * calling reportSingleEvent. The registry's firstTimestamp, lastTimestamp and version carry state
 * between calls, tying a TakePhotoEvent's sendWithType to its later sendDuration calls.
 * SettingEvent only holds an event id and two fixed key names.
 */
package app.event;

import app.tracking.BuriedPointTracker;
import app.tracking.EventRegistry;
import util.Checks;

/**
 * 事件埋点
 */
public class EventPoint extends BuriedPointTracker {
    /**
     * 识别事件
     */
    public static final class RecognizeEvent extends EventPoint {

        public final String eventId;

        /**
         * Stamps registry.firstTimestamp with the current time and reports it with a fixed 1000 ms
         * value; the mode goes onto the registered tracker, and nothing is reported when no
         * EventPoint is registered under eventId.
         */
        public final void submit() {
            pointParams.clear();
            // 事件注册
            if (EventRegistry.instance == null) {
                EventRegistry.instance = new EventRegistry();
            }
            EventRegistry registry = EventRegistry.instance;
            if (registry != null) {
                registry.firstTimestamp = System.currentTimeMillis();
                BuriedPointTracker event = registry.getEvent(eventId);
                EventPoint eventPoint = event instanceof EventPoint
                        ? (EventPoint) event : null;
                String mode = isAccessibilityTouchEnabled() ? "2" : "1";
                if (eventPoint != null) {
                    eventPoint.put("mode", mode);
                }
                if (eventPoint != null) {
                    eventPoint.reportSingleEvent(eventId, registry.firstTimestamp, 1000L);
                }
            }

        }

        @Override
        public final String toString() {
            return "Recognize" + '(' +
                    "EVENT_ID_FIND='" + eventId + '\'' +
                    ')';
        }

        public RecognizeEvent(String eventId) {
            this.eventId = eventId;
        }
    }

    /**
     * 拍照事件
     */
    public static final class TakePhotoEvent extends EventPoint {

        public final String eventId;

        /**
         * Sets registry.version to "1" so the next sendDuration reports is_first "1", and resets
         * firstTimestamp, the base that sendDuration(false, ...) measures from; type and mode go
         * onto the registered tracker, while reportSingleEvent runs on this object in every case.
         */
        public final void sendWithType(String type) {
            pointParams.clear();
            //事件注册
            if (EventRegistry.instance == null) {
                EventRegistry.instance = new EventRegistry();
            }
            EventRegistry registry = EventRegistry.instance;
            if (registry != null) {
                registry.version = "1";
                registry.firstTimestamp = System.currentTimeMillis();
                BuriedPointTracker event = registry.getEvent(eventId);
                EventPoint eventPoint = event instanceof EventPoint
                        ? (EventPoint) event : null;
                String mode = isAccessibilityTouchEnabled() ? "2" : "1";
                if (eventPoint != null) {
                    eventPoint.put("type", type);
                }
                if (eventPoint != null) {
                    eventPoint.put("mode", mode);
                }
                reportSingleEvent(eventId, registry.firstTimestamp, 1000L);
            }

        }

        /**
         * Reports how long a step took along with is_first and is_right; the params are put on
         * this object, and the report is sent only when an EventPoint is registered under eventId.
         */
        public final void sendDuration(boolean isEnd, long startTime, String type) {
            pointParams.clear();
            if (EventRegistry.instance == null) {
                EventRegistry.instance = new EventRegistry();
            }
            EventRegistry registry = EventRegistry.instance;
            if (registry != null) {
                BuriedPointTracker event = registry.getEvent(eventId);
                EventPoint eventPoint = event instanceof EventPoint
                        ? (EventPoint) event : null;
                String mode = isAccessibilityTouchEnabled() ? "2" : "1";
                String isRight;
                long duration;
                long timestamp = System.currentTimeMillis();
                registry.lastTimestamp = timestamp;
                // An end call measures from the caller's startTime. Otherwise the span runs from
                // firstTimestamp, which then moves to now so consecutive calls report consecutive
                // intervals: firstTimestamp 5000 and now 8000 give duration 3000, and
                // firstTimestamp becomes 8000.
                if (isEnd) {
                    isRight = "1";
                    duration = timestamp - startTime;
                } else {
                    isRight = "0";
                    duration = timestamp - registry.firstTimestamp;
                    registry.firstTimestamp = timestamp;
                }
                String isFirst = registry.version;
                if (eventPoint != null) {
                    put("type", type);
                    put("mode", mode);
                    put("is_first", isFirst);
                    put("is_right", isRight);
                    put("duration", String.valueOf(duration));
                    // After a report carrying "1", version flips to "0", so later reports say "0"
                    // until sendWithType sets it again.
                    if (Checks.isEqual(isFirst, "1")) {
                        registry.version = "0";
                    }
                    reportSingleEvent(eventId, registry.lastTimestamp, duration);
                }
            }
        }

        @Override
        public final String toString() {
            return "TakePhoto" + '(' +
                    "EVENT_ID_FIND='" + eventId + '\'' + ',' +
                    ')';
        }

        public TakePhotoEvent(String eventId) {
            this.eventId = eventId;
        }
    }

    /**
     * 设置事件
     */
    public static final class SettingEvent extends EventPoint {
        public final String eventId;
        public final String itemKey;
        public final String contentKey;

        @Override
        public final String toString() {
            return "Setting" + '(' +
                    "EVENT_ID_FIND='" + eventId + '\'' + ',' +
                    " SET_ITEM_Key='" + itemKey + '\'' + ',' +
                    " SET_CONTENT_Key='" + contentKey + '\'' +
                    ')';
        }

        /**
         * The item and content key names are fixed; only the event id varies.
         */
        public SettingEvent(String eventId) {
            this.eventId = eventId;
            itemKey = "set_item";
            contentKey = "set_content";
        }
    }
}

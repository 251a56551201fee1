/*
 * Reports a recognition event through the handler registered for eventId in the shared
 * EventHandlerRegistry. reportRecognize stamps the registry's lastUploadTime and fills the handler
 * with the current tab and sub mode from IdGenerator. It then queues the handler through
 * reportSingleDelayEvent with that time and 1000L.
 */
package app.event;

import analytics.BuriedPointBase;
import analytics.EventHandlerRegistry;
import app.compat.StringLogHelper;

/**
 * 用于识别结果相关的事件上报
 */
public final class RecognizeEvent extends BaseEvent {
    public final String eventId;

    public RecognizeEvent(String eventId) {
        this.eventId = eventId;
    }

    /**
     * The registry is created on first use. When the handler is missing or is not a BaseEvent,
     * nothing is queued, but lastUploadTime is still updated, and this instance's own params are
     * cleared either way.
     */
    public final void reportRecognize() {
        params.clear();
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = new EventHandlerRegistry();
        }
        EventHandlerRegistry handlerRegistry = EventHandlerRegistry.instance;
        if (handlerRegistry == null) return;
        long currentTime = System.currentTimeMillis();
        handlerRegistry.lastUploadTime = currentTime;
        Object handler = handlerRegistry.getHandler(eventId);
        BaseEvent baseEvent = handler instanceof BaseEvent ? (BaseEvent) handler : null;
        if (baseEvent != null) {
            baseEvent.putParam("tab", IdGenerator.currentTab);
            baseEvent.putParam("ident_mode", IdGenerator.subMode);
        }
        if (baseEvent != null) {
            long lastUploadTime = handlerRegistry.lastUploadTime;
            BuriedPointBase.reportSingleDelayEvent(baseEvent, eventId, lastUploadTime, 1000L);
        }
    }

    @Override
    public final String toString() {
        return StringLogHelper.appendStrings(new StringBuilder("Recognize(EVENT_ID_FIND='"), eventId, "')");
    }
}

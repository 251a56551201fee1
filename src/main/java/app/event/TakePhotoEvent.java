/*
 * Reports photo-taking events through the handler registered for eventId in the shared
 * EventHandlerRegistry. reportTakePhotoType marks the next duration report as first by setting
 * configVersion to "1", and it stamps lastUploadTime. reportTakePhotoDuration reads that marker as
 * is_first, resets it to "0", and measures a duration either from a caller-given start or from
 * lastUploadTime. The registry fields are shared state, so the type call must come first for
 * is_first to be "1" and for the interval to start at it.
 */
package app.event;

import analytics.BuriedPointBase;
import analytics.EventHandlerRegistry;
import app.compat.StringLogHelper;
import kotlin.jvm.internal.Intrinsics;

/**
 * 用于拍照相关的事件上报
 */
public final class TakePhotoEvent extends BaseEvent {
    public final String eventId;

    public TakePhotoEvent(String eventId) {
        this.eventId = eventId;
    }

    /**
     * mode is "2" when isTalkBackEnabled() returns true, else "1". Queuing happens whatever the
     * handler lookup returns.
     */
    public final void reportTakePhotoType(String photoType) {
        params.clear();
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = new EventHandlerRegistry();
        }
        EventHandlerRegistry handlerRegistry = EventHandlerRegistry.instance;
        if (handlerRegistry == null) return;
        handlerRegistry.configVersion = "1";
        handlerRegistry.lastUploadTime = System.currentTimeMillis();
        Object handler = handlerRegistry.getHandler(eventId);
        BaseEvent baseEvent = handler instanceof BaseEvent ? (BaseEvent) handler : null;
        String talkBackState = BuriedPointBase.isTalkBackEnabled() ? "2" : "1";
        if (baseEvent != null) baseEvent.putParam("type", photoType);
        if (baseEvent != null) baseEvent.putParam("mode", talkBackState);
        long lastUploadTime = handlerRegistry.lastUploadTime;
        BuriedPointBase.reportSingleDelayEvent(this, eventId, lastUploadTime, 1000L);
    }

    public final void reportTakePhotoDuration(long startTime, String photoType, boolean isFromStartTime) {
        params.clear();
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = new EventHandlerRegistry();
        }
        EventHandlerRegistry handlerRegistry = EventHandlerRegistry.instance;
        if (handlerRegistry == null) return;
        Object handler = handlerRegistry.getHandler(eventId);
        BaseEvent baseEvent = handler instanceof BaseEvent ? (BaseEvent) handler : null;
        String talkBackState = BuriedPointBase.isTalkBackEnabled() ? "2" : "1";
        long currentTime = System.currentTimeMillis();
        handlerRegistry.lastEventTime = currentTime;
        String isRight;
        long duration;
        // With isFromStartTime true, duration is the current time minus startTime and
        // lastUploadTime is left alone. Otherwise it is the current time minus lastUploadTime,
        // which then moves to the current time, so a last upload at 1000 and a current time of
        // 3500 give 2500.
        if (isFromStartTime) {
            isRight = "1";
            duration = currentTime - startTime;
        } else {
            duration = currentTime - handlerRegistry.lastUploadTime;
            handlerRegistry.lastUploadTime = currentTime;
            isRight = "0";
        }
        String isFirst = handlerRegistry.configVersion;
        if (baseEvent != null) {
            putParam("type", photoType);
            putParam("mode", talkBackState);
            putParam("is_first", isFirst);
            putParam("is_right", isRight);
            putParam("duration", String.valueOf(duration));
            // Only the first report after reportTakePhotoType sees is_first "1"; later ones see
            // "0" until the type is reported again.
            if (Intrinsics.areEqual(isFirst, "1")) {
                handlerRegistry.configVersion = "0";
            }
            long lastEventTime = handlerRegistry.lastEventTime;
            BuriedPointBase.reportSingleDelayEvent(this, eventId, lastEventTime, duration);
        }
    }

    @Override
    public final String toString() {
        return StringLogHelper.appendStrings(new StringBuilder("TakePhoto(EVENT_ID_FIND='"), eventId, "',)");
    }
}

/*
 * Reports an environment-description status through the handler registered for eventId in the
 * shared EventHandlerRegistry. reportEnvStatus fills the registered handler's parameters, stamps
 * the registry's check and event times with the current time, and queues the handler through
 * reportSingleDelayEvent.
 */
package app.event;

import analytics.BuriedPointBase;
import analytics.EventHandlerRegistry;
import app.compat.StringLogHelper;

/**
 * 环境描述状态结果上报事件
 */
public final class EnvStatusEvent extends BuriedPointBase {
    public final String eventId;

    public EnvStatusEvent(String eventId) {
        this.eventId = eventId;
        this.tag = "Buri";
    }

    /**
     * The registry is created lazily on first use. Parameters are written only when the handler
     * for eventId is an EnvStatusEvent; otherwise nothing is queued, but lastCheckTime and
     * lastEventTime are still updated.
     */
    public final void reportEnvStatus(boolean status) {
        params.clear();
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = new EventHandlerRegistry();
        }
        EventHandlerRegistry handlerRegistry = EventHandlerRegistry.instance;
        if (handlerRegistry == null) return;
        BuriedPointBase handler = handlerRegistry.getHandler(eventId);
        EnvStatusEvent envStatusEvent = handler instanceof EnvStatusEvent ? (EnvStatusEvent) handler : null;
        // mode is "2" when isTalkBackEnabled() returns true, else "1".
        String talkBackState = BuriedPointBase.isTalkBackEnabled() ? "2" : "1";
        if (envStatusEvent != null) envStatusEvent.putParam("mode", talkBackState);
        long currentTime = System.currentTimeMillis();
        handlerRegistry.lastCheckTime = currentTime;
        if (envStatusEvent != null) {
            // Duration is measured from the registry's lastFlushTime, so a flush at 20000 and a
            // current time of 21200 give "1200".
            long duration = currentTime - handlerRegistry.lastFlushTime;
            envStatusEvent.putParam("duration", String.valueOf(duration));
        }
        if (status) {
            if (envStatusEvent != null) envStatusEvent.putParam("cloud_sd_env_desc_status", "1");
        } else {
            if (envStatusEvent != null) envStatusEvent.putParam("cloud_sd_env_desc_status", "0");
        }
        if (envStatusEvent != null) {
            long checkTime = handlerRegistry.lastCheckTime;
            BuriedPointBase.reportSingleDelayEvent(envStatusEvent, eventId, checkTime, 1000L);
        }
        handlerRegistry.lastEventTime = handlerRegistry.lastCheckTime;
    }

    @Override
    public final String toString() {
        return StringLogHelper.appendStrings(new StringBuilder("AppEventPoint(EVENT_ID_FIND='"), eventId, "')");
    }
}

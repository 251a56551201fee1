/*
 * Builds one single event from a throwable for the configured module and hands it to the tracker.
 * Nothing is sent when the config, the tracker or the module id is missing, or when tracking is
 * disabled. The event id comes from CommonEventUtil for that module, the timestamp is the current
 * time, and the duration is 0.
 */
package com.vivo.vcodeimpl.event.exception;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.interf.exception.IExceptionHandler;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns an uncaught Java exception into the app module's exception event: its hash, thread,
 * whether it was fatal, and the stack trace text.
 */
public final class JavaExceptionHandler implements IExceptionHandler {
    @Override
    public void handle(Thread thread, Throwable throwable, boolean fatal) {
        TrackerConfigImpl config = TrackerConfigImpl.getInstance();
        TrackerImpl tracker = TrackerImpl.getInstance();
        String moduleId = config == null ? null : config.getModuleId();
        // moduleId is null whenever config is null, so config.isTrackerEnabled() is reached only
        // with a non-null config.
        if (moduleId == null || tracker == null || !config.isTrackerEnabled()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The hash and the detailed trace text are both computed here, on whichever thread calls
        // handle.
        params.put("hash", ThrowableHash.computeHash(throwable));
        params.put("thread", thread.getName());
        // Every parameter value is a string, so the fatal flag is sent as "1" or "0".
        params.put("fatal", fatal ? "1" : "0");
        params.put("trace", ExceptionHashUtil.toDetailedString(throwable));
        tracker.onSingleEvent(new SingleEvent(moduleId, CommonEventUtil.getExceptionEventId(moduleId),
                System.currentTimeMillis(), 0, params));
    }
}

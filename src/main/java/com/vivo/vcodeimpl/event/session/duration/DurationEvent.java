/*
 * Singleton that pairs a begin call with the next end call and turns the elapsed running time into
 * one event for the app module. begin stores a wall-clock time, used as the event's timestamp, and
 * a running-clock value, used for the duration. end clears the running start, so a second end
 * without a new begin sends nothing.
 */
package com.vivo.vcodeimpl.event.session.duration;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Time spent on a screen, when activity duration auto stat is on: begin at resume, end at pause;
 * the end sends the app module's duration event with the time in milliseconds.
 */
public final class DurationEvent {
    private static final DurationEvent INSTANCE = new DurationEvent();
    private long beginTime;
    private long beginRunning;

    public static DurationEvent getInstance() {
        return INSTANCE;
    }

    /**
     * Resets both marks, so an end after init sends nothing until the next begin.
     */
    public void init() {
        beginTime = 0;
        beginRunning = 0;
    }

    public synchronized void begin(long time, long running) {
        beginTime = time;
        beginRunning = running;
    }

    public synchronized void end(long time, long running) {
        // Skips the event when there was no begin (a stored value of 0) or when the clock reads
        // lower than at begin; begin(t, 5000) followed by end(t2, 8000) sends duration "3000".
        if (beginRunning <= 0 || running < beginRunning) {
            return;
        }
        String moduleId = TrackerConfigImpl.getInstance().getModuleId();
        // When the module id is null the start is kept, so a later end may still send the event.
        if (moduleId == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("duration", String.valueOf(running - beginRunning));
        SingleEvent event = new SingleEvent(moduleId, CommonEventUtil.getDurationEventId(moduleId), beginTime,
                running - beginRunning, params);
        // Cleared before tracking, so a repeated end cannot send the same interval twice.
        beginRunning = 0;
        TrackerImpl.getInstance().onSingleEvent(event);
    }
}

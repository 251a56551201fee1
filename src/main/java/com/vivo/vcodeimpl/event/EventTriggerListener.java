/*
 * Single-method hook that receives each tracked event id; FirstLaunchManager implements it.
 */
package com.vivo.vcodeimpl.event;

/** Told of every event id as it is tracked. */
public interface EventTriggerListener {
    void onEventTriggered(String eventId);
}

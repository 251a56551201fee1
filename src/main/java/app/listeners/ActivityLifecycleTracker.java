/*
 * Keeps ActivityStack's list of live activities in step with activity creation and destruction,
 * and uses application.counter as a count of started activities to detect when the app enters and
 * leaves the foreground. When the count goes from 0 to 1, it reports a start event with mode and
 * src parameters and stores the report time in EventRegistry. When the count drops back to 0, it
 * submits a stop event. EventRegistry.instance is created on demand before each use.
 */
package app.listeners;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.event.FindEvent;
import app.tracking.BuriedPointTracker;
import app.tracking.EventRegistry;

import checks.Checks;

import com.vivo.evmevik.app.EvmeVikApplication;

import common.Logger;

import core.ActivityStack;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final EvmeVikApplication application;

    public ActivityLifecycleTracker(EvmeVikApplication evmeVikApplication) {
        this.application = evmeVikApplication;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // Adds each created activity to ActivityStack.activities; the matching remove is in
        // onActivityDestroyed.
        ActivityStack activityStack = ActivityStack.INSTANCE;
        ActivityStack.activities.add(activity);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        ActivityStack activityStack = ActivityStack.INSTANCE;
        ActivityStack.activities.remove(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        EvmeVikApplication app = this.application;
        Logger.info(app.tag, Checks.concat("onActivityStarted ", app.counter));
        // counter is tested before it is incremented, so only the start that takes it from 0 to 1
        // reports; if A and then B start, the start event fires once, and the stop event fires
        // only when the second of them stops.
        if (this.application.counter == 0) {
            EventRegistry eventRegistry = EventRegistry.instance;
            FindEvent noEvent = null;
            if (eventRegistry == null) {
                EventRegistry.instance = new EventRegistry();
            }
            EventRegistry eventRegistry2 = EventRegistry.instance;
            BuriedPointTracker event;
            if (eventRegistry2 == null) {
                event = null;
            } else {
                // If no FindEvent is registered under this key, nothing is reported, but the
                // counter still increments.
                event = eventRegistry2.getEvent("A678|10010");
            }
            FindEvent findEvent;
            if (event instanceof FindEvent) {
                findEvent = (FindEvent) event;
            } else {
                findEvent = null;
            }
            if (findEvent != null) {
                // Clears parameters left over from an earlier report before mode and src are
                // added.
                findEvent.params.clear();
                if (EventRegistry.instance == null) {
                    EventRegistry.instance = new EventRegistry();
                }
                EventRegistry eventRegistry3 = EventRegistry.instance;
                BuriedPointTracker event2;
                if (eventRegistry3 == null) {
                    event2 = null;
                } else {
                    // The event is looked up again by its own eventId, and the parameters and the
                    // report go to whatever FindEvent is registered under that id.
                    event2 = eventRegistry3.getEvent(findEvent.eventId);
                }
                FindEvent registeredEvent = event2 instanceof FindEvent ? (FindEvent) event2 : noEvent;
                // mode is 2 in accessibility mode, otherwise 1.
                String mode = findEvent.isAccessibilityMode() ? "2" : "1";
                if (registeredEvent != null) {
                    registeredEvent.addParam("mode", mode);
                }
                if (registeredEvent != null) {
                    registeredEvent.addParam("src", "1");
                }
                long currentTimeMillis = System.currentTimeMillis();
                if (registeredEvent != null) {
                    registeredEvent.reportSingleEvent(findEvent.eventId, currentTimeMillis, 1000L);
                }
                if (EventRegistry.instance == null) {
                    EventRegistry.instance = new EventRegistry();
                }
                EventRegistry eventRegistry4 = EventRegistry.instance;
                if (eventRegistry4 != null) {
                    // pauseTimestamp and firstTimestamp both receive the report time.
                    eventRegistry4.pauseTimestamp = currentTimeMillis;
                }
                if (eventRegistry4 == null) {
                    EventRegistry.instance = new EventRegistry();
                }
                EventRegistry eventRegistry5 = EventRegistry.instance;
                if (eventRegistry5 != null) {
                    eventRegistry5.firstTimestamp = currentTimeMillis;
                }
            }
        }
        this.application.counter++;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Logger.info("Buri", Checks.concat("onActivityStopped ", this.application.counter));
        // Decrements first, so the stop event fires on the stop that brings the count to 0.
        int remaining = this.application.counter - 1;
        this.application.counter = remaining;
        if (remaining == 0) {
            EventRegistry eventRegistry = EventRegistry.instance;
            FindEvent stopEvent = null;
            if (eventRegistry == null) {
                EventRegistry.instance = new EventRegistry();
            }
            EventRegistry eventRegistry2 = EventRegistry.instance;
            BuriedPointTracker event;
            if (eventRegistry2 == null) {
                event = null;
            } else {
                event = eventRegistry2.getEvent("A678|10011");
            }
            if (event instanceof FindEvent) {
                stopEvent = (FindEvent) event;
            }
            if (stopEvent != null) {
                stopEvent.submit();
            }
        }
    }
}

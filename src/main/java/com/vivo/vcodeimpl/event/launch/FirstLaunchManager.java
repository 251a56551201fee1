/*
 * Singleton that holds the configured first-launch ids and checks every tracked event against
 * them. The first time a listed id fires, it is flagged in the vcode_first_launch shared
 * preferences and EventRouter.scheduleTasks is called. The ids must arrive through
 * onFirstLaunchEvents before any event can match, and TrackerConfigImpl must already hold a
 * context.
 */
package com.vivo.vcodeimpl.event.launch;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.core.EventRouter;
import com.vivo.vcodeimpl.event.EventTriggerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * First-launch events: the first time the app tracks one of the ids set with
 * setFirstLaunchEvent, the stored events are uploaded at once instead of waiting for the
 * schedule. Ids already seen are remembered across launches.
 */
public final class FirstLaunchManager implements EventTriggerListener, FirstLaunchConfigListener {
    private static final String TAG = RuleUtil.genTag(FirstLaunchManager.class);
    private static final FirstLaunchManager INSTANCE = new FirstLaunchManager();
    private final List<String> eventIds = new CopyOnWriteArrayList<>();

    public static FirstLaunchManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onFirstLaunchEvents(ArrayList<String> ids) {
        // Replaces the whole set, so ids missing from the new config stop matching; the list
        // passed in must not be null.
        eventIds.clear();
        eventIds.addAll(ids);
    }

    @Override
    public void onEventTriggered(String eventId) {
        if (eventId == null || !eventIds.contains(eventId)) {
            return;
        }
        Context context = TrackerConfigImpl.getInstance().getContext();
        SharedPreferences prefs = context.getSharedPreferences("vcode_first_launch", Context.MODE_PRIVATE);
        // The flag is keyed by event id, so each id triggers an upload at most once until the
        // app's data is cleared, even across restarts.
        if (prefs.getBoolean(eventId, false)) {
            return;
        }
        // apply writes to disk asynchronously, but the in-memory value changes at once, so a
        // repeat of the same event right after this reads true.
        prefs.edit().putBoolean(eventId, true).apply();
        LogUtil.i(TAG, "first launch event " + eventId + ", upload now");
        EventRouter.getInstance().scheduleTasks();
    }
}

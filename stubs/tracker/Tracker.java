package tracker;

import android.content.Context;

import java.util.HashMap;

import config.InitConfig;

/**
 * Stand-in for the maker's event-tracking SDK, whose upload server this build does not have:
 * init keeps each module's configuration by app id.
 */
public final class Tracker {
    private static final HashMap<String, InitConfig> CONFIGS = new HashMap<>();

    private Tracker() {
    }

    public static synchronized void init(Context context, InitConfig config) {
        CONFIGS.put(config.appId, config);
    }
}

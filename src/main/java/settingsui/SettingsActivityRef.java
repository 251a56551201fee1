/*
 * Holds a SettingsActivity reference as an ActivityCallback and adds no methods of its own.
 */
package settingsui;

import callback.ActivityCallback;

import com.vivo.evmevik.settings.ui.SettingsActivity;

public final class SettingsActivityRef implements ActivityCallback {

    public final SettingsActivity activity;

    public SettingsActivityRef(SettingsActivity activity) {
        this.activity = activity;
    }
}

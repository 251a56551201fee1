package callback;

/**
 * A callback bound to one activity (settingsui.SettingsActivityRef holds the settings page). The
 * code calls no member of it.
 */
public interface ActivityCallback {
}

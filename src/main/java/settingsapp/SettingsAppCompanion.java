package settingsapp;

/**
 * Companion of SettingsApplication; it holds no state of its own (the instance lives in the
 * application's static field).
 */
public final class SettingsAppCompanion {
}

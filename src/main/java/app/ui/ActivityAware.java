package app.ui;

/**
 * Marks the home activity that hosts the find-goods page; callers test for it and then read the
 * voice-launch state from the activity itself.
 */
public interface ActivityAware {
}

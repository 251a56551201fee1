/*
 * Declares one callback with no arguments and no result; the implementer decides what expiry
 * means.
 */
package timer;

/**
 * A timer whose end the merged runnable app.tabs.BackgroundTask (its kind 5) delivers when the
 * posted delay runs out: the holder does its time-out work in timerEnd().
 */
public interface TaskTimer {
    void timerEnd();
}

/*
 * A single static field that stays null until set; volatile makes a tag written on one thread
 * visible to readers on other threads.
 */
package usertag;

/** The user tag last given to Tracker.setUserTag. */
public final class UserTagHolder {
    public static volatile String userTag;

    private UserTagHolder() {
    }
}

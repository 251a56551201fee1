package callback;

/**
 * Stand-in for the component stitcher's delay callback (the maker's library, not in the tree).
 * Callback handed to ComponentApplication.onCreateDelay() with the delayed-creation runnable.
 */
public interface DelayCallback {
}

package webbridge;

/**
 * Stand-in for the maker's webview SDK: told when the soft keyboard shows or hides.
 */
public interface KeyboardStateListener {
}

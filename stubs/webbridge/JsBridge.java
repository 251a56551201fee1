package webbridge;

/**
 * Stand-in for the maker's webview SDK: a web view that pages can send commands to and that calls
 * back into them.
 */
public interface JsBridge {
}

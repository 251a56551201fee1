package webcore;

/**
 * Stand-in for the maker's webview SDK: an extension of an external web core; the platform
 * WebView that this stand-in wraps has none.
 */
public interface WebExtension {
}

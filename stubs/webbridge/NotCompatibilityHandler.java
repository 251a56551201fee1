package webbridge;

/**
 * Stand-in for the maker's webview SDK: handles pages the web core cannot show.
 */
public interface NotCompatibilityHandler {
}

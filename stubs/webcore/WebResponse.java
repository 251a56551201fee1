package webcore;

/**
 * Stand-in for the maker's webview SDK: the response an external web core last loaded.
 */
public interface WebResponse {
    String getMimeType();
}

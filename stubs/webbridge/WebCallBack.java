package webbridge;

/**
 * Stand-in for the maker's webview SDK: the page's load callbacks that the app may listen to.
 */
public interface WebCallBack {
}

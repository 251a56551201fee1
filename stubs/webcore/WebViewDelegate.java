/*
 * Holds only the next link of a handler chain.
 */
package webcore;

/**
 * Stand-in for the maker's webview SDK: a link in the chain that hands the web view's scroll and
 * touch callbacks on to the next handler.
 */
public abstract class WebViewDelegate {
    public WebViewDelegate next;
}

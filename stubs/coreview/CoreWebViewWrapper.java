package coreview;

import dispatch.DelegateDispatcher;
import webcore.WebViewContainer;

/**
 * Stand-in for the maker's webview SDK: holds the core web view of a container and the delegate
 * its callbacks end at.
 */
public final class CoreWebViewWrapper {
    public CoreWebView webView;
    public DelegateDispatcher delegate;

    /**
     * The container's delegate comes first; it hands each callback on to the web view's own
     * delegate, so the web view's callbacks reach the container before the web view handles them.
     */
    public void setDelegate(DelegateDispatcher delegate) {
        this.delegate = delegate;
        delegate.next = webView.viewDelegate;
        if (delegate.target instanceof WebViewContainer) {
            webView.container = (WebViewContainer) delegate.target;
        }
    }

    public void reload() {
        webView.reload();
    }
}

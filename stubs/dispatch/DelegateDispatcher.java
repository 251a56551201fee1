package dispatch;

import webcore.WebViewDelegate;

/**
 * Stand-in for the maker's webview SDK: a delegate that names the object it hands callbacks to and
 * its kind (0 proxy view, 1 core web view, 2 container).
 */
public final class DelegateDispatcher extends WebViewDelegate {
    public final int type;
    public final Object target;

    public DelegateDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}

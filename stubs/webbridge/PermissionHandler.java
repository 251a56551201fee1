package webbridge;

import com.vivo.ic.multiwebview.CommonWebView;

/**
 * Stand-in for the maker's webview SDK: the "applyPermissions" command of the page bridge, kept
 * with the web view it serves.
 */
public final class PermissionHandler {
    public final CommonWebView webView;

    public PermissionHandler(CommonWebView webView) {
        this.webView = webView;
    }
}

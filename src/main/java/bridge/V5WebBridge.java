/*
 * Each bind call stores the view and has a new ReportJsBridge register on it.
 */
package bridge;

import com.vivo.v5.webkit.WebView;
import com.vivo.vcodeimpl.jsbridge.ReportJsBridge;

/** Registers the "report" object on a vivo V5 WebView. */
public final class V5WebBridge {
    public WebView webView;

    public void bind(WebView webView) {
        this.webView = webView;
        new ReportJsBridge().bindWebView(webView);
    }
}

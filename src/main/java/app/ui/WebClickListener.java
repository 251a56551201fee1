/*
 * One click listener whose mode picks the action on the host page: 0 reloads and shows the loading
 * status, 1 goes back or closes the page, and any other value scrolls the web view to the top.
 */
package app.ui;

import android.view.View;
import android.webkit.WebView;

import com.vivo.ic.multiwebview.CommonWebView;
import kotlin.jvm.internal.Intrinsics;

public final class WebClickListener implements View.OnClickListener {
    public final int mode;
    public final ContextHost host;

    public WebClickListener(ContextHost fragment, int mode) {
        this.mode = mode;
        this.host = fragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.mode;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.loadUrl(null);
                host.setPageStatus("status_loading");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(host, "this$0");
                CommonWebView webView = host.webView;
                // Back navigation stays inside the web history while canGoBack is true; with no
                // web view or no history left, the host is finished instead.
                if (webView == null || !webView.canGoBack()) {
                    host.finish();
                    return;
                }
                CommonWebView origin = host.webView;
                Intrinsics.checkNotNull(origin);
                origin.goBack();
                return;
            default:
                Intrinsics.checkNotNullParameter(host, "this$0");
                CommonWebView webView2 = host.webView;
                // Without a web view the click is ignored.
                if (webView2 != null) {
                    webView2.smoothscrollToTop();
                    return;
                }
                return;
        }
    }
}

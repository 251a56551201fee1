package webbridge;

import com.vivo.ic.multiwebview.CommonWebView;

/**
 * Stand-in for the maker's webview SDK: runs a "javascript:" command in the page on the main
 * thread.
 */
public final class JsCommandRunnable implements Runnable {
    public final CommonWebView webView;
    public final String command;
    public final int type;

    public JsCommandRunnable(CommonWebView webView, String command, int type) {
        this.webView = webView;
        this.command = command;
        this.type = type;
    }

    @Override
    public void run() {
        webView.loadUrl(command);
    }
}

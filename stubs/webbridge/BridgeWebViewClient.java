package webbridge;

import android.content.Context;

import com.vivo.ic.multiwebview.CommonWebView;

import webcore.ViewClient;

/**
 * Stand-in for the maker's webview SDK: the view client of a bridged web view; it remembers the
 * URL being loaded and the app's load callbacks.
 */
public class BridgeWebViewClient extends ViewClient {
    public final Context mContext;
    public final JsBridge bridge;
    public final CommonWebView webView;
    public WebCallBack webCallBack;
    public String loadingUrl;

    public BridgeWebViewClient(Context context, JsBridge bridge, CommonWebView webView) {
        this.mContext = context;
        this.bridge = bridge;
        this.webView = webView;
    }

    public void setLoadingUrl(String url) {
        this.loadingUrl = url;
    }
}

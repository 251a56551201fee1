package webbridge;

import android.content.Context;

import com.vivo.ic.multiwebview.CommonWebView;

/**
 * Stand-in for the maker's webview SDK: the view client a bridged web view starts with.
 */
public class CommonWebViewClient extends BridgeWebViewClient {
    public CommonWebViewClient(Context context, JsBridge bridge, CommonWebView webView) {
        super(context, bridge, webView);
    }
}

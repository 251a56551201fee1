/*
 * Exposes one method to page JavaScript through the @JavascriptInterface annotation.
 */
package bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.vivo.vcodeimpl.jsbridge.JsPostPacker;

/** The "report" object of a registered WebView: adds the SDK's common params to a page's post. */
public final class JsBridge {
    public WebView webView;

    @JavascriptInterface
    public String packPostString(String postString, String args) {
        // The SDK packer builds the returned string from the page's post string and args.
        return JsPostPacker.addJsCommonParams(postString, args);
    }
}

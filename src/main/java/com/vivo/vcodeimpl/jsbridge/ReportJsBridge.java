/*
 * Same bridge as DomStorageReportJsBridge, but for the v5 WebView type imported here: a null view
 * is ignored, and only JavaScript is enabled, with DOM storage settings left as they are.
 */
package com.vivo.vcodeimpl.jsbridge;

import android.webkit.JavascriptInterface;

import com.vivo.v5.webkit.WebView;
import com.vivo.vcodecommon.RuleUtil;

public class ReportJsBridge {

    private static final String logTag = RuleUtil.genTag(ReportJsBridge.class);

    public void bindWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "report");
    }

    @JavascriptInterface
    public String packPostString(String postString, String args) {
        return JsPostPacker.addJsCommonParams(postString, args);
    }

}

/*
 * Exposes this object to page script under the name "report" on a platform WebView, turning on
 * JavaScript and DOM storage, and hands each post string to JsPostPacker for packing.
 */
package com.vivo.vcodeimpl.jsbridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vivo.vcodecommon.RuleUtil;

public class DomStorageReportJsBridge {

    private static final String logTag = RuleUtil.genTag(DomStorageReportJsBridge.class);

    public void bindWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(this, "report");
    }

    /**
     * Called from page script as report.packPostString; returns the packed JSON string, or null
     * for a null body.
     */
    @JavascriptInterface
    public String packPostString(String postString, String args) {
        return JsPostPacker.addJsCommonParams(postString, args);
    }

}

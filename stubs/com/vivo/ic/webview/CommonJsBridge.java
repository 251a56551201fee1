package com.vivo.ic.webview;

import android.webkit.JavascriptInterface;

/**
 * Stand-in for the maker's webview SDK: the object a page calls through its JavaScript bridge. The
 * app's bridges override the calls they serve; by default a call does nothing.
 */
public class CommonJsBridge {
    @JavascriptInterface
    public void login(String s, String s1) {
    }

    @JavascriptInterface
    public void share(String s, String s1) {
    }

    @JavascriptInterface
    public void webViewFull(String data, String callBack) {
    }
}

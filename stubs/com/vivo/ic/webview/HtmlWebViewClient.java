package com.vivo.ic.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.vivo.ic.multiwebview.CommonWebView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import webbridge.BridgeWebViewClient;

/**
 * Stand-in for the maker's webview SDK (its own SDK is not to be had): the view client of an app's
 * web page. Before a page starts it puts the app's identity values (the getters below, as the app
 * answers them) into the page's cookies, and it hands the page the app's JavaScript bridge.
 */
public abstract class HtmlWebViewClient extends BridgeWebViewClient {
    public static final String BRIDGE_NAME = "CommonJsBridge";
    private boolean bridgeAdded;

    public HtmlWebViewClient(Context context, CommonWebView bridgeView, CommonWebView webView) {
        super(context, bridgeView, webView);
    }

    public abstract String getElapsedtime();

    public abstract boolean isLogin();

    public abstract String getToken();

    public abstract String getUserName();

    public abstract String getOpenId();

    public abstract String getUfsid();

    public abstract String getValueForCookies(HashMap<String, String> hashMap);

    public abstract String getImei();

    public abstract CommonJsBridge buildJsInterface();

    public Map<String, String> getExtraCookies() {
        return new LinkedHashMap<>();
    }

    public String getVaid() {
        return "";
    }

    /** The cookies a page gets: the identity values that are set, then the app's extra ones. */
    public HashMap<String, String> buildCookies() {
        HashMap<String, String> cookies = new HashMap<>();
        putIfSet(cookies, "elapsedtime", getElapsedtime());
        putIfSet(cookies, "isLogin", String.valueOf(isLogin()));
        putIfSet(cookies, "token", getToken());
        putIfSet(cookies, "userName", getUserName());
        putIfSet(cookies, "openId", getOpenId());
        putIfSet(cookies, "ufsid", getUfsid());
        putIfSet(cookies, "vaid", getVaid());
        putIfSet(cookies, "imei", getImei());
        Map<String, String> extra = getExtraCookies();
        if (extra != null) {
            cookies.putAll(extra);
        }
        putIfSet(cookies, "sign", getValueForCookies(cookies));
        return cookies;
    }

    private static void putIfSet(HashMap<String, String> cookies, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            cookies.put(name, value);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!bridgeAdded && webView != null) {
            webView.addJavascriptInterface(buildJsInterface(), BRIDGE_NAME);
            bridgeAdded = true;
        }
        if (url == null || !url.startsWith("http")) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        for (Map.Entry<String, String> cookie : buildCookies().entrySet()) {
            cookieManager.setCookie(url, cookie.getKey() + "=" + cookie.getValue());
        }
    }
}

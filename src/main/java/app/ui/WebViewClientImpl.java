/*
 * Web view client that supplies the JavaScript bridge and fixed identity values and reports page
 * load results to the host. Load errors and SSL failures set host.signError and pick an error
 * status by checking whether the active network uses wifi or cellular. onPageFinished then reads
 * that flag to hide or show the web view, and clears it. External http links that the host does
 * not claim are opened through an ACTION_VIEW intent, and a dead renderer is detached and
 * destroyed.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.http.SslError;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.widget.l1_2;
import androidx.core.content.ContextCompat;

import app.compat.StringLogHelper;
import app.util.CommonUtils;
import app.util.VisionLog;

import com.vivo.ic.webview.CommonJsBridge;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import java.util.HashMap;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class WebViewClientImpl extends HtmlWebViewClient {
    public static final int DEFAULT_VALUE = 0;
    public final ContextHost host;

    public WebViewClientImpl(ContextHost fragment, CommonWebView webView, CommonWebView otherWebView) {
        super(fragment, webView, otherWebView);
        this.host = fragment;
    }

    @Override
    public final CommonJsBridge buildJsInterface() {
        return new AppJsBridge();
    }

    @Override
    public final String getElapsedtime() {
        // Returns milliseconds since boot as a decimal string, for example "123456".
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    @Override
    public final String getImei() {
        // The identity getters return fixed values: empty strings here and for ufsid and user
        // name, and null for open id and token.
        return "";
    }

    @Override
    public final String getOpenId() {
        return null;
    }

    @Override
    public final String getToken() {
        return null;
    }

    @Override
    public final String getUfsid() {
        return "";
    }

    @Override
    public final String getUserName() {
        return "";
    }

    @Override
    public final String getValueForCookies(HashMap hashMap) {
        Intrinsics.checkNotNullParameter(hashMap, "hashMap");
        return "";
    }

    @Override
    public final boolean isLogin() {
        // Always reports a logged-in state, whatever the account.
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        ContextHost host = this.host;
        // host.loadContent runs before the base client handles the finished page.
        host.loadContent();
        super.onPageFinished(view, url);
        String tag = host.getLogTag();
        StringLogHelper.logWithFlag(StringLogHelper.builderOf("onPageFinished url=", url, " signError="), host.signError, tag);
        // signError was set by onReceivedError or onReceivedSslError during this load; it hides
        // the web view, and the flag is reset so the next load starts clean.
        if (host.signError) {
            View webView = host.webView;
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            host.signError = false;
            return;
        }
        View webView2 = host.webView;
        if (webView2 != null) {
            webView2.setVisibility(View.VISIBLE);
        }
        // Only loads without an error schedule this follow-up task on the main handler, 1500 ms
        // later.
        host.mainHandler.postDelayed(new androidx.activity.b_2(18, host), 1500L);
    }

    @Override
    public final void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        Context mContext = this.mContext;
        Intrinsics.checkNotNullExpressionValue(mContext, "mContext");
        // In dark mode the web view background is made transparent as soon as a page starts
        // loading.
        if (CommonUtils.isDarkMode(mContext) && webView != null) {
            Context mContext2 = this.mContext;
            int transparent = R.color.transparent;
            webView.setBackgroundColor(ContextCompat.getColor(mContext2, transparent));
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(failingUrl, "failingUrl");
        super.onReceivedError(webView, errorCode, description, failingUrl);
        ContextHost host = this.host;
        String tag = host.getLogTag();
        StringLogHelper.appendAndLog(new StringBuilder("onReceivedError errorCode=").append(errorCode).append(" description=").append(description)
                .append(" failingUrl="), failingUrl, tag);
        host.signError = true;
        // The connectivity check decides the status: an active network with transport 1 (wifi) or
        // 0 (cellular) means the server failed; no manager, no active network or neither transport
        // means no connection.
        ConnectivityManager cm = (ConnectivityManager) l1_2.k(CommonApplication.Companion, ConnectivityManager.class);
        if (cm != null) {
            Network network = cm.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                if ((nc != null && nc.hasTransport(1)) || (nc != null && nc.hasTransport(0))) {
                    host.setPageStatus("status_server_error");
                    return;
                }
            }
        }
        host.setPageStatus("status_net_no_connect");
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(sslErrorHandler, "handler");
        Intrinsics.checkNotNullParameter(sslError, "error");
        ContextHost host = this.host;
        VisionLog.debug(host.getLogTag(), "onReceivedSslError error = " + sslError);
        // The SSL error is logged and reported, and the pending request is cancelled.
        sslErrorHandler.cancel();
        // Setting signError makes the next onPageFinished hide the web view.
        host.signError = true;
        ConnectivityManager cm = (ConnectivityManager) l1_2.k(CommonApplication.Companion, ConnectivityManager.class);
        if (cm != null) {
            Network network = cm.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                if ((nc != null && nc.hasTransport(1)) || (nc != null && nc.hasTransport(0))) {
                    host.setPageStatus("status_server_error");
                    return;
                }
            }
        }
        host.setPageStatus("status_net_no_connect");
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        // Returning true keeps the app alive after the renderer dies; the dead view is detached and
        // destroyed.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Uri parse = null;
        if (webResourceRequest != null) {
            parse = webResourceRequest.getUrl();
        }
        // String.valueOf turns a null URL into the text "null", which is not empty and does not
        // start with http, so such requests fall through to the base client.
        String uriString = String.valueOf(parse);
        ContextHost host = this.host;
        VisionLog.debug(host.getLogTag(), "shouldOverrideUrlLoading uriString: " + uriString);
        if (!TextUtils.isEmpty(uriString) && !host.shouldOverrideUrl(uriString) && StringsKt.startsWith(uriString, "http", true)) {
            Intrinsics.checkNotNull(parse);
            host.startActivity(new Intent("android.intent.action.VIEW", parse));
            // Returning true tells the web view not to load the URL itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }
}

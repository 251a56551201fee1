/*
 * Web view client for the FAQ screen: it supplies the page with session values such as elapsed
 * time, cookies and a device identifier, plus a JS bridge, and keeps the owning activity's status
 * view in step with page loading. Load and SSL errors set the activity's pendingFlag and show a
 * server-error or no-connection status depending on the active network. onPageFinished then reads
 * and clears that flag to hide the web view, or otherwise shows it and posts a delayed task. A
 * crashed render process is detached and destroyed instead of taking the app down.
 */
package settingsui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.http.SslError;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.appcompat.widget.l1_2;

import app.compat.StringLogHelper;
import app.ui.AppContext;
import app.util.CommonUtils;
import app.util.VisionLog;
import app.util2.Checks;
import androidx.core.content.ContextCompat;
import com.vivo.ic.webview.CommonJsBridge;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.settings.R;
import com.vivo.evmevik.settings.ui.FAQActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class FaqWebViewClient extends HtmlWebViewClient {
    public final FAQActivity activity;
    public static final int flag = 0;

    public FaqWebViewClient(FAQActivity faqActivity, CommonWebView commonWebView, CommonWebView commonWebView2) {
        super(faqActivity, commonWebView, commonWebView2);
        this.activity = faqActivity;
    }

    @Override // com.vivo.ic.webview.HtmlWebViewClient
    public String getElapsedtime() {
        // Milliseconds since boot, including deep sleep, so the value keeps rising even when
        // wall-clock time changes.
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    @Override // com.vivo.ic.webview.HtmlWebViewClient
    public boolean isLogin() {
        // Pages always see a logged-out user; the token, user name, open id, getUfsid and IMEI
        // getters return fixed, empty or null values to match.
        return false;
    }

    @Override // com.vivo.ic.webview.HtmlWebViewClient
    public String getToken() {
        this.activity.getApplicationContext();
        return "supportEnv=true";
    }

    @Override // com.vivo.ic.webview.HtmlWebViewClient
    public String getUserName() {
        this.activity.getApplicationContext();
        return "";
    }

    @Override // com.vivo.ic.webview.HtmlWebViewClient
    public Map<String, String> getExtraCookies() {
        // LinkedHashMap keeps insertion order, so brand is written before supportEnv.
        Map<String, String> map = new LinkedHashMap<>();
        CommonApplication.Companion.getClass();
        String packageName = AppContext.getApplication2().getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        // The brand value depends on the package name suffix: a name ending in builtin gets
        // FAQ_122, any other gets FAQ_121.
        map.put("brand", packageName.endsWith("builtin") ? "FAQ_122" : "FAQ_121");
        map.put("supportEnv", "true");
        return map;
    }

    @Override // com.vivo.ic.webview.HtmlWebViewClient
    public String getOpenId() {
        return null;
    }

    @Override // com.vivo.ic.webview.HtmlWebViewClient
    public String getUfsid() {
        return "";
    }

    @Override // com.vivo.ic.webview.HtmlWebViewClient
    public String getVaid() {
        // Takes the first non-empty of three identifiers, in the order VAID, OAID, AAID, and falls back to
        // an empty string.
        String str;
        // TextUtils.isEmpty treats null and empty alike, so an unset identifier is skipped the
        // same as a blank one.
        if (!TextUtils.isEmpty(Checks.vaid)) {
            str = Checks.vaid;
        } else if (!TextUtils.isEmpty(Checks.oaid)) {
            str = Checks.oaid;
        } else if (!TextUtils.isEmpty(Checks.aaid)) {
            str = Checks.aaid;
        } else {
            str = "";
        }
        return str;
    }

    @Override // com.vivo.ic.webview.HtmlWebViewClient
    public String getValueForCookies(HashMap<String, String> hashMap) {
        Intrinsics.checkNotNullParameter(hashMap, "hashMap");
        // The map argument is only null-checked; every call returns the same fixed string.
        return "APP_CERT_FINGERPRINT_PLACEHOLDER";
    }

    @Override // com.vivo.ic.webview.HtmlWebViewClient
    public String getImei() {
        return "";
    }

    @Override // com.vivo.ic.webview.HtmlWebViewClient
    public CommonJsBridge buildJsInterface() {
        // Each call builds a new bridge bound to this client's activity.
        return new FaqJsBridge(this.activity);
    }

    @Override // com.vivo.ic.webview.HtmlWebViewClient
    public void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        super.onPageFinished(view, url);
        StringBuilder builder = StringLogHelper.concatBuilder("onPageFinished url=", url, " signError=");
        FAQActivity faqActivity = this.activity;
        // The log line reports the activity's pendingFlag under the name signError.
        StringLogHelper.appendAndLog(builder, faqActivity.pendingFlag, "FAQActivity");
        // pendingFlag is set by onReceivedError and onReceivedSslError; when set, the finished
        // page stays hidden and the flag is cleared, so only a later load that finishes without an
        // error makes the view visible.
        if (faqActivity.pendingFlag) {
            View webView = faqActivity.webView;
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            faqActivity.pendingFlag = false;
            return;
        }
        View webView2 = faqActivity.webView;
        if (webView2 != null) {
            webView2.setVisibility(View.VISIBLE);
        }
        // After a finish with no pending error, a task bound to the activity is posted to its main
        // handler to run 1500 ms later.
        faqActivity.mainHandler.postDelayed(new androidx.activity.b_2(28, faqActivity), 1500L);
    }

    @Override // com.vivo.ic.webview.HtmlWebViewClient, android.webkit.WebViewClient
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(handler, "handler");
        Intrinsics.checkNotNullParameter(error, "error");
        VisionLog.debug("FAQActivity", "onReceivedSslError error = " + error);
        // The handler is cancelled, so the page never loads over a connection with a certificate
        // error.
        handler.cancel();
        FAQActivity faqActivity = this.activity;
        // Marks the load as failed before the status is chosen, so the next onPageFinished hides
        // the view.
        faqActivity.pendingFlag = true;
        ConnectivityManager connectivityManager = (ConnectivityManager) l1_2.k(CommonApplication.Companion, ConnectivityManager.class);
        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                // With an active network reporting transport type 1 or 0 the failure is shown as a
                // server error; a missing manager, no active network, null capabilities or any
                // other transport all fall through to the no-connection status.
                if (networkCapabilities != null && networkCapabilities.hasTransport(1)
                        || networkCapabilities != null && networkCapabilities.hasTransport(0)) {
                    faqActivity.showStatus("status_server_error");
                    return;
                }
            }
        }
        faqActivity.showStatus("status_net_no_connect");
    }

    @Override // com.vivo.ic.webview.HtmlWebViewClient
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        Context context = this.mContext;
        Intrinsics.checkNotNullExpressionValue(context, "mContext");
        // Only in dark mode, and only with a non-null view, is the background made transparent; in
        // light mode the view's background is left as it is.
        if (!CommonUtils.isDarkMode(context) || view == null) {
            return;
        }
        view.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.transparent));
    }

    @Override // com.vivo.ic.webview.HtmlWebViewClient, android.webkit.WebViewClient
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(failingUrl, "failingUrl");
        super.onReceivedError(view, errorCode, description, failingUrl);
        StringLogHelper.appendAndLog(new StringBuilder("onReceivedError errorCode=").append(errorCode).append(" description=")
                .append(description).append(" failingUrl="), failingUrl, "FAQActivity");
        FAQActivity faqActivity = this.activity;
        // Same flag and network-based status choice as for SSL errors, so both kinds of failure
        // end in the same screen state.
        faqActivity.pendingFlag = true;
        ConnectivityManager connectivityManager = (ConnectivityManager) l1_2.k(CommonApplication.Companion, ConnectivityManager.class);
        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null && networkCapabilities.hasTransport(1)
                        || networkCapabilities != null && networkCapabilities.hasTransport(0)) {
                    faqActivity.showStatus("status_server_error");
                    return;
                }
            }
        }
        faqActivity.showStatus("status_net_no_connect");
    }

    @Override // android.webkit.WebViewClient
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Returning true tells WebView the app has handled the render process crash, so the app
        // process is not killed with it; the dead view is detached and destroyed.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // destroy comes after detaching, so the view is out of the hierarchy when it is torn down;
        // it must not be used afterwards.
        view.destroy();
        return true;
    }
}

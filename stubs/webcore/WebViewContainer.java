/*
 * Wraps one platform WebView, reached through webViewWrapper, which a subclass must set before any
 * page call, since getWebView then gives null and each forwarding method throws
 * NullPointerException. The client setters keep the given client for their getters, and
 * setWebViewClient hands the WebView a new ViewClient when given null. The scroll and touch
 * callbacks run the WebView's own superclass handling.
 */
package webcore;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.FrameLayout;

import coreview.CoreWebView;
import coreview.CoreWebViewWrapper;
import dispatch.DelegateDispatcher;

/**
 * Stand-in for the maker's webview SDK (its own SDK is not to be had): a frame that holds one
 * android.webkit.WebView (built by the subclass into webViewWrapper) and hands the page calls on to
 * it. The web view's scroll and touch callbacks come back through onComputeScroll,
 * onWebScrollChanged and onWebTouchEvent, which by default run the web view's own handling.
 */
public abstract class WebViewContainer extends FrameLayout {
    public DelegateDispatcher delegate;
    public CoreWebViewWrapper webViewWrapper;
    private WebSettingsAdapter settingsAdapter;
    private ChromeClient chromeClient;
    private ViewClient viewClient;

    public WebViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WebView getWebView() {
        return webViewWrapper != null ? webViewWrapper.webView : null;
    }

    public View getAbsWebView() {
        return getWebView();
    }

    public WebSettingsAdapter getSettings() {
        if (settingsAdapter == null) {
            settingsAdapter = new WebSettingsAdapter(getWebView().getSettings());
        }
        return settingsAdapter;
    }

    public void setWebChromeClient(ChromeClient client) {
        chromeClient = client;
        getWebView().setWebChromeClient(client);
    }

    public ChromeClient getWebChromeClient() {
        return chromeClient;
    }

    public void setWebViewClient(ViewClient client) {
        viewClient = client;
        getWebView().setWebViewClient(client != null ? client : new ViewClient());
    }

    public ViewClient getWebViewClient() {
        return viewClient;
    }

    public void setDownloadListener(DownloadListener listener) {
        getWebView().setDownloadListener(listener);
    }

    public void onComputeScroll() {
        CoreWebView.superComputeScroll(webViewWrapper.webView);
    }

    public void onWebScrollChanged(int l, int t, int oldl, int oldt) {
        CoreWebView.superOnScrollChanged(webViewWrapper.webView, l, t, oldl, oldt);
    }

    public boolean onWebTouchEvent(MotionEvent event) {
        return CoreWebView.superOnTouchEvent(webViewWrapper.webView, event);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The platform WebView has no extension. */
    public WebExtension getExtension() {
        return null;
    }

    /** The page is always shown by the platform WebView, never by an external core. */
    public boolean isExternalCore() {
        return false;
    }

    public boolean canReload() {
        return getWebView().getUrl() != null;
    }

    public void loadUrl(String url) {
        getWebView().loadUrl(url);
    }

    public void reload() {
        webViewWrapper.reload();
    }

    public String getUrl() {
        return getWebView().getUrl();
    }

    public boolean canGoBack() {
        return getWebView().canGoBack();
    }

    public void goBack() {
        getWebView().goBack();
    }

    public void stopLoading() {
        getWebView().stopLoading();
    }

    public void clearCache(boolean includeDiskFiles) {
        getWebView().clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        getWebView().clearHistory();
    }

    public void clearFormData() {
        getWebView().clearFormData();
    }

    public void setInitialScale(int scaleInPercent) {
        getWebView().setInitialScale(scaleInPercent);
    }

    public int getContentHeight() {
        return getWebView().getContentHeight();
    }

    @SuppressWarnings("deprecation")
    public float getScale() {
        return getWebView().getScale();
    }

    public void smoothscrollToTop() {
        getWebView().scrollTo(0, 0);
    }

    public void addJavascriptInterface(Object object, String name) {
        getWebView().addJavascriptInterface(object, name);
    }

    public void destroy() {
        getWebView().destroy();
    }
}

/*
 * Hosts a core web view inside a container and serves as the JavaScript bridge for it. The
 * constructor builds the wrapper and delegate dispatchers, installs the download, chrome and view
 * clients, and configures settings, user agent and cookies. Touch, scroll and compute-scroll
 * callbacks first add their own behavior, then hand the event to the next delegate by its type
 * tag. That added behavior is hiding the soft keyboard on drags, running a Scroller and fading an
 * immersive title bar. The immersive bar is built lazily and attached to the activity's decor
 * view, with the previous system UI flags saved and restored. callJs escapes a JSON message and
 * posts it as a javascript: URL.
 */
package com.vivo.ic.multiwebview;

import extension.CoreExtension;

import webbridge.CommonChromeClient;
import webbridge.CommonWebViewClient;
import webbridge.CustomActionModeCallback;
import webbridge.BridgeWebViewClient;
import webbridge.JsBridge;
import webbridge.JsCommandRunnable;
import webbridge.KeyboardStateListener;
import webbridge.NotCompatibilityHandler;
import webbridge.PermissionHandler;
import webbridge.WebCallBack;

import immersive.BackButtonView;
import immersive.ImmNavigation;
import immersive.ImmNavigationView;
import immersive.NavigationClickListener;

import coreview.CoreWebView;
import coreview.CoreWebViewWrapper;

import dispatch.DelegateDispatcher;
import dispatch.ProxyView;

import logging.WebLog;

import sdk.WebSdk;

import webcore.ChromeClient;
import webcore.ViewClient;
import webcore.WebExtension;
import webcore.WebResponse;
import webcore.WebSettingsAdapter;
import webcore.WebViewContainer;
import webcore.WebViewDelegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.BridgeMessage;

import java.util.HashMap;

import common.CommonUtils;

import display.DeviceUtils;

import download.DownloadHandler;

public class CommonWebView extends WebViewContainer implements JsBridge {
    public Activity activity;
    public InputMethodManager inputMethodManager;
    /**
     * Pixel distance a finger must move from the down point before the keyboard is hidden; 6 dp,
     * e.g. 18 px at density 3.
     */
    public float touchSlop;
    public float downX;
    public float downY;
    /**
     * Set when the hide call succeeds during the current gesture; while true, touch events are
     * consumed without being forwarded.
     */
    public boolean softInputHidden;
    /**
     * Enables the title-bar fade in onWebScrollChanged.
     */
    public boolean immNavigationShown;
    public final boolean enabledFlag;
    /**
     * Only when true does onWebTouchEvent run the keyboard-hiding logic; it starts false.
     */
    public boolean touchTracking;
    public final Context context;
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }
    /**
     * -1 means no system UI flags are saved; setImmersiveNavigation uses this to restore exactly
     * once.
     */
    public int savedSystemUiVisibility;
    public ImmNavigationView immNavigationView;
    public BridgeWebViewClient webViewClient;
    public AlertDialog.Builder compatDelegate;
    public CommonChromeClient chromeClient;
    /**
     * Its current Y is applied to the inner web view in onComputeScroll.
     */
    public final Scroller scroller;
    public boolean enableCustomMenu;

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The container gets a type-2 dispatcher and the core view a type-1 one; these tags select
        // the branch in the forwarding switches below, and the wrapper is handed this container's
        // dispatcher.
        DelegateDispatcher dispatcher = delegate = new DelegateDispatcher(2, this);
        int sdkVersion = WebSdk.version;
        CoreWebViewWrapper wrapper = new CoreWebViewWrapper();
        CoreWebView coreWebView = new CoreWebView(context, attrs, 0);
        coreWebView.viewDelegate = new DelegateDispatcher(1, coreWebView);
        wrapper.webView = coreWebView;
        webViewWrapper = wrapper;
        wrapper.setDelegate(dispatcher);
        // -1, -1 is MATCH_PARENT for both sides, so the core view fills the container.
        addView(webViewWrapper.webView, -1, -1);

        downX = 0;
        downY = 0;
        touchSlop = 0;
        softInputHidden = false;
        // These final fields are assigned here and must exist before the permission handler is
        // registered and before callJs posts to mainHandler.
        jsHandlers = new HashMap<>();
        jsCallbacks = new HashMap<>();
        mainHandler = new Handler();
        enabledFlag = true;
        enableCustomMenu = true;
        touchTracking = false;
        savedSystemUiVisibility = -1;
        this.context = context;
        Resources resources = context.getResources();
        try {
            // 6 dp in pixels; the fallback of 12 equals 6 dp at density 2.
            touchSlop = resources.getDisplayMetrics().density * 6.0F;
        } catch (Exception e) {
            WebLog.warn("CommonWebView", "get Resource is null or getDisplaymetrics is null");
            touchSlop = 12.0F;
        }
        setDownloadListener(new DownloadHandler(17, context));
        // The overridden setters below also keep typed references in chromeClient and
        // webViewClient, which setWebCallBack, onActivityResult and loadUrlSafely depend on.
        setWebChromeClient(new CommonChromeClient(this.context));
        setWebViewClient(new CommonWebViewClient(this.context, getBridge(), this));
        scroller = new Scroller(context);
        WebSettingsAdapter webViewSettings = getSettings();
        // -1 matches WebSettings.LOAD_DEFAULT.
        webViewSettings.setCacheMode(-1);
        webViewSettings.enableJavaScript();
        webViewSettings.enableDomStorage();
        webViewSettings.enableDatabase();
        webViewSettings.enableFileAccess();
        webViewSettings.enableZoomSupport();
        webViewSettings.enableWideViewPort();
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.enableMultipleWindows();
        webViewSettings.setDefaultTextEncoding();
        String userAgentPrefix = null;
        if (TextUtils.isEmpty(userAgentPrefix)) {
            userAgentPrefix = "";
        }
        // The user agent is rebuilt as prefix, a space, the current agent and an optional device
        // suffix, e.g. "... DeviceType/tablet" on tablets.
        if (TextUtils.equals("tablet", DeviceUtils.getDeviceType())) {
            webViewSettings.setUserAgentString(userAgentPrefix + " " + webViewSettings.getUserAgentString() + " DeviceType/tablet");
        } else if (TextUtils.equals("foldable", DeviceUtils.getDeviceType())) {
            webViewSettings.setUserAgentString(userAgentPrefix + " " + webViewSettings.getUserAgentString() + " DeviceType/foldable");
        } else {
            webViewSettings.setUserAgentString(userAgentPrefix + " " + webViewSettings.getUserAgentString());
        }
        webViewSettings.enableGeolocation();
        try {
            // Invoked by reflection on the adapter's runtime class; the mode blocks insecure
            // subresources on secure pages.
            webViewSettings.getClass().getMethod("setMixedContentMode", int.class).invoke(webViewSettings, WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } catch (Exception e) {
            // ignored when the settings implementation has no such method
        }
        int currentSdkVersion = WebSdk.version;
        CookieManager.getInstance();
        CookieManager.allowFileSchemeCookies();
        CommonUtils.initEnvironment();
        // Registered in jsHandlers under the name applyPermissions.
        jsHandlers.put("applyPermissions", new PermissionHandler(this));
        // Both calls are needed so the view can take focus from touch and receive key and text
        // input.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public final ActionMode startActionMode(ActionMode.Callback arg0) {
        // All four action-mode entry points apply the same rule, so every selection path gets the
        // custom callback when enableCustomMenu is true.
        if (enableCustomMenu) {
            return super.startActionMode(new CustomActionModeCallback(this ,arg0));
        } else {
            return super.startActionMode(arg0);
        }
    }

    @Override
    public final ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        if (enableCustomMenu) {
            return super.startActionModeForChild(originalView, new CustomActionModeCallback(this, callback), type);
        } else {
            return super.startActionModeForChild(originalView, callback, type);
        }
    }

    @Override
    public final ActionMode startActionMode(ActionMode.Callback callback, int type) {
        if (enableCustomMenu) {
            return super.startActionMode(new CustomActionModeCallback(this ,callback), type);
        } else {
            return super.startActionMode(callback, type);
        }
    }

    @Override
    public final ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        if (enableCustomMenu) {
            return super.startActionModeForChild(originalView, new CustomActionModeCallback(this , callback));
        } else {
            return super.startActionModeForChild(originalView, callback);
        }
    }

    public void setEnableCustomMenu(boolean enable) {
        this.enableCustomMenu = enable;
    }

    @Override
    public final void onComputeScroll() {
        // While the scroller animates, its Y is applied to the inner web view with X fixed at 0,
        // and postInvalidate schedules the next frame, which calls this method again.
        if (scroller.computeScrollOffset()) {
            getWebView().scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
        // Forwarding picks by tag: 0 calls the ProxyView super implementation, 1 the CoreWebView
        // one, any other the container's own method; with no next delegate nothing is forwarded.
        WebViewDelegate next = this.delegate.next;
        if (next != null) {
            DelegateDispatcher dispatcher = (DelegateDispatcher) next;
            int type = dispatcher.type;
            Object target = dispatcher.target;
            switch (type) {
                case 0:
                    ProxyView.superComputeScroll((ProxyView) target);
                    break;
                case 1:
                    CoreWebView.superComputeScroll((CoreWebView) target);
                    break;
                default:
                    ((WebViewContainer) target).onComputeScroll();
                    break;
            }
        }
    }

    @Override
    public final void onWebScrollChanged(int l, int t, int oldl, int oldt) {
        WebViewDelegate next = this.delegate.next;
        if (next != null) {
            DelegateDispatcher dispatcher = (DelegateDispatcher) next;
            int type = dispatcher.type;
            Object target = dispatcher.target;
            switch (type) {
                case 0:
                    ProxyView.superOnScrollChanged((ProxyView) target, l, t, oldl, oldt);
                    break;
                case 1:
                    CoreWebView.superOnScrollChanged((CoreWebView) target, l, t, oldl, oldt);
                    break;
                default:
                    ((WebViewContainer) target).onWebScrollChanged(l, t, oldl, oldt);
                    break;
            }
        }
        // getImmNavigationView builds the bar on first use if it does not exist yet.
        if (immNavigationShown) {
            ImmNavigation view = getImmNavigationView();
            if (view != null) {
                float value;
                // Alpha ramps from 0 to 1 over one bar height past the offset, e.g. offset 100,
                // height 200: t=200 gives 0.5, t=400 gives 1.5 clamped to 1, t≤100 gives 0.
                if (t > ((ImmNavigationView) view).getImmAlphaOffset()) {
                    value = (t - ((ImmNavigationView) view).getImmAlphaOffset()) / (float) ((ImmNavigationView) getImmNavigationView()).getImmHeight();
                    if (value < 0) {
                        value = 0;
                    }
                    if (value > 1) {
                        value = 1;
                    }
                    ((ImmNavigationView) getImmNavigationView()).setImmAlpha(value);
                } else {
                    ((ImmNavigationView) getImmNavigationView()).setImmAlpha(0);
                }
            }
        }
    }

    public Activity getActivity() {
        // A found activity is cached; a null result is not kept, so later calls retry the lookup.
        if (activity == null) {
            Context context = this.context;
            if (!(context instanceof Activity)) {
                return activity = DeviceUtils.findActivity(this);
            }
            activity = (Activity) context;
        }
        return activity;
    }

    @Override
    public final boolean onWebTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (touchTracking) {
            switch (event.getAction()) {
                // A new gesture clears the hidden flag and records the origin for the slop test.
                case MotionEvent.ACTION_DOWN:
                    softInputHidden = false;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Either axis is enough, e.g. slop 18 with down at (100,100) and a move to
                    // (100,119) gives 19 ≥ 18 and triggers the hide.
                    if (Math.abs(event.getX() - downX) >= touchSlop || Math.abs(event.getY() - downY) >= touchSlop) {
                        if (inputMethodManager == null) {
                            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        }
                        // Asked once per gesture; the flag only becomes true if the hide call
                        // returns true.
                        if (!softInputHidden) {
                            softInputHidden = this.inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    softInputHidden = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    softInputHidden = false;
                    break;
                default:
                    break;
            }
            // After the keyboard is hidden, later moves return true unforwarded so the page does
            // not scroll; UP and CANCEL reset the flag first and are still forwarded.
            if (!softInputHidden) {
                WebViewDelegate next = this.delegate.next;
                if (next != null) {
                    DelegateDispatcher dispatcher = (DelegateDispatcher) next;
                    int type = dispatcher.type;
                    Object target = dispatcher.target;
                    switch (type) {
                        case 0:
                            handled = ProxyView.superOnTouchEvent((ProxyView) target, event);
                            break;
                        case 1:
                            handled = CoreWebView.superOnTouchEvent((CoreWebView) target, event);
                            break;
                        default:
                            handled = ((WebViewContainer) target).onWebTouchEvent(event);
                            break;
                    }
                }
                return handled;
            }
            return true;
        }
        // Without tracking, every event is forwarded as is; false is returned when there is no
        // next delegate.
        WebViewDelegate next = this.delegate.next;
        if (next != null) {
            DelegateDispatcher dispatcher = (DelegateDispatcher) next;
            int type = dispatcher.type;
            Object target = dispatcher.target;
            switch (type) {
                case 0:
                    handled = ProxyView.superOnTouchEvent((ProxyView) target, event);
                    break;
                case 1:
                    handled = CoreWebView.superOnTouchEvent((CoreWebView) target, event);
                    break;
                default:
                    handled = ((WebViewContainer) target).onWebTouchEvent(event);
                    break;
            }
        }
        return handled;
    }

    /**
     * Both clients must already be set; the constructor installs them, and webViewClient changes
     * only when a BridgeWebViewClient is passed to setWebViewClient.
     */
    public void setWebCallBack(WebCallBack webCallBack) {
        webViewClient.webCallBack = webCallBack;
        chromeClient.webCallBack = webCallBack;
    }

    public JsBridge getBridge() {
        return this;
    }

    public ImmNavigation getImmNavigationView() {
        // Built once and cached; later calls return the same instance.
        if (immNavigationView == null) {
            ImmNavigationView view = new ImmNavigationView(getContext());
            view.currentAlpha = -1.0f;
            view.bgColor = -1;
            view.textAlpha = -1.0f;
            view.textColor = -1;
            view.iconColor = -1;
            view.darkMode = false;
            view.alphaOffset = 0;
            view.webView = this;
            Activity activity = getActivity();
            // darkMode is true only when an activity exists and its decor lacks
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
            view.darkMode = activity != null && (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // Added to the top padding of the back button and the title so their content sits
            // below the status bar, which the bar is drawn under.
            int statusBarHeight = DeviceUtils.getStatusBarHeight(view.getContext());
            view.backgroundView = new View(getContext());
            view.addView(view.backgroundView, new FrameLayout.LayoutParams(view.getImmWidth(), view.getImmHeight()));
            BackButtonView backView = new BackButtonView(getContext());
            Paint paint = new Paint();
            backView.paint = paint;
            paint.setStrokeWidth(DeviceUtils.dp2px(backView.getContext(), 2.0f));
            backView.paint.setStyle(Paint.Style.STROKE);
            backView.paint.setStrokeCap(Paint.Cap.ROUND);
            backView.paint.setAntiAlias(true);
            view.backView = backView;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DeviceUtils.dp2px(view.getContext(), 39.0f), view.getImmHeight());
            // The button is 39 dp wide; 22 dp left and 7 dp right padding leave 10 dp for the
            // arrow.
            backView.setPadding(DeviceUtils.dp2px(view.getContext(), 22.0f), DeviceUtils.dp2px(view.getContext(), 16.0f) + statusBarHeight, DeviceUtils.dp2px(view.getContext(), 7.0f), DeviceUtils.dp2px(view.getContext(), 16.0f));
            view.addView(backView, lp);
            TextView titleView = new TextView(getContext());
            view.titleView = titleView;
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
            view.titleView.setGravity(Gravity.CENTER);
            view.titleView.setTextColor(Color.BLACK);
            view.titleView.setSingleLine(true);
            view.titleView.setEllipsize(TextUtils.TruncateAt.END);
            // 55 dp on each side keeps the centered title clear of the 39 dp back button.
            view.titleView.setPadding(DeviceUtils.dp2px(view.getContext(), 55.0f), statusBarHeight, DeviceUtils.dp2px(view.getContext(), 55.0f), 0);
            view.addView(view.titleView, new FrameLayout.LayoutParams(view.getImmWidth(), view.getImmHeight()));
            view.updateStyle();
            view.setOnClickListener(new NavigationClickListener(view, 0));
            backView.setOnClickListener(new NavigationClickListener(view, 1));
            view.interpolator = new DecelerateInterpolator(1.6f);
            immNavigationView = view;
        }
        return immNavigationView;
    }

    public final void setImmersiveNavigation(boolean immersiveNavigation) {
        // Returning on an unchanged value keeps the saved flags from being taken twice.
        if (this.immNavigationShown == immersiveNavigation) {
            return;
        }
        this.immNavigationShown = immersiveNavigation;
        Activity activity = getActivity();
        ImmNavigation immNavigationView = getImmNavigationView();
        if (activity != null && immNavigationView != null && immNavigationView instanceof View) {
            if (immersiveNavigation) {
                // Flags are saved only if none are saved yet, so repeated enables keep the
                // original values.
                if (this.savedSystemUiVisibility == -1) {
                    this.savedSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
                }
                View immNavigationView2 = (View) immNavigationView;

                Window window = activity.getWindow();
                // Clearing the translucent flag, drawing system bar backgrounds and a transparent
                // status bar color, with layout-fullscreen flags, lets the bar sit behind the
                // status bar.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                int flag = window.getDecorView().getSystemUiVisibility();
                int newFlag = flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(newFlag);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                // -2 is WRAP_CONTENT height, full width.
                decorView.addView(immNavigationView2, new ViewGroup.LayoutParams(-1, -2));
            } else if (this.savedSystemUiVisibility != -1) {
                ViewGroup decorView2 = (ViewGroup) activity.getWindow().getDecorView();
                decorView2.removeView((View) immNavigationView);
                ((ImmNavigationView) immNavigationView).updateStyle();
                activity.getWindow().getDecorView().setSystemUiVisibility(this.savedSystemUiVisibility);
                this.savedSystemUiVisibility = -1;
            }
        }
    }

    @Override
    public final void scrollBy(int x, int y) {
        if (getWebView() != null) {
            getWebView().scrollBy(x, y);
        }
    }

    @Override
    public final void scrollTo(int x, int y) {
        if (getWebView() != null) {
            getWebView().scrollTo(x, y);
        }
    }

    public int getScrollXCompat() {
        // Returns 0 when there is no inner view.
        if (getAbsWebView() != null) {
            return getAbsWebView().getScrollX();
        }
        return 0;
    }

    public int getScrollYCompat() {
        if (getAbsWebView() != null) {
            return getAbsWebView().getScrollY();
        }
        return 0;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void refreshContent() {
        WebExtension lifecycle = getExtension();
        if (lifecycle != null) {
            WebResponse contentWrapper = ((CoreExtension) lifecycle).getResponse();
            if (contentWrapper != null) {
                String mimeType = contentWrapper.getMimeType();
                // Only HTML responses that can reload are reloaded, e.g. "text/html;
                // charset=utf-8" passes the contains test.
                if (mimeType != null && mimeType.contains("text/html") && canReload()) {
                    webViewWrapper.reload();
                }
            }
        }
    }

    public final void refreshPage() {
        // With the built-in core the wrapper reloads directly; an external core goes through the
        // response check in refreshContent.
        if (!isExternalCore()) {
            webViewWrapper.reload();
        } else {
            refreshContent();
        }
    }

    public void setChromeClient(CommonChromeClient cmmWebViewCLient) {
        chromeClient = cmmWebViewCLient;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // instanceof is also false for null, so a missing client logs an error and returns.
        if (!(chromeClient instanceof CommonChromeClient)) {
            WebLog.error("CommonWebView", "onActivityResult mChromeClient type err");
            return;
        }
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    public void setNotCompatiblityHandler(NotCompatibilityHandler supportHandler) {
    }

    public void setKeyboardStateListener(KeyboardStateListener iKeyboardStateListener) {
    }

    public final void loadUrlSafely(String url) {
        if (chromeClient != null) {
            CommonUtils.prepareLoad(CommonWebView.this);
        }
        // The URL is recorded on the view client before loading; webViewClient must be set, and
        // with an external core nothing is loaded here.
        webViewClient.setLoadingUrl(url);
        if (!isExternalCore()) {
            webViewWrapper.webView.loadUrl(url);
        }
    }

    @Override
    public void setWebChromeClient(ChromeClient webChromeClient) {
        // Only a CommonChromeClient is kept in chromeClient, but every client is still passed on
        // to the container.
        if (webChromeClient instanceof CommonChromeClient) {
            chromeClient = (CommonChromeClient) webChromeClient;
        }
        super.setWebChromeClient(webChromeClient);
    }

    @Override
    public void setWebViewClient(ViewClient client) {
        if (client instanceof BridgeWebViewClient) {
            webViewClient = (BridgeWebViewClient) client;
        }
        super.setWebViewClient(client);
    }

    /**
     * Assigned in the constructor; the handler binds to the constructing thread's Looper.
     */
    public final Handler mainHandler;
    public final HashMap jsHandlers;
    public final HashMap jsCallbacks;

    public final void callJs(String handlerName, String json) {
        WebLog.debug("CommonWebView", "callJs:" + handlerName + " data:" + json);
        BridgeMessage message = new BridgeMessage();
        message.handlerName = handlerName;
        message.data = json;
        message.responseId = "response";
        json = message.toJson().toString();
        // A backslash followed by anything but u, t, r or n gets two more backslashes in front, so
        // it survives the single-quoted JS literal; e.g. \" becomes \\\".
        json = json.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        // Each quote not already preceded by a backslash is escaped, e.g. {"a":1} becomes
        // {\"a\":1}.
        json = json.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        // Single quotes are escaped because the payload sits inside a single-quoted JS string.
        json = json.replaceAll("'", "\\\\'");
        // The call runs only if the page's bridge object and its handler function exist, so pages
        // without the bridge ignore it.
        json = "javascript:if(typeof(window.WeiwoJSBridge) === 'object' && typeof(window.WeiwoJSBridge._handleMessageFromNative) === 'function'){" + "window.WeiwoJSBridge._handleMessageFromNative(\'" + json + "\');" + "}";
        WebLog.debug("CommonWebView", "callJs command:" + json);
        final String javascriptCommand = json;
        // Posting through mainHandler lets callJs be called from any thread while the command runs
        // on the handler's thread.
        mainHandler.post(new JsCommandRunnable(this, javascriptCommand, 0));
    }
}

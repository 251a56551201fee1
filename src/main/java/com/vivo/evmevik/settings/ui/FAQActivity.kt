/*
 * Shows a help page in a web view. onCreate builds a light and a night URL, appends query flags
 * when fromFindGoods is set and on the two listed device brands, sets up the toolbar, bottom inset
 * padding and web settings, and then loads the URL that matches the current theme. The web and
 * chrome clients are kept in fields so that onActivityResult can forward results to the chrome
 * client and onDestroy can release them. The multi-status view starts in the loading state, and
 * its retry button reloads the URL for the current theme. Back walks the web history before
 * closing, and width or UI-mode changes recreate the activity.
 */
package com.vivo.evmevik.settings.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.ui.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torviria.widget.toolbar.VToolbar
import com.vivo.ic.multiwebview.CommonWebView
import com.vivo.evmevik.common.widget.MultiStatusView
import com.vivo.evmevik.settings.R
import app.flow.ShaderHelper
import settingsui.CameraChromeClient as CameraSurfaceCallback
import settingsui.FaqWebViewClient
import app.search.view.CompatUtils
import app.evmevik.EvmeVikHelper
import app.util.InsetsAndResultAdapter as NavBarInsetsListener
import app.util.ScreenUtils
import app.util.CommonUtils as ThemeUtils
import app.util.VisionLog
import androidx.core.view.ViewCompat as ViewInsets

@Route(path = "/module_settings/FAQActivity")
class FAQActivity : BaseActivity() {
    /**
     * Starts false and is set from the route's boolean extra by the inject call in onCreate, so it
     * holds the caller's value only after that call.
     */
    var fromFindGoods = false

    override val logTag: String
        get() = "FAQActivity"

    /**
     * Returns true for every brand except the two that onCreate treats as supporting the immersive
     * page flag.
     */
    fun isImmersiveUnsupported(): Boolean {
        return !(Build.BRAND == "vivo" || Build.BRAND == "iQOO")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills fromFindGoods from the route's extra (FAQActivity$$ARouter$$Autowired).
        ARouter.getInstance().inject(this)
        VisionLog.debug("FAQActivity", "onCreate")
        setContentView(R.layout.settings_activity_faq)
        // Both flags must be appended before any loadUrl below. For example, with both branches
        // taken, url ends in &directDoFeedback=true&commonImmersive=1.
        if (this.fromFindGoods) {
            this.url += "&directDoFeedback=true"
            this.nightUrl += "&directDoFeedback=true"
        }
        if (Build.BRAND == "vivo" || Build.BRAND == "iQOO") {
            this.url += "&commonImmersive=1"
            this.nightUrl += "&commonImmersive=1"
        }
        this.multiStatusView = findViewById<MultiStatusView?>(R.id.mMultiStatusView)
        val webView = findViewById<CommonWebView?>(R.id.webViewLayout)
        this.webView = webView
        val toolbar = findViewById<VToolbar?>(R.id.mNetTitleView)
        this.toolbar = toolbar
        if (toolbar != null) {
            toolbar.setNavigationIcon(3859)
            toolbar.setVToolbarFitSystemBarHeight(true)
            toolbar.setUseVToolbarOSBackground(false)
            toolbar.setSuportCustomBackgroundBlur(true)
            toolbar.setCustomVToolBarBackground(
                toolbar.getContext()
                    .getDrawable(R.color.torviria_theme_background_color_white)
            )
            // The toolbar's back icon closes the activity at once, unlike the system back key,
            // which first steps back through the web history.
            toolbar.setNavigationOnClickListener(
                object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        finish()
                    }
                })
            // Kept in front of the web view. Blur alpha and divider alpha start at 0, so neither
            // is visible at first.
            toolbar.bringToFront()
            toolbar.setVToolbarBlureAlpha(0f)
            toolbar.setTitleDividerVisibility(true)
            toolbar.setTitleDividerAlpha(0f)
            EvmeVikHelper.setNightMode(
                0,
                this.toolbar
            )
        }
        val window = getWindow()
        // Bottom padding keeps page content out from under the navigation bar. The lambda reads
        // the field, so it does nothing once onDestroy has cleared webView.
        val onNavBarInset: (Int) -> Unit = { navBarHeight ->
            this.webView?.setPadding(0, 0, 0, navBarHeight)
        }
        // On API 30 and later, padding follows the insets delivered to the decor view, so it
        // tracks changes to the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ViewInsets.setOnApplyWindowInsetsListener(window.getDecorView(), NavBarInsetsListener(onNavBarInset))
        } else {
            // Below API 30 the bar height is read directly; 1 stands in for a missing bar
            val navBarHeight =
                if (ScreenUtils.isSupportVirtualKey(window.getContext())) ScreenUtils.getNavBarHeightWithTaskBar() else 0
            if (navBarHeight == 0) {
                onNavBarInset(1)
            } else {
                onNavBarInset(navBarHeight)
            }
        }
        EvmeVikHelper.setNightMode(0, webView)
        if (webView != null) {
            webView.getSettings().setUseWideViewPort(true)
            webView.getSettings().setLoadWithOverviewMode(true)
            // Mode 2 is WebSettings.LOAD_NO_CACHE. Together with clearCache below, this keeps
            // cached copies from being served.
            webView.getSettings().setCacheMode(2)
            webView.setInitialScale(100)
            webView.getSettings().setJavaScriptEnabled(true)
            webView.getSettings().setTextZoom(100)
            // API 33 and later always uses algorithmic darkening. API 29 to 32 enables force dark
            // only while the app is in dark mode, and older versions get neither.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ShaderHelper.enableAlgorithmicDarkening(webView.getSettings())
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                ThemeUtils.isDarkMode(
                    this@FAQActivity
                )
            ) {
                CompatUtils.enableForceDark(webView.getSettings())
            }
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER)
            webView.setBackgroundColor(
                getColor(R.color.transparent)
            )
            webView.setVerticalScrollBarEnabled(false)
        }
        // The clients are stored so that onActivityResult and onDestroy can reach them after
        // onCreate returns.
        this.webViewClient = FaqWebViewClient(this, webView, webView)
        this.webChromeClient = CameraSurfaceCallback(this)
        if (webView != null) {
            webView.setWebViewClient(this.webViewClient!!)
            webView.setWebChromeClient(this.webChromeClient!!)
            webView.clearCache(true)
        }
        if (webView != null) {
            webView.loadUrl(if (ThemeUtils.isDarkMode(this)) this.nightUrl else this.url)
        }
        // Starts in the loading state, and showStatus hides the toolbar for it.
        this.showStatus("status_loading")
        val multiStatusView = this.multiStatusView
        if (multiStatusView != null) {
            multiStatusView.setRetryButtonOnClickListener(
                object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        this@FAQActivity.webView?.loadUrl(if (ThemeUtils.isDarkMode(this@FAQActivity)) nightUrl else url)
                        pendingFlag = true
                        this@FAQActivity.webView?.clearCache(true)
                    }
                })
        }
        initImmersionBar()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The chrome client is null after onDestroy, so a result that arrives later is dropped.
        this.webChromeClient?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val webView = this.webView
        // The activity closes only when the web view is missing or has no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        VisionLog.debug("FAQActivity", "onDestroy")
        val webView = this.webView
        if (webView != null) {
            // Loads a blank page, then detaches the view from its parent, stops it, clears its
            // state and destroys it.
            webView.loadUrl("about:blank")
        }
        if (webView != null) {
            val parent = webView.getParent() as ViewGroup?
            parent!!.removeView(webView)
            webView.stopLoading()
            webView.getSettings().setJavaScriptEnabled(false)
            webView.clearHistory()
            webView.clearCache(true)
            webView.clearFormData()
            webView.removeAllViewsInLayout()
            webView.removeAllViews()
            webView.setWebChromeClient(null)
            webView.destroy()
        }
        // Nulling these makes the retry listener, the inset lambda and onActivityResult skip their
        // work if they run after teardown.
        this.webViewClient = null
        this.webChromeClient = null
        this.webView = null
        super.onDestroy()
        this.mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Recreating reruns onCreate, which reloads the page with the URL for the new theme and
     * rebuilds the URLs from the field defaults.
     */
    override fun onScreenWidthChange() {
        this.recreate()
    }

    override fun onUiModeChange() {
        this.recreate()
    }

    /**
     * Only the server-error and no-connection states show the toolbar (8 is View.GONE). For
     * example, "status_loading" hides it.
     */
    fun showStatus(status: String) {
        var showToolbar = false
        when (status) {
            "status_server_error", "status_net_no_connect" -> showToolbar = true
        }
        this.toolbar?.setVisibility(if (showToolbar) 0 else 8)
        this.multiStatusView?.status = status
    }

    var toolbar: VToolbar? = null
    var multiStatusView: MultiStatusView? = null
    @JvmField var webView: CommonWebView? = null
    var webViewClient: FaqWebViewClient? = null
    var webChromeClient: CameraSurfaceCallback? = null
    @JvmField var pendingFlag: Boolean = false
    /**
     * Base URLs that onCreate extends per instance. A recreated activity starts again from these
     * values.
     */
    @JvmField var url: String = "https://faq.example/faqstatic/index.html?appCode=evmevik"
    @JvmField var nightUrl: String = "https://faq.example/faqstatic/index.html?appCode=evmevik&skin=night"
    @JvmField val mainHandler: Handler = Handler(Looper.getMainLooper())
}

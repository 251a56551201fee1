/*
 * Hosts a single web page under an overlaid toolbar, with a status view for loading and retry.
 * onCreate inflates the base web layout and binds its views. It pads the page container below the
 * toolbar and status bar, and the web view above the navigation bar. It then calls the
 * onWebViewReady and onExpandViewInflated hooks, configures the WebView and its clients, loads
 * getStartUrl and shows the loading status. Subclasses supply the start address and the
 * shouldOverrideUrl and loadContent hooks. Back presses walk the page history before finishing,
 * and onDestroy blanks and destroys the WebView before the base teardown runs.
 */
package app.ui

import androidx.core.view.ViewCompat
import app.flow.ShaderHelper
import app.search.view.CompatUtils
import app.util.CommonUtils
import app.util.InsetsAndResultAdapter
import app.util.ScreenUtils
import app.util.VisionLog
import app.evmevik.EvmeVikHelper
import com.torviria.core.utils.ViewHelper
import com.torviria.widget.responsive.VGridLinearLayout
import com.torviria.widget.toolbar.VToolbar
import com.vivo.ic.multiwebview.CommonWebView
import com.vivo.ic.webview.HtmlWebChromeClient
import com.vivo.ic.webview.rebound.widget.ReboundLayout
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.widget.MultiStatusView
import androidx.core.content.ContextCompat
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.WebSettings
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * [Class Description]: base activity
 */
abstract class ContextHost : BaseActivity()
{
    companion object {
        const val DEFAULT_FLAG = 0
    }

    @JvmField var toolbar: VToolbar? = null
    var gridLayout: VGridLinearLayout? = null
    var statusView: MultiStatusView? = null
    var expandViewStub: ViewStub? = null
    var reboundLayout: ReboundLayout? = null
    @JvmField var webView: CommonWebView? = null
    var webClient: WebViewClientImpl? = null
    var chromeClient: HtmlWebChromeClient? = null
    var isPageLoaded = false
    /**
     * Updated by every loadUrl call, including the blank load in onDestroy, to the application
     * locale at that moment.
     */
    var locale: String = "zh_CN"
    /**
     * Pending callbacks on this handler are removed in onDestroy, after super.onDestroy.
     */
    @JvmField val mainHandler: Handler = Handler(Looper.getMainLooper())
    /** Set by the web client when a load fails, so the page finished next is hidden. */
    @JvmField var signError = false
    
    /**
     * ## Description 展开区域 ViewStub 的回调，子类可按需填充
     */
    open fun onExpandViewInflated(stub: ViewStub?) {}

    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)
        // 底部留白区域随配置变化刷新背景色
        val bottomSpace = findViewById<View>(R.id.bottomSpace)
        // bottomSpace is optional in the layout; its color is resolved from the application
        // context on each configuration change.
        if (bottomSpace != null)
        {
            bottomSpace.setBackgroundColor(ContextCompat.getColor(AppContext.getApplication(), R.color.cm_guide_page_bg_color))
        }
    }
    
    override fun onCreate(bundle: Bundle?)
    {
        super.onCreate(bundle)
        VisionLog.debug(logTag, "onCreate")
        setContentView(R.layout.layout_base_webview)
        val rootView = findViewById<ConstraintLayout?>(R.id.rootView)
        gridLayout = findViewById(R.id.gridLinearLayout)
        statusView = findViewById(R.id.mMultiStatusView)
        toolbar = findViewById(R.id.mTitleView)
        reboundLayout = findViewById(R.id.mWebViewContainer)
        webView = findViewById(R.id.webViewLayout)
        expandViewStub = findViewById(R.id.mExpandViewStub)

        toolbar?.apply {
            // 设置VToolbar的一些属性
            setNavigationIcon(3859)
            setVToolbarFitSystemBarHeight(true)
            setUseVToolbarOSBackground(false)
            setSuportCustomBackgroundBlur(true)

            setCustomVToolBarBackground(this.getContext().getDrawable(R.color.torviria_theme_background_color_white))
            // One WebClickListener class is given a different code for navigation, title and retry
            // clicks.
            setNavigationOnClickListener(WebClickListener(this@ContextHost, 1))
            setOnTitleClickListener(WebClickListener(this@ContextHost, 2))

            // 设置VToolbar内容部分的透明度；
            bringToFront()
            setVToolbarBlureAlpha(0f)
            // Inside apply the receiver is the toolbar, so the start, end and bottom padding
            // copied below are the toolbar's own; only the top is replaced.
            val vToolbarHeight = getResources().getDimensionPixelSize(toolbar!!.getVToolbatHeightDimenResIdByUI())
            // 获取状态栏高度
            val statusBarContext = getContext()
            val identifier = statusBarContext.resources.getIdentifier("status_bar_height", "dimen", "android")
            // When status_bar_height is not a platform dimension, -1 is used. For example, a 168
            // px toolbar plus a 72 px status bar gives the rebound layout a top padding of 240 px.
            val statusBarHeight: Int = if (identifier > 0)
            {
                statusBarContext.resources.getDimensionPixelSize(identifier)
            } else
            {
                -1
            }
            VisionLog.error("CommonUtils", "getStatusBarHeight statusBarHeight = $statusBarHeight")
            // 为网页容器设置内边距，避开标题栏和状态栏
            ViewHelper.setPaddingRelative(reboundLayout, getPaddingStart(), vToolbarHeight + statusBarHeight, getPaddingEnd(), getPaddingBottom())
    
            toolbar?.setTitleDividerVisibility(true)
            toolbar?.setTitleDividerAlpha(0f)
            EvmeVikHelper.setNightMode(0, toolbar)
            webView?.setOnScrollChangeListener(ScrollBlurListener(this@ContextHost))
        }
        // Keeps the page clear of the navigation bar: its height becomes the web view's bottom
        // padding, as on the FAQ page.
        val listTransform: (Int) -> Unit = { navBarHeight -> webView?.setPadding(0, 0, 0, navBarHeight) }
        window.let {
            // On API 30 and above the adapter receives listTransform and applies it from the
            // insets. Earlier versions measure once here, and a zero height gives a one-pixel
            // bottom padding rather than zero.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ViewCompat.setOnApplyWindowInsetsListener(it.decorView, InsetsAndResultAdapter(listTransform))
            } else {
                val hasNavBar = ScreenUtils.isSupportVirtualKey(it.context)
                val navBarHeight = if (hasNavBar) ScreenUtils.getNavBarHeightWithTaskBar() else DEFAULT_FLAG
                if (navBarHeight == DEFAULT_FLAG) {
                    listTransform.invoke(1)
                } else {
                    listTransform.invoke(navBarHeight)
                }
            }
        }

        // Both hooks run after the views are bound but before the WebView settings and clients are
        // set, so subclasses see a WebView that is not yet configured.
        onWebViewReady()
        
        onExpandViewInflated(expandViewStub)
        
        webView?.apply {
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            // No cache is used, and text zoom is fixed at 100 so the system font scale does not
            // enlarge page text.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            setInitialScale(100)

            settings.javaScriptEnabled = true
            settings.textZoom = 100
            // From API 33, algorithmic darkening is requested unconditionally. On API 29 to 32,
            // force dark is enabled only when the app is in dark mode.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                ShaderHelper.enableAlgorithmicDarkening(settings)
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && CommonUtils.isDarkMode(this@ContextHost)){
                CompatUtils.enableForceDark(settings)
            }
            
            overScrollMode = View.OVER_SCROLL_NEVER
            
            setBackgroundColor(getColor(R.color.transparent))
            // 隐藏滚动条
            isVerticalScrollBarEnabled = false
        }
        
        // 初始化滑动布局
        reboundLayout?.run {
            setReboundMode(3)
            setReboundView(webView)
        }
        webClient = WebViewClientImpl(this@ContextHost, webView, webView)
        chromeClient = HtmlWebChromeClient(this@ContextHost)
        webView?.apply {
            setWebViewClient(webClient!!)
            webChromeClient = chromeClient
            clearCache(true)
        }
        // Passing null loads getStartUrl; the status view then shows loading until something else
        // changes it.
        loadUrl(null)
        setPageStatus("status_loading")
        // 重试按钮监听
        statusView?.setRetryButtonOnClickListener(WebClickListener(this@ContextHost, 0))
        initImmersionBar()
    }
    
    /**
     * ## Description 配置 WebView 之前的扩展点，子类可按需重写
     */
    open fun onWebViewReady() {}

    /**
     * ## Description 由子类决定是否拦截该地址
     */
    abstract fun shouldOverrideUrl(url: String) :Boolean
    /**
     * ## Description 默认加载的地址
     * @return String 路由地址
     */
    abstract fun getStartUrl(): String
    /**
     * ## Description 由子类实现的内容加载
     */
    abstract fun loadContent()
    /**
     * ## Description 加载指定地址，为 null 时加载 [getStartUrl] 的地址
     *
     * @param url
     */
    fun loadUrl(url: String?)
    {
        // 保存当前 Locale
        locale = AppContext.getApplication().applicationContext.resources.configuration.locale.toString()
        // A null url falls back to getStartUrl, and an empty start address returns without
        // loading. With no web view, nothing loads either way.
        if (url == null)
        {
            val path = getStartUrl()
            if (TextUtils.isEmpty(path))
            {
                VisionLog.debug(logTag, "loadUrl url is empty, return.")
                return
            }
            // 加载路由地址
            webView?.loadUrl(path)
        }else{
            // 加载路由地址
            webView?.loadUrl(url)
        }

    }
    /**
     * ## Description 设置页面状态
     *
     * @param status
     */
    open fun setPageStatus(status: String)
    {
        statusView?.status = status
    }

    final override fun onBackPressed()
    {
        // Back steps through the page history first and finishes the activity only when there is
        // no earlier page.
        if (webView != null && webView!!.canGoBack())
        {
            webView!!.goBack()
        } else
        {
            finish()
        }
    }

    override fun onDestroy()
    {
        VisionLog.debug(logTag, "onDestroy")
        // 加载空白页，中止正在加载的网页
        loadUrl("about:blank")
        webView?.apply {
            val parent = this.parent
            (parent as ViewGroup).removeView(webView)
            stopLoading()
            settings.javaScriptEnabled = false // 禁用js
            clearHistory() // 清除历史浏览记录
            clearCache(true)
            clearFormData()
            removeAllViewsInLayout()
            removeAllViews()

            webChromeClient = null
            destroy()
        }
        webClient = null
        chromeClient = null
        webView = null
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun injectCssFromRaw(resId: Int) {
        resources.openRawResource(resId).use { inputStream ->
            val css = ByteArray(inputStream.available())
            inputStream.read(css)
            inputStream.close()
            // NO_WRAP keeps the Base64 text on one line so it fits inside the single-quoted
            // JavaScript string.
            val base64CSS: String = Base64.encodeToString(css, Base64.NO_WRAP)
            // The script appends a style element to the document head, so it has effect only when
            // called on a loaded page that has a head.
            val script_at_document_start = "javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    // The browser BASE64-decodes the string into the style content
                    "style.innerHTML = window.atob('" + base64CSS + "');" +
                    "parent.appendChild(style);" +
                    "})();"
            webView?.loadUrl(script_at_document_start)
        }
    }
}

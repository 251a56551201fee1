/*
 * Provides a shared activity base that ties a coroutine scope to the activity's life, adds a
 * not-exported default to broadcast receivers, and styles the status bar, edge-to-edge insets and
 * toolbar scrolling. onCreate fills the state that later steps read. That state is the task-bar
 * flag, restored from saved state when present, the configuration snapshot in changeItem, and
 * hasCutout, which getStatusBarColor consults. onConfigurationChanged compares each new
 * configuration with that snapshot to fire onUiModeChange and onScreenWidthChange. Both it and
 * onWindowFocusChanged post a delayed ReloadTask. onDestroy releases the immersion bar under
 * logTag and cancels the scope's Job, ending coroutines launched in it.
 */
package app.ui

import androidx.core.view.ViewCompat
import app.charrange.DarkModeHelper
import app.util.CommonUtils
import observer.FontWeightObserver
import app.resources.ResUtils
import app.search.view.CompatUtils
import app.thread.MainThreadPoster
import app.util.ScreenUtils
import coroutine.CoroutineHelper
import app.util.SystemUtils
import app.util.UiUtils
import app.util.VisionLog
import app.evmevik.InsetsConfig
import app.evmevik.LayoutParamsHelper
import com.torviria.core.utils.MaterialBlur
import com.torviria.core.utils.GlobalThemeRes
import com.torviria.widget.scrollbar.VFastNestedScrollView
import com.torviria.widget.toolbar.VToolbar
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.mvp.BaseAppCompatActivity
import com.vivo.evmevik.common.theme.ImmersionBar
import com.vivo.evmevik.facedetect.activity.FacePhotoActivity
import com.vivo.visionaid.main.guide.GuidePageActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import androidx.core.content.ContextCompat
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

/**
 * [Class Description]: 基类Activity
 *
 */
abstract class BaseActivity : AppCompatActivity(), CoroutineScope
{
    companion object {
        const val UNSET_FLAG = 0
    }

    // Delegates to the holder's context, so coroutines launched on the activity run under the Job
    // that onDestroy cancels.
    final override val coroutineContext: CoroutineContext
        get() = coroutineContextHolder.coroutineContext

    val coroutineContextHolder = CoroutineHelper.createScope()

    // Subclasses override it to tag their logs. ImmersionBar.with and ImmersionBar.destroy both
    // receive it, so it must give the same value for the whole life of the activity.
    open val logTag: String
        get() = baseTag

    val baseTag: String = "BaseActivity"

    var windowFlags = UNSET_FLAG
    /** Measured toolbar height, written by ToolbarPaddingTask once the toolbar is laid out. */
    @JvmField var toolbarHeight = 0
    // Holds the last uiMode, orientation and screenWidthDp seen. It is null until onCreate builds
    // it, and while it is null every configuration change counts as a change.
    var changeItem: BaseAppCompatActivity.ChangeItem? = null
    // Set in onCreate from GlobalThemeRes.isThemePresent. It is false before that, which makes
    // getStatusBarColor answer white.
    var hasCutout = false
    // Computed by applyStatusBarStyle on API 28 and above the first time it is needed, then reused
    // on later calls.
    var insetsHelper: InsetsConfig? = null
    // Task-bar visibility that refreshBottomBtn uses for the folded bottom margin; it is saved
    // across recreation under the key mTaskBarShow.
    var taskBarShow = false
    // Created only for the guide page; it is registered in onCreate and unregistered in
    // onDetachedFromWindow.
    var taskBarObserver: FontWeightObserver? = null
    /** Whether setContentView fits the content to the window insets; a screen that lays itself
     *  out under the system bars sets it false before onCreate. */
    var autoFitWindow = true
    /**
     * 是否隐藏标题
     */
    val titleHidden = true

    // Routes the two-argument form to the flags overload with RECEIVER_NOT_EXPORTED, so receivers
    // registered without flags are not exported.
    final override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter): Intent?
    {
        return registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
    }

    final override fun registerReceiver(
        receiver: BroadcastReceiver?,
        filter: IntentFilter,
        flags: Int
    ): Intent?
    {
        // On API 33 and above, a flags value that names neither export choice gets
        // RECEIVER_NOT_EXPORTED added; for example, flags 0 becomes RECEIVER_NOT_EXPORTED. If that
        // registration throws, the error is logged and registration is retried with the caller's
        // flags unchanged.
        val hasExportedFlag = (flags and RECEIVER_EXPORTED) != 0
        val hasNotExportedFlag = (flags and RECEIVER_NOT_EXPORTED) != 0

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !hasExportedFlag && !hasNotExportedFlag
        ) {
            try
            {
                super.registerReceiver(receiver, filter, flags or RECEIVER_NOT_EXPORTED)
            } catch (e: Exception)
            {
                VisionLog.error(baseTag, "api>=33 exception: ${e.message}")
                super.registerReceiver(receiver, filter, flags)
            }
        } else
        {
            super.registerReceiver(receiver, filter, flags)
        }
    }

    // Answers by the runtime type; setupEdgeToEdge passes the result to WindowInsetsApplier.
    open fun isFacePhotoActivity(): Boolean
    {
        return this is FacePhotoActivity
    }

    open fun isGuidePageActivity(): Boolean
    {
        return this is GuidePageActivity
    }

    open fun refreshLayout() {}

    open fun onLayoutReady()
    {
    
    }
    /**
     * ## Description 标题栏置顶并在布局完成后关联滚动视图
     *
     * @param mTitleCenterView
     * @param nestedScrollLayout
     * @param vFastNestedScrollView
     */
    fun setupToolbarScroll(
        mTitleCenterView: VToolbar,
        nestedScrollLayout: NestedScrollLayout,
        vFastNestedScrollView: VFastNestedScrollView
    )
    {
        // Brings the toolbar above the scrolling content and starts it with a fully transparent
        // blur. ToolbarPaddingTask is posted to the decor view so it runs after the pending layout
        // pass, when the toolbar has a measured height.
        mTitleCenterView.bringToFront()
        mTitleCenterView.setVToolbarBlureAlpha(0f)
        // Defer the call to the next main loop cycle
        window.decorView.post(
            ToolbarPaddingTask(
                this,
                mTitleCenterView,
                vFastNestedScrollView,
                nestedScrollLayout
            )
        )
    }

    open fun setupEdgeToEdge()
    {
        // Insets handling is installed only on API 30 and above; earlier versions keep the default
        // layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {
            return
        }
        try
        {
            val isSupportVirtualKey = isFacePhotoActivity()
            CompatUtils.disableStatusBarContrast(window)
            val setupViewId = findViewById<View>(android.R.id.content)
            // The listener goes on the android.R.id.content frame. Any exception, including a
            // missing content view, is logged at debug level and leaves insets unhandled.
            ViewCompat.setOnApplyWindowInsetsListener(
                setupViewId!!,
                WindowInsetsApplier(
                    isSupportVirtualKey,
                    this,
                    this
                )
            )
        } catch (e: Exception)
        {
            VisionLog.debug(baseTag, "EdgeToEdgeUtils.setupEdgeToEdge failed, msg: ${e.message}")
        }
    }
    
    /**
     * ## Description 获取StatusBar颜色
     *
     * @return
     */
    fun getStatusBarColor(): Int
    {
        // The order matters: a status bar that can be blurred is transparent before any cutout
        // check, and with no cutout the bar is white. Otherwise the theme's status-bar color is
        // used when GlobalThemeRes resolves a valid id, and white when it does not.
        if (MaterialBlur.canBlurStatusBar(this))
        {
            return Color.TRANSPARENT
        }
        if (!hasCutout)
        {
            return Color.WHITE
        }
        val color = GlobalThemeRes.getIdentifier(this, "vivo_window_statusbar_bg_color", "color", "vivo")
        return if (ResUtils.isValidResId(color)) ResUtils.getColor2(this, color) else Color.WHITE
    }

    fun isSquareScreen(): Boolean
    {
        val widthPixels: Float
        val heightPixels: Float
        // Measured only while SystemUtils.isSystemColorCached holds; otherwise the answer is
        // false. The longer real side divided by the shorter must be under 1.8. For example, 2200
        // by 1800 gives about 1.22 and counts as square, while 2400 by 1080 gives about 2.22 and
        // does not.
        if (SystemUtils.isSystemColorCached)
        {
            val dm = DisplayMetrics()
            (this.getSystemService("window") as WindowManager).defaultDisplay.getRealMetrics(dm)
            heightPixels = dm.heightPixels.toFloat()
            val widthDm = DisplayMetrics()
            (getSystemService("window") as WindowManager).defaultDisplay.getRealMetrics(widthDm)
            widthPixels = widthDm.widthPixels.toFloat()
            return ((if (heightPixels > widthPixels) (heightPixels / widthPixels) else (widthPixels / heightPixels)) < 1.8f)
        }
        return false
    }
    
    fun applyStatusBarStyle()
    {
        // Does nothing unless MaterialBlur.canBlurStatusBar(this) holds.
        if(!MaterialBlur.canBlurStatusBar(this)){
            return
        }
        // 获取Window对象
        val window = window

        // 布局延伸到状态栏区域
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        // 设置状态栏颜色
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // The color is set here and then fetched again below to choose the icon style; both values
        // come from getStatusBarColor.
        window.statusBarColor = getStatusBarColor()

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val systemUiVisibility = window.decorView.systemUiVisibility
        var afterCalStatusBarColor = getStatusBarColor()

        // White sets the light-status-bar flag for dark icons, black clears it for light icons,
        // and transparent sets it. Any other color is judged by weighted brightness, 0.299R +
        // 0.587G + 0.114B over 255. For R51 G102 B153 that is about 0.363, and 1 - 0.363 = 0.637
        // reaches 0.6, so the flag is cleared for light icons.
        val newUiVisibility = when(afterCalStatusBarColor) {
            Color.WHITE -> {
                afterCalStatusBarColor = Color.WHITE
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            Color.BLACK -> {
                afterCalStatusBarColor = Color.BLACK
                systemUiVisibility and
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            Color.TRANSPARENT -> {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            else -> {
                // 计算明度
                val brightness = (Color.blue(afterCalStatusBarColor) * 0.114 +
                        (Color.green(afterCalStatusBarColor) * 0.587 +
                        Color.red(afterCalStatusBarColor) * 0.299)) / 255
                if (1-brightness >= 0.6) {
                    // 深色背景，使用浅色状态栏图标
                    systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                } else {
                    // 浅色背景，使用深色状态栏图标
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        }
        window.statusBarColor = afterCalStatusBarColor
        window.decorView.systemUiVisibility = newUiVisibility
        // On API 28 and above, the window attributes are adjusted for the orientation derived from
        // the cached insetsHelper rotation. The edited copy takes effect only through
        // setAttributes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            if(insetsHelper == null){
                insetsHelper = DarkModeHelper.calculateByActivity(this)
            }
            insetsHelper?.let {
                val params: WindowManager.LayoutParams = window.getAttributes()
                var windowOrientation = DarkModeHelper.getOrientationFromRotation(it.rotation)
                if(windowOrientation == Configuration.ORIENTATION_LANDSCAPE){
                    LayoutParamsHelper.applyLandscape(params)
                } else{
                    LayoutParamsHelper.applyPortrait(params)
                }
                window.setAttributes(params)
            }
        }
    }
    
    /**
     * ## Description 初始化
     *
     */
    fun initImmersionBar() = ImmersionBar.with(this, logTag)
        .fitsLayoutOverlapEnable(false)
        .statusBarColor(R.color.torviria_theme_background_color_white)
        .navigationBarColor(R.color.torviria_theme_background_color_white)
        .autoDarkModeEnable(true)
        .init()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Each field is compared with the snapshot and updated. A uiMode or width change fires its
        // hook, while an orientation change is only recorded. While changeItem is still null, the
        // ?. writes do nothing and both hooks fire.
        if (changeItem == null || changeItem!!.uiMode != newConfig.uiMode) {
            changeItem?.uiMode = newConfig.uiMode
            onUiModeChange()
        }
        if (changeItem == null || changeItem!!.orientation != newConfig.orientation) {
            changeItem?.orientation = newConfig.orientation
        }
        if (changeItem == null || changeItem!!.screenWidthDp != newConfig.screenWidthDp) {
            changeItem?.screenWidthDp = newConfig.screenWidthDp
            onScreenWidthChange()
        }
        // A ReloadTask with code 0 is posted 250 ms later after every configuration change,
        // whether or not anything differed.
        window?.decorView?.postDelayed(ReloadTask(this, 0), 250L)
    }

    open fun onUiModeChange() {}

    open fun onScreenWidthChange() {

    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // titleHidden is a constant true, so the title is always replaced before super.onCreate.
        if (titleHidden)
        {
            title = ","
        }
        if (isGuidePageActivity())
        {
            // Only the guide page observes the task-bar setting, on the main-thread handler. Other
            // activities leave taskBarObserver null and skip registration.
            taskBarObserver = FontWeightObserver(
                this,
                MainThreadPoster.handler,
                5,
            )
        }
        taskBarObserver?.let {
            this.contentResolver.registerContentObserver(
                Settings.System.getUriFor("pref_task_bar_visible_for_others"),
                false,
                it
            )
        }
        if (UiUtils.isFoldableProduct())
        {
            // 获取TaskBar显示状态
            taskBarShow = ScreenUtils.isTaskBarShown()
        }

        // 如果以前的状态存在就使用之前的状态
        savedInstanceState?.let {
            // A saved value overrides the one just read from ScreenUtils, so a recreated activity
            // keeps its earlier state. The key must match the one in onSaveInstanceState.
            taskBarShow = it.getBoolean("mTaskBarShow")
        }
        super.onCreate(savedInstanceState)
        // The action bar is hidden only on devices whose brand is neither of the two compared
        // here; setContentView uses the same brand test.
        if (Build.BRAND != "vivo" && Build.BRAND != "iQOO")
        {
            actionBar?.hide()
        }
        // The snapshot is read after super.onCreate so that onConfigurationChanged has a baseline
        // to compare against.
        changeItem = BaseAppCompatActivity.ChangeItem(
            this.resources.configuration.uiMode,
            this.resources.configuration.orientation,
            this.resources.configuration.screenWidthDp
        )
        hasCutout = GlobalThemeRes.isThemePresent(this)
    }

    override fun onDestroy()
    {
        super.onDestroy()
        ImmersionBar.destroy(this, logTag)
        // Cancels the scope's Job after super.onDestroy, stopping coroutines started through this
        // activity. If the context holds no Job, nothing is cancelled.
        coroutineContext[Job]?.cancel()
    }

    final override fun onDetachedFromWindow()
    {
        super.onDetachedFromWindow()
        taskBarObserver?.let {
            this.contentResolver.unregisterContentObserver(it)
        }
    }

    final override fun setContentView(layoutResID: Int)
    {
        super.setContentView(layoutResID)
        val isNotTerminal = Build.BRAND != "vivo" && Build.BRAND != "iQOO"
        // Edge-to-edge setup looks up the content view, so it follows super.setContentView. It
        // runs only on the other brands, and only while autoFitWindow is still true.
        if (isNotTerminal && autoFitWindow)
        {
            setupEdgeToEdge()
        }

    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        outState.putBoolean("mTaskBarShow", taskBarShow)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean)
    {
        super.onWindowFocusChanged(hasFocus)
        // Posted 300 ms later on every focus change, whether focus is gained or lost.
        window?.decorView?.postDelayed(ReloadTask(this, 1), 300L)
    }

    /**
     * ## Description 刷新底部按钮
     *
     * @param btnBottom
     */
    open fun refreshBottomBtn(btnBottom: View?)
    {
        btnBottom?.run {
            // The cast requires the button's parent to supply MarginLayoutParams. Each value
            // passed to UiUtils.scaleDensityPx is half of the written number; for example, 620f /
            // 2 = 310.
            val oldParams = this.layoutParams as ViewGroup.MarginLayoutParams
            if (ScreenUtils.isFoldedState())
            {
                oldParams.width = UiUtils.scaleDensityPx(620f / 2)

                oldParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                oldParams.bottomMargin =
                    if (taskBarShow)
                    {
                        UiUtils.scaleDensityPx(136f / 2)
                    } else
                    {
                        UiUtils.scaleDensityPx(96f / 2)
                    }
            } else
            {
                oldParams.width = UiUtils.scaleDensityPx(528f / 2)
                oldParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                val btnMarginBottom =
                    UiUtils.scaleDensityPx(56f / 2)
                val density = CommonApplication.getInstance().resources.displayMetrics.density
                val navBarHeight = if (ScreenUtils.hasNavigationBar(this@BaseActivity)) ScreenUtils.getNavBarHeightWithTaskBar().toFloat() else 0f
                // When unfolded, the nav bar height in pixels is turned into dp and rounded half
                // up before the scaled 28 is added. For example, 126 px at density 3 gives 42 +
                // 0.5, which truncates to 42. With no navigation bar, only the scaled margin
                // remains.
                oldParams.bottomMargin = ((navBarHeight / density) + 0.5f).toInt() + btnMarginBottom
            }
            // Reassigning the params makes the view request a new layout with the edited values.
            btnBottom.layoutParams = oldParams
            if (ScreenUtils.isFoldedState())
            {
                btnBottom.minimumHeight = UiUtils.scaleDensityPx(92f / 2)
            } else
            {
                btnBottom.minimumHeight = UiUtils.scaleDensityPx(92f / 2)
            }
        }

    }
    /**
     * ## Description 按深色模式设置内容背景色
     *
     * @param contentView
     */
    open fun setContentViewBackgroundColor(contentView: View)
    {
        // Named lightColor, but it holds black in dark mode and white otherwise.
        val lightColor = if (CommonUtils.isDarkMode(this))
        {
            ContextCompat.getColor(this, R.color.cm_black)
        } else
        {
            ContextCompat.getColor(this, R.color.cm_white)
        }

        contentView.setBackgroundColor(lightColor)
    }


}

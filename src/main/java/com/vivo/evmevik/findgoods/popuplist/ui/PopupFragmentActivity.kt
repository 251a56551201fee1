/*
 * Hosts the goods popup list in a full-window, undimmed activity whose panel gets a rounded
 * background and a width chosen by fold state. onCreate reads the system corner level into
 * cornerRadius, styles the panel and its transparent parent, puts a FindGoodListPopupFragment into
 * the container, and reserves top space for the status bar plus a header height.
 * updateWindowLayout and updateDialogWidth run again on every configuration change, so the window
 * stays match-parent and the panel width follows folding. A UI mode change replaces this activity
 * with a fresh instance that slides up from the bottom.
 */
package com.vivo.evmevik.findgoods.popuplist.ui

import app.face.ui.PopupListeners
import app.findgoods.popup.FindGoodListPopupFragment
import app.ui.BaseActivity
import ui.DownloadJob
import app.util.ScreenUtils
import app.util.ShapeDrawableHelper
import app.util.UiUtils
import app.util.VisionLog

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.torviria.core.utils.SystemTheme
import com.torviria.widget.dialog.R.dimen
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.findgoods.R
import com.vivo.evmevik.common.R as CommonR

import ui.chip.RoundOutlineProvider

import app.text.StringUtils

/**
 * 弹窗容器：承载 FindGoodListPopupFragment，按折叠/展开选择面板宽度。
 */
@Route(path = "/lib_common/PopupFragmentActivity")
class PopupFragmentActivity : BaseActivity(), DownloadJob {
    override val logTag: String
        get() = TAG

    /**
     * containerView holds the fragment and is clipped to a rounded outline, while panelView
     * carries the shape background and has the width set by updateDialogWidth.
     */
    private var containerView: ViewGroup? = null
    private var panelView: ViewGroup? = null
    @JvmField var panelParent: ViewGroup? = null
    /**
     * Corner radius in pixels; it stays 0 until onCreate fills it from the system corner level.
     */
    @JvmField var cornerRadius = 0
    private var popupBackground: ShapeDrawableHelper? = null

    /**
     * Runs once the decor view is attached, when its layout params are the window's
     * WindowManager.LayoutParams that updateWindowLayout casts to and rewrites.
     */
    override fun onAttachedToWindow() {
        val mConfiguration = resources?.configuration
        updateWindowLayout()
    }

    /**
     * Rotating, folding or unfolding re-stretches the window and re-picks the panel width; before
     * onCreate assigns panelView, the width step changes nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateWindowLayout()
        updateDialogWidth()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val brand = Build.BRAND
        // The action bar is hidden on every device whose brand matches neither of the two listed
        // strings.
        if (brand != "vivo" && brand != "iQOO") {
            actionBar?.hide()
        }
        setContentView(R.layout.cm_activity_popup_fragment)
        // A dim amount of 0 removes the scrim behind the window; the parent is made transparent
        // below, so only the panel is visible.
        window.setDimAmount(0f)
        val popupListFragment = FindGoodListPopupFragment()
        SystemTheme.readSystemTheme()
        val radiusLevel = SystemTheme.filletLevel
        // The default radius is 30 dp rounded to pixels, for example density 3.0 gives 3 × 30 +
        // 0.5 = 90.5, which truncates to 90 px.
        cornerRadius =
            (StringUtils.getDisplayMetrics(CommonApplication.Companion).density * (30f) + 0.5f).toInt()
        try {
            // Levels 0 to 3 select corner dimensions 1 to 4, and any other level recomputes the 30
            // dp default; a failed resource lookup is only logged and keeps the value already set.
            when (radiusLevel) {
                0 -> cornerRadius = CommonApplication.getApplication2().getResources()
                    .getDimensionPixelSize(dimen.torviria_dialog_corner_radius_level_1_rom14_0)

                1 -> cornerRadius = CommonApplication.getApplication2().getResources()
                    .getDimensionPixelSize(dimen.torviria_dialog_corner_radius_level_2_rom14_0)

                2 -> cornerRadius = CommonApplication.getApplication2().getResources()
                    .getDimensionPixelSize(dimen.torviria_dialog_corner_radius_level_3_rom14_0)

                3 ->
                    cornerRadius = CommonApplication.getApplication2()
                        .getResources()
                        .getDimensionPixelSize(dimen.torviria_dialog_corner_radius_level_4_rom14_0)

                else -> {
                    // 未匹配到圆角等级时使用默认圆角
                    cornerRadius =
                        (CommonApplication.getApplication2().resources.displayMetrics.density * (30f) + 0.5f).toInt()
                }
            }
        } catch (e: Exception) {
            VisionLog.error(TAG, e.message)
        }
        popupListFragment.cornerRadius = cornerRadius
        popupBackground = ShapeDrawableHelper()

        panelView = findViewById<View>(R.id.container_panel) as ViewGroup
        // updateDialogWidth needs panelView to be found first, because it does nothing while
        // panelView is null.
        updateDialogWidth()
        panelParent = panelView?.getParent() as ViewGroup
        // With clipping off, the panel's drawing may spill past the parent's bounds and padding.
        panelParent?.setClipChildren(false)
        panelParent?.setClipToPadding(false)
        panelParent?.setBackgroundColor(
            ContextCompat.getColor(CommonApplication.getApplication2(), CommonR.color.cm_transparent)
        )
        if (panelView != null) {
            panelView!!.setBackground(popupBackground?.obtainShapeDrawable())
        }
        containerView = findViewById<View>(R.id.container) as ViewGroup
        // Clipping to the outline makes the fragment content follow the container's rounded
        // corners.
        containerView?.setOutlineProvider(RoundOutlineProvider(this, 4))
        containerView?.setClipToOutline(true)
        // commitNow attaches the fragment synchronously, so it is in place before onCreate
        // continues.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.container, FindGoodListPopupFragment()
                )
                .commitNow()
        } else {
            // On recreation, if the last restored fragment is the popup fragment, the first
            // restored one is removed and a new popup fragment is added.
            val fragmentManager = supportFragmentManager
            val activeFragments = fragmentManager.fragments
            val last = activeFragments.last()
            if (last is FindGoodListPopupFragment) {
                // 重建时用新的弹窗 Fragment 替换已恢复的实例
                fragmentManager.beginTransaction()
                    .remove(
                        activeFragments[0]
                    )
                    .add(
                        R.id.container, FindGoodListPopupFragment()
                    )
                    .commitNow()
            }
        }

        val navigationHeight: Int
        val statusBarHeight: Int = ScreenUtils.getStatusBarHeight()
        // The header allowance is 90 scaled units on API 36 and above and 82 below; for example, a
        // 96 px status bar plus a 246 px allowance gives 342 px.
        if (Build.VERSION.SDK_INT >= 36) {
            navigationHeight = UiUtils.scaleDensityPx(90f)
        } else {
            navigationHeight = UiUtils.scaleDensityPx(82f)
        }
        val height = statusBarHeight + navigationHeight
        // 面板顶部预留状态栏与顶部区域的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ViewCompat.setOnApplyWindowInsetsListener(
                window.decorView,
                PopupListeners(this, height)
            )
        } else {
            panelParent?.setPadding(0, height, 0, UiUtils.scaleDensityPx(28.0f))
        }
    }

    /**
     * Finishing and restarting rebuilds every view with the new theme resources; any failure is
     * only logged.
     */
    override fun onUiModeChange() {
        try {
            finish()
            val intent = Intent(this, PopupFragmentActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.retech_page_from_bottom, R.anim.retech_page_stay)
        } catch (e: Exception) {
            VisionLog.error(TAG, "startPopupFragmentActivity error: $e")
        }
    }

    /**
     * The value -1 is MATCH_PARENT, so the window fills the screen horizontally centred, and
     * updateViewLayout applies the change to the attached window.
     */
    fun updateWindowLayout() {
        val decorView: View = window.decorView
        val layoutParams = decorView.getLayoutParams() as WindowManager.LayoutParams
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        layoutParams.width = -1
        layoutParams.height = -1
        windowManager.updateViewLayout(decorView, layoutParams)
    }

    /**
     * The folded state uses the narrower "_m" width dimension, and other states use the regular
     * dialog width. The cast needs the panel's parent to be a LinearLayout.
     */
    fun updateDialogWidth() {
        // 折叠态与展开态使用不同的面板宽度
        val layoutParams: LinearLayout.LayoutParams?
        if (panelView != null) {
            layoutParams = panelView!!.getLayoutParams() as LinearLayout.LayoutParams?
        } else {
            layoutParams = null
        }
        if (ScreenUtils.isFoldedState()) {
            if (layoutParams != null) {
                layoutParams.width =
                    CommonApplication.getApplication2().getResources()
                        .getDimensionPixelSize(R.dimen.torviria_dialog_width_m)
            }
        } else {
            if (layoutParams != null) {
                layoutParams.width =
                    CommonApplication.getApplication2().getResources()
                        .getDimensionPixelSize(R.dimen.torviria_dialog_width)
            }
        }
        if (panelView != null) {
            panelView!!.setLayoutParams(layoutParams)
        }
    }

    /**
     * Ignores the view passed in.
     */
    override fun setFragmentView(view: View?) {
    }

    companion object {
        private const val TAG = "PopupFragmentActivity"
    }
}

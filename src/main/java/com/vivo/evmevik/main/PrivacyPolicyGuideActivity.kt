/*
 * Shows the privacy consent screen through a VPrivacyComplianceView, filled with app icon, name,
 * slogan, button labels and an agreement text whose statement title is a clickable link. The
 * is_from_in_screen extra read in onCreate sets jumpToFace, and that decides what finishFlow does:
 * return RESULT_OK with an agreement flag to the caller, or finish every task of the app. System
 * bar layout and colours are applied in onCreate and again on each configuration change, and they
 * depend on fold state and night mode. Back presses go to finishFlow, and UI mode changes refresh
 * the layout.
 */
package com.vivo.evmevik.main

import app.compat.StringLogHelper
import privacy.UiModeListener
import app.ui.BaseActivity
import app.util.ClickableLinkMovementMethod
import app.util.InsetsAndResultAdapter
import app.util.ResourceUtils
import app.util.ScreenUtils
import app.util.TextClickablePair
import app.util.VisionLog
import main.guide.PrivacyPolicyLinkSpan as PrivacyLinkSpan
import guide.StatusBarColorUpdater
import theme.NightModeHelper

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.torviria.widget.privacycompliance.VPrivacyComplianceView
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R as CommonR

@Route(path = "/module_main/PrivacyPolicyGuideActivity")
class PrivacyPolicyGuideActivity : BaseActivity(), UiModeListener {
    /**
     * Every use of complianceView is null-checked, so a layout without the view leaves the screen
     * empty instead of crashing.
     */
    @JvmField var complianceView: VPrivacyComplianceView? = null
    private var titleView: TextView? = null
    private var sloganView: TextView? = null
    /**
     * Stays false unless the launching intent carries is_from_in_screen set to true; finishFlow
     * reads it.
     */
    var jumpToFace: Boolean = false

    override val logTag: String
        get() = "PrivacyPolicyGuideActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VisionLog.debug("PrivacyPolicyGuideActivity", "onCreate")

        setContentView(R.layout.activity_privacy_policy_guide)
        NightModeHelper.isNightMode()
        // If reading the intent throws, the error is logged and jumpToFace keeps its default of
        // false.
        try {
            if (getIntent() != null) {
                val intent = getIntent()
                this.jumpToFace = intent.getBooleanExtra("is_from_in_screen", false)
            }
        } catch (e: Exception) {
            StringLogHelper.logErrorWithMessage(
                e,
                StringBuilder("getIntent exception:"),
                "PrivacyPolicyGuideActivity"
            )
        }
        StringLogHelper.logBoolMessageVerbose(
            StringBuilder("isJumpToFace:"),
            this.jumpToFace,
            "PrivacyPolicyGuideActivity"
        )

        //适配隐私界面
        this.complianceView = findViewById<VPrivacyComplianceView>(R.id.privacyComplianceView)
        NightModeHelper.setNightComposeMode(0, this.titleView)
        NightModeHelper.setNightComposeMode(0, this.sloganView)
        // A missing compliance view passes null for its state text and buttons instead of
        // dereferencing it.
        NightModeHelper.setNightComposeMode(
            0,
            if (this.complianceView == null) null else this.complianceView!!.getPrivacyStateView()
        )
        NightModeHelper.setNightComposeMode(
            0,
            if (this.complianceView == null) null else this.complianceView!!.getPositiveButton()
        )
        NightModeHelper.setNightComposeMode(
            0,
            if (this.complianceView == null) null else this.complianceView!!.getNegativeButton()
        )

        // This TextView is never added to the layout; it only builds the styled text that
        // setPrivacyState later receives.
        val textView = TextView(this)
        val stringRes = if ("vivo" == "builtin") {
            CommonR.string.cm_guide_agreement_and_privacy_builtin
        } else {
            CommonR.string.cm_guide_agreement_and_privacy
        }
        val colorBlue = ResourceUtils.getFollowOSColor(CommonR.color.cm_app_theme_color)
        val part1 = getString(CommonR.string.cm_agreement_and_privacy_statement_title_part1)
        val privacyLink = PrivacyLinkSpan()
        // The pair ties the statement-title text to the link span that buildClickableSpannable
        // combines with the OS-following theme colour.
        val clickPair1 = TextClickablePair(part1, privacyLink)

        val text = ResourceUtils.buildClickableSpannable(
            ResourceUtils.getString(stringRes),
            colorBlue,
            clickPair1
        )
        // A transparent highlight avoids a coloured block on tap, and the link movement method is
        // what lets the clickable span receive touches.
        textView.highlightColor = Color.TRANSPARENT
        val movementMethod = ClickableLinkMovementMethod.getInstance()
        textView.movementMethod = movementMethod
        textView.text = text

        if (this.complianceView != null) {
            //隐私协议的APP icon
            this.complianceView!!.setAppIcon(CommonR.drawable.cm_ic_app_launcher)
        }
        if (this.complianceView != null) {
            this.complianceView!!.setAppName(getString(CommonR.string.cm_app_name))
        }

        if (this.complianceView != null) {
            this.complianceView!!.setPrivacyState(textView.text)
        }
        if (this.complianceView != null) {
            this.complianceView!!.setAppSlogan(getString(CommonR.string.cm_app_slogan))
        }
        if (this.complianceView != null) {
            this.complianceView!!.setNegativeButtonText(getString(CommonR.string.cm_disagree))
        }
        if (this.complianceView != null) {
            this.complianceView!!.setPositiveButtonText(getString(CommonR.string.cm_agree))
        }
        if (this.complianceView != null) {
            // The activity itself serves as the view's responsive helper.
            this.complianceView!!.responsiveHelper = this
        }
        if (this.complianceView != null) {
            this.complianceView!!.setNotImmersion(true)
        }

        this.titleView = if (this.complianceView == null) null else this.complianceView!!.getAppName()
        this.sloganView =
            if (this.complianceView == null) null else this.complianceView!!.getAppSlogan()

        // Bar setup must run after the view is filled; both steps run again from
        // onConfigurationChanged.
        updateSystemBarAppearance()
        applySystemBarColors()
        // The callback is created enabled, so every back press runs finishFlow instead of the
        // default back handling.
        getOnBackPressedDispatcher().addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishFlow()
            }
        })
        refreshLayout()
    }

    override fun onResume() {
        super.onResume()
        VisionLog.debug("PrivacyPolicyGuideActivity", "onResume")
    }

    override fun onUiModeChange() {
        //适配隐私界面
        refreshLayout()
    }

    /**
     * Every focus change, gained or lost, calls startAnimation on the compliance view.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        this.complianceView?.startAnimation()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateSystemBarAppearance()
        applySystemBarColors()
    }

    /**
     * When the screen was opened from in-screen, it returns RESULT_OK with the agreement flag set
     * to true. Otherwise it finishes and removes every app task listed by ActivityManager, this
     * one included; nothing happens if the application context is null.
     */
    fun finishFlow() {
        if (jumpToFace) {
            val intent = Intent()
            intent.putExtra("is_click_positive_agree_privacy_policy", true)
            setResult(RESULT_OK, intent)
            finish()
        } else {
            val appCtx = applicationContext
            appCtx?.let { ctx ->
                val manager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                for (task in manager.appTasks) {
                    task.finishAndRemoveTask()
                }
            }
        }
    }

    /**
     * Both branches are the same except for the second StatusBarColorUpdater argument: 0 when
     * folded and 1 otherwise. From API 30, an insets listener feeds the updater. Below that, the
     * navigation bar height is passed directly, and 0 is replaced by 1, so a device without
     * virtual keys calls invoke(1), while a 120 px bar calls invoke(120).
     */
    fun updateSystemBarAppearance() {
        if (ScreenUtils.isFoldedState()) {
            val window = getWindow()
            val block = StatusBarColorUpdater(this, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val decorView = window.decorView
                ViewCompat.setOnApplyWindowInsetsListener(
                    decorView,
                    InsetsAndResultAdapter(block)
                )
            } else {
                val navBarHeight =
                    if (ScreenUtils.isSupportVirtualKey(window.getContext())) {
                        ScreenUtils.getNavBarHeightWithTaskBar()
                    } else {
                        0
                    }
                val height: Int = navBarHeight
                if (height == 0) {
                    block.invoke(1)
                } else {
                    block.invoke(height)
                }
            }
        } else {
            val window = getWindow()
            val block = StatusBarColorUpdater(this, 1)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val decorView = window.decorView
                ViewCompat.setOnApplyWindowInsetsListener(
                    decorView,
                    InsetsAndResultAdapter(block)
                )
            } else {
                val navBarHeight =
                    if (ScreenUtils.isSupportVirtualKey(window.getContext())) {
                        ScreenUtils.getNavBarHeightWithTaskBar()
                    } else {
                        0
                    }
                val height: Int = navBarHeight
                if (height == 0) {
                    block.invoke(1)
                } else {
                    block.invoke(height)
                }
            }
        }
    }

    /**
     * Forcing non-fullscreen and drawing system bar backgrounds lets the status and navigation bar
     * colours take effect. The layout flags let content extend under the bars, and in day mode the
     * light flags switch bar icons to dark.
     */
    fun applySystemBarColors() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val vis = if (NightModeHelper.isNightMode())
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        else
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)

        val colorTransparent = ContextCompat.getColor(
            CommonApplication.getApplication2(), R.color.transparent
        )
        window.statusBarColor = colorTransparent
        window.decorView.systemUiVisibility = vis

        // The navigation bar and the decor background always share one colour: black in night mode
        // and white otherwise.
        val decor = getWindow().getDecorView() as ViewGroup
        if (NightModeHelper.isNightMode()) {
            window.navigationBarColor = ContextCompat.getColor(
                CommonApplication.getApplication2(),
                R.color.theme_color_black
            )
            decor.setBackgroundColor(
                ContextCompat.getColor(
                    CommonApplication.getApplication2(),
                    R.color.theme_color_black
                )
            )
        } else {
            window.navigationBarColor = ContextCompat.getColor(
                CommonApplication.getApplication2(),
                R.color.theme_color_white
            )
            decor.setBackgroundColor(
                ContextCompat.getColor(
                    CommonApplication.getApplication2(),
                    R.color.theme_color_white
                )
            )
        }
    }
}

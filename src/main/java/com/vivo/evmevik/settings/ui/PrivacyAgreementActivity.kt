/*
 * Shows a privacy agreement page whose start URL depends on the locale and on whether the package
 * name ends in "builtin". shouldOverrideUrl accepts only the two URLs of the current locale group.
 * Inflating the expand stub adds a license layout with a revoke button and a divider.
 * setPageStatus hides that layout during error and loading states and otherwise lets
 * updateRevokeVisibility decide. loadContent injects stylesheets chosen by device form and layout
 * mode, plus a dark sheet in dark mode. Opening the page cancels the exit timer, and closing it
 * starts the timer again only if chatAgreed is true.
 */
package com.vivo.evmevik.settings.ui

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.ContextHost
import com.alibaba.android.arouter.facade.annotation.Route
import com.torviria.widget.button.VButton
import com.tencent.mmkv.MMKV
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R.dimen
import com.vivo.evmevik.settings.R
import app.compat.StringLogHelper
import app.monitor.ExitChecker
import app.evmevik.EvmeVikHelper
import androidx.core.content.ContextCompat as ColorResolver
import app.flags.ScreenLayoutMode
import app.util.SystemUtils
import app.util.CommonUtils as ThemeUtils
import app.util.VisionLog
import findgoods.adapter.ItemClickListener

@Route(path = "/module_settings/privacy_agreement_activity")
class PrivacyAgreementActivity : ContextHost() {
    override val logTag: String
        get() = "PrivacyAgreementActivity"

    /**
     * Reapplies the revoke layout background and the divider color from resources so they follow
     * the configuration now in effect. Both steps do nothing before the stub has been inflated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val agreementView = this.agreementView
        if (agreementView != null) {
            val mBtnRevokeLayout =
                agreementView.findViewById<View?>(R.id.mBtnRevokeLayout)
            if (mBtnRevokeLayout != null) {
                mBtnRevokeLayout.setBackgroundColor(
                    ColorResolver.getColor(
                        CommonApplication.getApp(),
                        R.color.cm_guide_page_bg_color
                    )
                )
            }
        }
        if (agreementView != null) {
            val mBtnRevokeLine =
                agreementView.findViewById<View?>(R.id.mBtnRevokeLine)
            if (mBtnRevokeLine != null) {
                EvmeVikHelper.setNightMode(0, mBtnRevokeLine)
                mBtnRevokeLine.setBackgroundColor(
                    ColorResolver.getColor(
                        CommonApplication.getApp(),
                        R.color.torviria_top_divider_color
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The timer stays cancelled while this page is open, and onDestroy decides whether it
        // starts again.
        ExitChecker.cancelTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // chatAgreed is read nowhere else in this class, so its lazy initializer runs here, at
        // teardown.
        if (this.chatAgreed.value) {
            ExitChecker.startTimer()
        }
    }

    /**
     * A showing dialog is dismissed, then any non-null dialog is shown again before recreate. A
     * failure in either step is logged rather than thrown.
     */
    override fun onScreenWidthChange() {
        val dialog = this.dialog
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss()
            } catch (e: java.lang.Exception) {
                VisionLog.errorWithThrowable("DialogUtil", "dismissDialog: ", e)
            }
        }
        if (dialog != null) {
            try {
                dialog.show()
            } catch (e2: java.lang.Exception) {
                VisionLog.errorWithThrowable("DialogUtil", "showDialog: ", e2)
            }
        }
        recreate()
    }

    override fun onUiModeChange() {
        recreate()
    }

    /**
     * Returns true only for the builtin or non-builtin URL of the current locale group, and the
     * groups match getStartUrl. "en_CN" and "en_US" accept the default pair. Another locale, such
     * as "fr_FR", returns false even though getStartUrl gives it that same default pair.
     */
    override fun shouldOverrideUrl(url: String): Boolean {
        when (this.locale) {
            "zh_CN", "zh_CN_#Hans" -> return "https://site.example/health/wk241122951fd139" == url || "https://site.example/health/wk24112644aa47ce" == url
            "en_CN", "en_US" -> return "https://site.example/health/wk241125330d1f02" == url || "https://site.example/health/wk2411262be33b61" == url
            "zh_TW", "zh_TW_#Hant" -> return "https://site.example/health/wk241125ec687477" == url || "https://site.example/health/wk2411265a4ca503" == url
            "zh_HK", "zh_HK_#Hant", "zh_CN_#Hant" -> return "https://site.example/health/wk241125a4414fe2" == url || "https://site.example/health/wk24112628fd8f63" == url
            else -> return false
        }
    }

    /**
     * Chooses the locale group first, then the builtin or non-builtin URL. For example, zh_TW with
     * a package ending in "builtin" gets the second zh_TW URL. "zh_CN_#Hant" belongs to the Hong
     * Kong group, not the zh_CN group.
     */
    override fun getStartUrl(): String {
        val isBuiltInVersion =
            CommonApplication.getApp().getPackageName().endsWith("builtin")
        StringLogHelper.logWithSuffix(
            "getUrl isBuiltInVersion:" + isBuiltInVersion + " locale: ",
            this.locale,
            "PrivacyAgreementActivity"
        )
        when (this.locale) {
            "zh_CN", "zh_CN_#Hans" -> {
                val url: StringBuilder?
                if (!isBuiltInVersion) {
                    url = StringBuilder("https://site.example/health/wk241122951fd139")
                } else {
                    url = StringBuilder("https://site.example/health/wk24112644aa47ce")
                }
                return url.toString()
            }

            "zh_TW", "zh_TW_#Hant" -> {
                val url2: StringBuilder?
                if (!isBuiltInVersion) {
                    url2 = StringBuilder("https://site.example/health/wk241125ec687477")
                } else {
                    url2 = StringBuilder("https://site.example/health/wk2411265a4ca503")
                }
                return url2.toString()
            }

            "zh_HK", "zh_HK_#Hant", "zh_CN_#Hant" -> {
                val url3: StringBuilder?
                if (!isBuiltInVersion) {
                    url3 = StringBuilder("https://site.example/health/wk241125a4414fe2")
                } else {
                    url3 = StringBuilder("https://site.example/health/wk24112628fd8f63")
                }
                return url3.toString()
            }

            else -> {
                val url4: StringBuilder?
                if (!isBuiltInVersion) {
                    url4 = StringBuilder("https://site.example/health/wk241125330d1f02")
                } else {
                    url4 = StringBuilder("https://site.example/health/wk2411262be33b61")
                }
                return url4.toString()
            }
        }
    }

    /**
     * When the stub is null or has no parent, the stub itself is stored as agreementView.
     * Otherwise the license layout is inflated and starts hidden.
     */
    override fun onExpandViewInflated(stub: ViewStub?) {
        if (stub == null || stub.getParent() == null) {
            this.agreementView = stub
        } else {
            stub.setLayoutResource(R.layout.settings_license_layout)
            val inflated = stub.inflate()
            this.agreementView = inflated
            if (inflated != null) {
                inflated.setVisibility(View.GONE)
            }
        }
        val agreementView = this.agreementView
        if (agreementView != null) {
            // Shown and anchored above bottomSpace. The cast requires the view's parent to be a
            // ConstraintLayout.
            agreementView.setVisibility(View.VISIBLE)
            val lp =
                agreementView.getLayoutParams() as ConstraintLayout.LayoutParams
            lp.bottomToTop = R.id.bottomSpace
            agreementView.setLayoutParams(lp)
            val mBtnRevoke =
                agreementView.findViewById<VButton?>(R.id.mBtnRevoke)
            if (mBtnRevoke != null) {
                // Revoke taps go to an ItemClickListener built with 10 and this activity.
                mBtnRevoke.setOnClickListener(
                    ItemClickListener(
                        10,
                        this
                    )
                )
            }
            val mBtnRevokeLine =
                agreementView.findViewById<View?>(R.id.mBtnRevokeLine)
            if (mBtnRevokeLine != null) {
                EvmeVikHelper.setNightMode(0, mBtnRevokeLine)
                mBtnRevokeLine.setBackgroundColor(
                    ColorResolver.getColor(
                        CommonApplication.getApp(),
                        R.color.torviria_top_divider_color
                    )
                )
            }
        }
    }

    /**
     * On a pad, a sheet is injected only in portrait or landscape full screen, and other layout
     * modes get none. On a foldable, the grid sheet is used when unfolded and the plain one when
     * folded. Other devices get the base sheet. The dark sheet is injected after the layout sheet.
     */
    override fun loadContent() {
        if (S4.SystemUtils.isPad) {
            if (SystemUtils.getWindowLayoutMode(this) == ScreenLayoutMode.PORTRAIT_FULL_SCREEN) {
                injectCssFromRaw(R.raw.licence_pad)
            }
            if (SystemUtils.getWindowLayoutMode(this) == ScreenLayoutMode.LANDSCAPE_FULL_SCREEN) {
                injectCssFromRaw(R.raw.licence_pad_landspace)
            }
        } else {
            if (S4.SystemUtils.isFoldable) {
                if (!app.util.ScreenUtils.isFoldedState()) {
                    injectCssFromRaw(R.raw.licence_nex_grid)
                } else {
                    injectCssFromRaw(R.raw.licence_nex)
                }
            } else {
                injectCssFromRaw(R.raw.licence)
            }
        }
        if (ThemeUtils.isDarkMode(this)) {
            injectCssFromRaw(R.raw.licence_dark)
        }
    }

    /**
     * Error, loading and no-connection states hide the revoke layout. Every other state calls
     * updateRevokeVisibility, and the status view is updated last in every case.
     */
    override fun setPageStatus(status: String) {
        when (status) {
            "status_server_error", "status_loading", "status_net_no_connect" -> {
                val agreementView = this.agreementView
                val mBtnRevokeLayout =
                    if (agreementView != null) agreementView.findViewById<View?>(R.id.mBtnRevokeLayout) else null
                if (mBtnRevokeLayout != null) {
                    mBtnRevokeLayout.setVisibility(View.GONE)
                }
            }
            else -> {
                updateRevokeVisibility()
            }
        }
        this.statusView?.status = status
    }

    /**
     * Sets equal start and end margins on gridLayout from the card outer offset dimension,
     * resolved through the application's resources.
     */
    fun applyMargins() {
        val contentView = this.gridLayout
        if (contentView != null) {
            val statusMarginLp = contentView.getLayoutParams() as ViewGroup.MarginLayoutParams
            val cardMargin = dimen.torviria_card_outer_offset_rom15_0
            statusMarginLp.setMarginStart(
                CommonApplication.getApp()
                    .getResources().getDimensionPixelSize(cardMargin)
            )
            statusMarginLp.setMarginEnd(
                CommonApplication.getApp()
                    .getResources().getDimensionPixelSize(cardMargin)
            )
            contentView.setLayoutParams(statusMarginLp)
        }
    }

    /**
     * Shows the revoke layout (0 is View.VISIBLE) only when MMKV's c call for the chat-version
     * key, with default false, yields true. Otherwise it hides the layout. Unlike the lazy
     * chatAgreed, it calls c again each time.
     */
    fun updateRevokeVisibility() {
        val chatAgreed = MMKV.defaultMMKV()
            .c("agreement_and_privacy_agree_chat_version", false)
        val agreementView = this.agreementView
        val mBtnRevokeLayout =
            if (agreementView != null) agreementView.findViewById<View?>(R.id.mBtnRevokeLayout) else null
        if (mBtnRevokeLayout != null) {
            mBtnRevokeLayout.setVisibility(if (chatAgreed) 0 else 8)
        }
    }

    /**
     * onScreenWidthChange dismisses and re-shows this dialog. Nothing in this class assigns it.
     */
    @JvmField var dialog: Dialog? = null

    /** Withdraws the general agreement that AgreementCallback stores when the user consents. */
    fun cancelAgreement() {
        // Uses the general agreement key, which is separate from the chat-version key that
        // controls the revoke button.
        MMKV.defaultMMKV().encode("agreement_and_privacy_agree", false)
    }
    var agreementView: View? = null

    // Read once when the page closes, to decide whether the exit timer resumes
    val chatAgreed: Lazy<Boolean> = lazy {
        MMKV.defaultMMKV().c("agreement_and_privacy_agree_chat_version", false)
    }
}

/*
 * Shows the privacy agreement screen with a button for revoking consent. onCreate sets up the
 * system bars, lifts the revoke button above the navigation bar, renders the HTML title and body
 * strings, and wires click and accessibility handlers on the back icon and the revoke button.
 * onResume then shows the revoke button only while the stored agreement flag is true. Because of
 * this, the button's visibility follows that flag each time the screen returns to the foreground,
 * not just at creation.
 */
package com.vivo.visionaid.settings.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.ui.handlers.ConfirmClickListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.mmkv.MMKV
import com.vivo.visionaid.R
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.theme.ImmersionBar
import k4.PrivacyAgreementClickListener
import u3.AccessibilityActionDelegate

@Route(path = "/module_settings/privacy_agreement_activity")
class PrivacyAgreementActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity_privacy_agreement)
        val titleView: View = findViewById(R.id.titleBar)
        val mBarParams: ImmersionBar = ImmersionBar.with(this)
            .titleBar(titleView, false)
            .transparentBar()
            .statusBarColorInt(Color.WHITE)
            .navigationBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .autoDarkModeEnable(true)
        mBarParams.init()
        // The bottom margin is set to the navigation bar height only when the button's params
        // support margins; reassigning layoutParams makes the view pick up the change.
        findViewById<View>(R.id.btn_revoke_the_consent_privacy_policy)?.let { revokeButton ->
            val params = revokeButton.layoutParams
            val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
            if (params is ViewGroup.MarginLayoutParams) {
                params.bottomMargin = navigationBarHeight
            }
            revokeButton.layoutParams = params
        }

        val serviceAgreementTitle: TextView = findViewById(R.id.tv_service_agreement_title)
        // FROM_HTML_MODE_COMPACT renders the markup in the string resources as styled text; this
        // Html.fromHtml overload needs API level 24.
        serviceAgreementTitle.text = Html.fromHtml(
            CommonApplication.getInstance().resources.getString(R.string.cm_privacy_agreement_title_text), Html.FROM_HTML_MODE_COMPACT)

        val serviceAgreementContent: TextView = findViewById(R.id.tv_service_agreement_content)
        serviceAgreementContent.text = Html.fromHtml(
            CommonApplication.getInstance().resources.getString(R.string.cm_privacy_agreement_content), Html.FROM_HTML_MODE_COMPACT)

        findViewById<AppCompatImageView>(R.id.ivTitleBack)?.let { back ->
            back.setOnClickListener(PrivacyAgreementClickListener(this, 0))
        }
        findViewById<TextView>(R.id.btn_revoke_the_consent_privacy_policy).let {
            it.setOnClickListener(ConfirmClickListener(this, 3))
        }
        findViewById<AppCompatImageView>(R.id.ivTitleBack)?.let {
            ViewCompat.setAccessibilityDelegate(
                it,
                AccessibilityActionDelegate(
                    null,
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK,
                        CommonApplication.getInstance().resources.getString(R.string.cm_to_use)
                    )
                )
            )
        }

        // This replaces the PrivacyAgreementClickListener with argument 0 set earlier, so back
        // clicks use argument 1.
        findViewById<AppCompatImageView>(R.id.ivTitleBack)?.setOnClickListener(PrivacyAgreementClickListener(this, 1))
    }

    /**
     * Reads agreement_and_privacy_agree via b() with a default of false, so a missing key hides
     * the button; GONE also removes it from the layout.
     */
    fun refreshRevokeButtonVisibility() {
        val agree: Boolean = MMKV.defaultMMKV().b("agreement_and_privacy_agree", false)
        val revokeButton = findViewById<TextView>(R.id.btn_revoke_the_consent_privacy_policy)
        revokeButton.visibility = if(!agree) View.GONE else View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        refreshRevokeButtonVisibility()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

/*
 * Shows a speech-rate settings screen. onCreate sets up a white, transparent system bar around the
 * title bar. It fills a vertical RecyclerView with a SpeechRateAdapter seeded from a value in the
 * default MMKV store, styles the title font and configures the back icon. The back icon's click
 * listener is assigned twice, and only the last assignment takes effect.
 */
package com.vivo.visionaid.settings.ui

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.ActivityClickListener
import app.ui.handlers.ConfirmClickListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.tencent.mmkv.MMKV
import com.vivo.visionaid.R
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.theme.ImmersionBar
import g3.FontUtils
import app.settings.tts.SpeechRateAdapter
import u3.AccessibilityActionDelegate

@Route(path = "/module_settings/adjust_speech_rate_activity")
class AdjustSpeechRateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity_adjust_speech_rate)
        // The chain only configures the bar; the init() call below applies it.
        val mBarParams: ImmersionBar = ImmersionBar.with(this)
            .titleBar(findViewById<AppBarLayout>(R.id.titleBar), false)
            .transparentBar()
            .fitsLayoutOverlapEnable(true)
            .statusBarColorInt(Color.WHITE)
            .navigationBarDarkIcon(true)
            .autoDarkModeEnable(true)
        mBarParams.init()
        findViewById<AppCompatImageView>(R.id.ivTitleBack)?.let { back ->
            back.setOnClickListener(ActivityClickListener(this, 1))
        }
        // The adapter's starting value comes from MMKV's c() and is narrowed with toInt().
        val mRecyclerViewAdapter = SpeechRateAdapter(MMKV.defaultMMKV().c().toInt())
        // A layout manager is needed for the RecyclerView to lay out the adapter's rows; without
        // one no items are shown.
        findViewById<RecyclerView>(R.id.rcvSpeechRate)?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))

        findViewById<RecyclerView>(R.id.rcvSpeechRate)?.setAdapter(mRecyclerViewAdapter)
        findViewById<AppCompatTextView>(R.id.tvTitle)?.let {
            FontUtils.setFontStyle(it, "VIVO_75")
        }
        // Accessibility services announce the back icon's click action with the cm_to_use string
        // as its label.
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
        // setOnClickListener replaces the ActivityClickListener set above, so clicks reach
        // ConfirmClickListener with argument 2.
        findViewById<AppCompatImageView>(R.id.ivTitleBack)?.setOnClickListener(ConfirmClickListener(this, 2))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

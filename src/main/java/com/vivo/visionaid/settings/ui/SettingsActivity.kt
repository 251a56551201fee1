/*
 * Builds the settings screen: it sets up immersive bars and fonts, adds margins for the status and
 * navigation bars, shows the installed version, and gives each row a click listener and an
 * accessibility delegate with a spoken click action. The flash switch's drawable and description
 * come from a stored flag when the screen is created. The speech-rate row's spoken action is
 * rebuilt in onResume. reportDarkLightSwitch fills in a tracking event with the given switch
 * status and sends it.
 */
package com.vivo.visionaid.settings.ui

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.ui.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.tencent.mmkv.MMKV
import com.vivo.upgradelibrary.UpgrageModleHelper
import com.vivo.visionaid.R
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.theme.ImmersionBar
import font.setFont
import settings.FlashToggleListener
import settings.NavigationClickListener
import settings.SettingsClickListener
import speed.SpeedRateCache.SpeedRateEntry
import tracking.EventRegistry
import app.vision2.DescriptionAccessibilityDelegate
import app.vision2.ListAccessibilityDelegate
import app.vision2.ResourceUtils

@Route(path = "/module_settings/settings_activity")
class SettingsActivity : BaseActivity() {

    val permissions = arrayListOf<String>(
        Manifest.permission.READ_PHONE_STATE
    )

    companion object {
        // Index passed to SettingsClickListener by the back arrow; the check-update row passes 1
        // instead.
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleBar: AppBarLayout? = findViewById(R.id.titleBar)
        // Configures a transparent, white status bar with dark navigation icons and dark-mode
        // adaptation, with titleBar as the view kept clear of the status bar.
        ImmersionBar.with(this).titleBar(titleBar, false).transparentBar().fitsLayoutOverlapEnable(true)
            .statusBarColorInt(Color.WHITE).navigationBarDarkIcon(true).autoDarkModeEnable(true).init()
        setContentView(R.layout.settings_activity_settings)
        // The title, the row labels and the two version labels each use their own font name.
        findViewById<AppCompatTextView>(R.id.tvTitle)?.setFont("VIVO_75")
        findViewById<AppCompatTextView>(R.id.tvAdjustSpeechRate)?.setFont("VIVO_60")
        findViewById<AppCompatTextView>(R.id.tvOpenFlashLight)?.setFont("VIVO_60")
        findViewById<AppCompatTextView>(R.id.tvPrivacyAgreement)?.setFont("VIVO_60")
        findViewById<AppCompatTextView>(R.id.tvCheckUpdate)?.setFont("VIVO_60")
        findViewById<AppCompatTextView>(R.id.tvItemCurrentVersion)?.setFont("VIVO_55")
        findViewById<AppCompatTextView>(R.id.tvCurrentVersion)?.setFont("VIVO_55")
        //顶部留出状态栏高度
        val appBar = findViewById<AppBarLayout>(R.id.titleBar)
        appBar?.let {
            // The title bar is pushed below the status bar by a top margin of the bar's height;
            // assigning layoutParams again makes the view lay itself out anew.
            val params = appBar.layoutParams
            val statusHeight: Int = ImmersionBar.getStatusBarHeight(this)
            if (params is ViewGroup.MarginLayoutParams) {
                params.topMargin = statusHeight
            }
            appBar.layoutParams = params
        }
        //底部留出导航栏高度
        val version = findViewById<AppCompatTextView>(R.id.tvCurrentVersion)
        version?.let {
            val params = version.layoutParams
            val navigationHeight: Int = ImmersionBar.getNavigationBarHeight(this)
            if (params is ViewGroup.MarginLayoutParams) {
                // The bottom margin is the navigation bar height plus 22dp rounded to pixels. For
                // example, density 3.0 gives 66.5, truncated to 66 px, which on top of a 120 px
                // bar makes 186 px.
                params.bottomMargin = navigationHeight + (CommonApplication.getInstance().resources.displayMetrics.density * 22.0f + 0.5f).toInt()
            }
            version.layoutParams = params
        }
        // The installed package's versionName gets a v prefix, so 1.2.0 becomes v1.2.0, and is
        // shown both in the formatted footer and in the version row.
        val versionName: String = CommonApplication.getInstance().packageManager.getPackageInfo(CommonApplication.getInstance().packageName, 0).versionName
        val currentVersion = "v${versionName}"
        findViewById<AppCompatTextView>(R.id.tvCurrentVersion)?.text = String.format(
                CommonApplication.getInstance().resources.getString(R.string.cm_current_version),
                currentVersion
        )
        findViewById<AppCompatTextView>(R.id.tvItemCurrentVersion)?.text =
            currentVersion
        //左上角的点击事件
        val ivBackInfo = AccessibilityNodeInfoCompat.AccessibilityActionCompat(
            AccessibilityNodeInfoCompat.ACTION_CLICK,
            ResourceUtils.getString(
                    R.string.cm_to_use
            )
        )
        // The back arrow announces the cm_to_use text as its click action.
        findViewById<AppCompatImageView>(R.id.ivTitleBack)?.let {
            ViewCompat.setAccessibilityDelegate(it, DescriptionAccessibilityDelegate(null, ivBackInfo))
        }
        findViewById<AppCompatImageView>(R.id.ivTitleBack)?.setOnClickListener(
            SettingsClickListener(this, DEFAULT_INDEX)
        )
        //调整语速
        findViewById<FrameLayout>(R.id.llAdjustSpeechRate)?.setOnClickListener(
                NavigationClickListener.SPEECH_RATE
        )
        // The flash switch is presented to accessibility with TextView as its class name and a
        // single click action labelled from cm_tts_click_to_transfer.
        val rateInfo = AccessibilityNodeInfoCompat.AccessibilityActionCompat(
            AccessibilityNodeInfoCompat.ACTION_CLICK,
            ResourceUtils.getString(R.string.cm_tts_click_to_transfer))
        val switchAction = ArrayList<AccessibilityNodeInfoCompat.AccessibilityActionCompat>()
        switchAction.add(rateInfo)
        val switchName = TextView::class.java.name
        val flashLightSwitch = findViewById<AppCompatImageView>(R.id.ivOpenFlashLight)
        flashLightSwitch?.let {
            ViewCompat.setAccessibilityDelegate(it, ListAccessibilityDelegate(switchName, switchAction))
        }
        // The array needs at least three entries: index 0 is the description prefix, and index 1
        // or 2 is the suffix for the open or closed state.
        val strings = ResourceUtils.getStringArray(R.array.cm_tts_flash_light)
        //闪光灯开关状态
        val flashLightState = MMKV.f().b("flash_light_switch", true)
        if (flashLightState) {
            findViewById<AppCompatImageView>(R.id.ivOpenFlashLight)?.setImageDrawable(
                ResourceUtils.getDrawable(
                    R.drawable.cm_ic_switch_open
                )
            )
            findViewById<AppCompatImageView>(R.id.ivOpenFlashLight)?.contentDescription =
                    strings[0] + strings[1]
        } else {
            findViewById<AppCompatImageView>(R.id.ivOpenFlashLight)?.setImageDrawable(
                ResourceUtils.getDrawable(
                    R.drawable.cm_ic_switch_close
                )
            )
            findViewById<AppCompatImageView>(R.id.ivOpenFlashLight)?.contentDescription =
                    strings[0] + strings[2]
        }
        // The toggle listener gets the activity and the same description strings that were used
        // above.
        findViewById<AppCompatImageView>(R.id.ivOpenFlashLight)?.setOnClickListener(
                FlashToggleListener(this, strings))
        //隐私协议
        findViewById<FrameLayout>(R.id.llPrivacyAgreement)?.setOnClickListener(
                NavigationClickListener.PRIVACY
        )
        val privacyInfo = AccessibilityNodeInfoCompat.AccessibilityActionCompat(
            AccessibilityNodeInfoCompat.ACTION_CLICK,
            ResourceUtils.getString(R.string.cm_tts_click_to_watch))
        findViewById<FrameLayout>(R.id.llPrivacyAgreement)?.let {
            ViewCompat.setAccessibilityDelegate(it, DescriptionAccessibilityDelegate(null, privacyInfo))
        }
        //升级检测
        findViewById<FrameLayout>(R.id.llCheckUpdate)?.setOnClickListener(
            SettingsClickListener(this, 1)
        )
        // Enables toasts on the upgrade helper's builder for the screen's update checks.
        UpgrageModleHelper.getInstance().builder.setIsToastEnabled(true)
    }

    /**
     * Sends the tracking event for the dark/light switch with the given status. Nothing is sent
     * unless the registry exists and returns a SpeedRateEntry for the event id both times it is
     * looked up.
     */
    fun reportDarkLightSwitch(status: String) {
        val eventInstance = EventRegistry.getInstance()
        val eventId = "A678|10018"
        val speedRateEntry = eventInstance?.getEvent(eventId) as? SpeedRateEntry
        if (speedRateEntry != null) {
            // Parameters are cleared first so that values from an earlier report are not sent with
            // this one.
            speedRateEntry.params.clear()
            val registry = EventRegistry.getInstance()
            if (registry != null) {
                //记录当前时间
                registry.pageStartTime = System.currentTimeMillis()
                val currentEntry = registry.getEvent(speedRateEntry.eventId) as? SpeedRateEntry
                // mode is "2" while touch exploration is enabled and "1" otherwise.
                val mode = if (speedRateEntry.isTouchExplorationEnabled) {
                    "2"
                } else {
                    "1"
                }
                if (currentEntry != null) {
                    speedRateEntry.addParam("mode", mode)
                    speedRateEntry.addParam("sw_name", "dark_light")
                    speedRateEntry.addParam("sw_status", status)
                    speedRateEntry.reportSingleEvent(speedRateEntry.eventId, registry.pageStartTime, 1000L)
                }
            }
        }
    }

    /**
     * The speech-rate action is rebuilt on every resume, so the rate it announces follows whatever
     * index MMKV.f().c() holds each time the screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        val index = MMKV.f().c().toInt()
        val speed = ResourceUtils.getPluralString(index)
        // The spoken click action is made of the setting label, then the chosen label, then the
        // plural string for the index.
        val stringBuilder = StringBuilder()
        stringBuilder.append(ResourceUtils.getString(R.string.cm_tts_setting))
        stringBuilder.append(ResourceUtils.getString(R.string.cm_tts_has_choose))
        stringBuilder.append(speed)
        val rateInfo = AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                AccessibilityNodeInfoCompat.ACTION_CLICK, stringBuilder.toString()
        )
        findViewById<FrameLayout>(R.id.llAdjustSpeechRate)?.let {
            ViewCompat.setAccessibilityDelegate(it, DescriptionAccessibilityDelegate(null, rateInfo))
        }
    }
}

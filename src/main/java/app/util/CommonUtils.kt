/*
 * Process-wide state and helpers shared across pages: static fields that several screens read and
 * write, theme and build checks, ROM and feature gates, and clipboard and share actions. Debug
 * logging goes through isApkInDebug, which rereads the application's flags on every call. The
 * clipboard and share helpers take text and do nothing when it is empty. They report to the user
 * through a toast or the system chooser.
 */
package app.util

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.os.Build
import android.os.FtBuild
import android.text.TextUtils
import app.device.DeviceFeatures
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.widget.ShareBradcastReceiver
import java.util.regex.Pattern
import app.base.AppContextHolder

object CommonUtils {
    private const val TAG = "CommonUtils"

    /** Time of the last handled tap, shared by the pages' double-tap guards. */
    @JvmField
    var lastActionTime: Long = 0

    /** 1005 while the home page is reopened from the model-download notification, else -1. */
    @JvmField
    var cachedInt = -1

    /**
     * The main activity's route, held in a var so it can be changed at runtime.
     */
    @JvmField
    var mainActivityPath = "/module_main/main_activity"

    @JvmField
    var currentMode = 1

    /** Lens facing of the camera in use (CameraCharacteristics.LENS_FACING_*), back by default. */
    @JvmField
    var currentFacing = 1

    /**
     * Set through setDescriptionRulerEnabled.
     */
    @JvmField
    var isDescriptionRulerEnabled = true

    /**
     * Lists both the ASCII and full-width forms of common punctuation, so a check against this
     * array matches either form.
     */
    @JvmField
    val punctuationChars = arrayOf(
        ',', '?', '!', '\uff0c', '\u3002', '\uff1f', '\uff01', '\u3001', '\u2026',
        '\u2014', '-', ':', '\uff1a'
    )

    // 判断是否处于夜间模式
    @JvmStatic
    fun isDarkMode(context: Context): Boolean {
        // Only UI_MODE_NIGHT_YES counts; UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both give
        // false.
        val nightModeFlags = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val isNightMode = nightModeFlags == Configuration.UI_MODE_NIGHT_YES
        // Writes a log line on every call.
        VisionLog.debug(TAG, "isDarkMode isNightMode = $isNightMode")
        return isNightMode
    }

    @JvmStatic
    fun logDescriptionRuler(msg: String) {
        if (isApkInDebug()) {
            VisionLog.debug("DescriptionRulerUtil", msg)
        }
    }

    /**
     * 应用是否为debug版本
     *
     * @return true为debug版本，false为非debug版本
     */
    @JvmStatic
    fun isApkInDebug(): Boolean {
        // The flag is read on each call, not cached. Any exception while reading it yields false,
        // which also keeps the debug-only logs off.
        return try {
            val info: ApplicationInfo = AppContextHolder.getApplication().applicationInfo
            (info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
            VisionLog.error(TAG, "[isApkInDebug] error: " + e.message)
            false
        }
    }

    /** Logs msg under tag in a debuggable build only. */
    @JvmStatic
    fun logIfDebug(tag: String, msg: String) {
        if (isApkInDebug()) {
            VisionLog.debug(tag, msg)
        }
    }

    @JvmStatic
    fun isVivoRomAtLeast15(): Boolean {
        // Both conditions must hold, so another brand gives false at any ROM version. For the
        // matching brand, 14.5 gives false and 15.0 gives true.
        return SystemUtils.isVivoBrand && FtBuild.getRomVersion() >= 15.0f
    }

    @JvmStatic
    fun isNewRomVersion(): Boolean = isVivoRomAtLeast15()

    @JvmStatic
    fun isNightMode(context: Context): Boolean = isDarkMode(context)

    @JvmStatic
    fun setDescriptionRulerEnabled(enabled: Boolean) {
        isDescriptionRulerEnabled = enabled
    }

    @JvmStatic
    fun isAdvancedFeatureSupported(): Boolean {
        // All four conditions must hold, checked left to right: a feature level of 2 or more, the
        // feature enabled, the brand check, and a ROM version of 16 or later.
        return DeviceFeatures.getFeatureLevel() > 1 && DeviceFeatures.isFeatureEnabled() &&
                SystemUtils.isVivoBrand && FtBuild.getRomVersion() >= 16.0f
    }

    /**
     * 拷贝文本
     *
     * @param copyText 目标文本
     * @param prompt 提示文本
     * @return 拷贝的文本
     */
    @JvmStatic
    fun copyTextToClipboard(copyText: String?, prompt: String?): String? {
        if (copyText != null) {
            // Whitespace is stripped only for the emptiness test. The original text is what gets
            // copied and returned.
            val pattern = Pattern.compile("[\n\t ]")
            // Only newline, tab and space are removed, so other whitespace such as a carriage
            // return counts as content. For example, "\n \t" strips to empty and returns null,
            // while " a " copies " a ".
            val matcher = pattern.matcher(copyText)
            val stripped = matcher.replaceAll("")
            if (!TextUtils.isEmpty(stripped)) {
                //1, 拿到 ClipboardManager.class
                val clipboard =
                    AppContextHolder.getApplication().getSystemService(ClipboardManager::class.java)
                //2,保存到剪切板
                clipboard
                    ?.setPrimaryClip(ClipData.newPlainText("Label", copyText))
                // An empty or null prompt shows the default copied message. Null copy text, or
                // text that is only whitespace, returns null without copying or showing a toast.
                if (TextUtils.isEmpty(prompt)) {
                    FeedbackUtils.showToast(
                        FeedbackUtils.toastInstance,
                        AppContextHolder.getApplication().resources.getString(R.string.cm_copied),
                        0,
                        6
                    )
                } else if (prompt != null) {
                    FeedbackUtils.showToast(FeedbackUtils.toastInstance, prompt, 0, 6)
                }
                return copyText
            }
        }
        return null
    }

    /**
     * 通过系统分享面板分享文本
     */
    @JvmStatic
    fun shareMsg(context: Context, msg: String?) {
        // Null or empty text returns without starting anything.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, msg)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            // From S on, PendingIntents need an explicit mutability flag, and the chooser fills
            // this one in. That is why FLAG_MUTABLE is added there.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means every share reuses one PendingIntent
            // for the receiver instead of creating a new one.
            val broadcast = PendingIntent.getBroadcast(
                context, 0,
                Intent(context, ShareBradcastReceiver::class.java), flags
            )
            val title = AppContextHolder.getApplication().resources.getString(R.string.cm_share)
            // The broadcast's sender is passed to the chooser so the receiver is notified of the
            // target that was picked. Only ActivityNotFoundException is caught here.
            context.startActivity(Intent.createChooser(intent, title, broadcast.intentSender))
        } catch (e: ActivityNotFoundException) {
            VisionLog.error(TAG, "shareMsg: " + e.message)
        }
    }

}

/*
 * Reads device and window facts for the UI: which split-screen, free-form or full-screen layout an
 * activity is in, the system ROM and OS version, and whether system theme color is supported.
 * getWindowLayoutMode works in stages. A null activity, or one not in multi-window mode, maps to
 * full screen by orientation. Free-form is detected by reflection that differs by SDK level. The
 * remaining split-screen cases are classified by comparing the app window's size with the real
 * display size. isSystemColorSupported stores the OS name and version in this object's fields, so
 * those queries repeat only while the values are still unset.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.FtBuild
import android.view.WindowManager
import app.flags.ScreenLayoutMode
import com.vivo.evmevik.common.theme.OSUtils
import java.lang.reflect.Method
import kotlin.math.max
import kotlin.math.min

object SystemUtils {

    private const val TAG = "SystemUtils"

    /** The ROM version (as DeviceUtils2.getOsVersion). */
    @JvmStatic
    fun getOsVersion(): Float = app.resources.DeviceUtils2.getOsVersion()

    /**
     * 获取屏幕状态
     *
     * 用于区分当前屏幕参数，是竖屏、横屏、三分屏等等状态
     * **/
    fun getWindowLayoutMode(context: Activity?): ScreenLayoutMode {
        // A null activity falls back to PORTRAIT_FULL_SCREEN after logging a warning.
        if (context == null) {
            VisionLog.warn(TAG, "context == null")
            return ScreenLayoutMode.PORTRAIT_FULL_SCREEN
        }
        if (context.isInMultiWindowMode) {
            // 根据不同的版本来判断系统是否处于自由窗口模式
            val isFreeForm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From R onward, the free-form flag is read through the window's controller
                // callback, which is found by name among the methods of the window class's
                // superclass.
                val window = context.window
                var ret: Boolean
                try {
                    val windowClass: Class<*> = window.javaClass
                    var window_callback_method: Method? = null
                    if (windowClass.superclass != null) {
                        for (cls in windowClass.superclass!!.declaredMethods) {
                            if (cls == null) {
                                continue
                            }
                            // If several methods match, the last declared one is kept. If none is
                            // found, control goes to the else branch and the result is false.
                            if ("getWindowControllerCallback" == cls.name) {
                                window_callback_method = cls
                            }
                        }
                    }
                    if (window_callback_method != null) {
                        val windowControllerCallback = window_callback_method.invoke(window)
                        // 未找到isInVivoFreeformMode时仍沿用上一个方法
                        var vivo_ret_method: Method = window_callback_method
                        // If the callback class has no freeform query, the first method is invoked
                        // on the callback object instead. Any exception, including a null callback
                        // or a failed cast to Boolean, ends in the catch and gives false.
                        for (cls2 in windowControllerCallback!!.javaClass.declaredMethods) {
                            if (cls2 == null) {
                                continue
                            }
                            if ("isInVivoFreeformMode" == cls2.name) {
                                vivo_ret_method = cls2
                            }
                        }
                        ret =
                            vivo_ret_method.invoke(windowControllerCallback) as Boolean
                    } else {
                        VisionLog.error(
                            TAG,
                            "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager"
                        )
                        ret = false
                    }
                } catch (e: Exception) {
                    VisionLog.logThrowable(TAG, "<isWindowModeFreeForm> registerActivityObserver-e = ", e)
                    ret = false
                }
                ret
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val isInVivoFreeformMode =
                    invokeActivityMethod(context, "isInVivoFreeformMode") as Boolean?;
                // A null result, meaning the method was missing or the call failed, counts as not
                // free-form.
                isInVivoFreeformMode == true
            } else {
                // Below P, a window stack id equal to 2 is treated as free-form, and a null id
                // gives false.
                val stackId = invokeActivityMethod(
                    context,
                    "getWindowStackId"
                ) as Int?
                stackId == 2
            }

            VisionLog.debug(TAG, "isWindowModeFreeForm，ret = $isFreeForm")

            if (isFreeForm) {
                return ScreenLayoutMode.SMALL_WINDOW
            }

            // 区分不同的分屏模式
            // 分屏状态，首先获取大小车位之间的分隔条是目前处于1/3、1/2还是2/3；然后根据分隔条所在位置来判断是哪种屏幕状态
            val screenRect = Rect()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay

            val size = Point()
            display.getRealSize(size)
            // The real size includes the system bars, so it covers the whole panel; the Rect is
            // used only to take its long and short sides.
            screenRect[0, 0, size.x] = size.y
            val screenMaxLength = max(screenRect.width(), screenRect.height())
            val screenMinLength = min(screenRect.width(), screenRect.height())

            val heightPixels = context.resources.displayMetrics.heightPixels
            val widthPixels = context.resources.displayMetrics.widthPixels

            // App width equal to the short side means the app spans the full width in portrait, so
            // the split is measured along the height. For example, a 1080x2400 panel with the app
            // at 1080x1200 gives 50, which maps to PORTRAIT_ONE_SECOND.
            if (widthPixels == screenMinLength) {
                val widthDivider = (heightPixels / screenMaxLength.toFloat() * 100).toDouble()
                // The bands are (20, 40], (40, 60] and (60, 80). Anything else, such as 85 for a
                // nearly full height, gives full screen.
                return if (widthDivider > 20.0 && widthDivider <= 40.0) {
                    //1/3
                    ScreenLayoutMode.PORTRAIT_ONE_THIRD
                } else if (widthDivider > 40.0 && widthDivider <= 60.0) {
                    // w = h
                    ScreenLayoutMode.PORTRAIT_ONE_SECOND
                } else if (widthDivider > 60.0 && widthDivider < 80.0) {
                    //2/3
                    ScreenLayoutMode.PORTRAIT_TWO_THIRDS
                } else {
                    ScreenLayoutMode.PORTRAIT_FULL_SCREEN
                }
            }
            // Otherwise the split is measured along the width against the long side. For example,
            // a 2400-wide panel with an 800-pixel-wide app gives 33.3, which maps to
            // LANDSCAPE_ONE_THIRD.
            val heightDivider = widthPixels / screenMaxLength.toFloat()
            val heightPercent = (heightDivider * 100).toDouble()
            return if (heightPercent > 20.0 && heightPercent <= 40.0) {
                ScreenLayoutMode.LANDSCAPE_ONE_THIRD
            } else if (heightPercent > 40.0 && heightPercent <= 60.0) {
                ScreenLayoutMode.LANDSCAPE_ONE_SECOND
            } else if (heightPercent > 60.0 && heightPercent < 80.0) {
                ScreenLayoutMode.LANDSCAPE_TWO_THIRDS
            } else {
                // Out-of-band values in this landscape branch return PORTRAIT_FULL_SCREEN.
                ScreenLayoutMode.PORTRAIT_FULL_SCREEN
            }
        }
        // Outside multi-window mode only the configuration's orientation decides, so any value
        // other than portrait, including undefined, maps to landscape.
        return if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ScreenLayoutMode.PORTRAIT_FULL_SCREEN
        } else {
            ScreenLayoutMode.LANDSCAPE_FULL_SCREEN
        }
    }

    /**
     * Looks up a public no-argument method on Activity by name and calls it. Any exception,
     * including a missing method, is swallowed and gives null.
     */
    private fun invokeActivityMethod(context: Activity, method: String): Any? {
        var result: Any? = null
        try {
            val clazz = Class.forName("android.app.Activity")
            val methodClazz = clazz.getMethod(method)
            if (methodClazz != null) {
                methodClazz.isAccessible = true
                result = methodClazz.invoke(context)
            }
        } catch (e: Exception) {
            e.message
        }
        return result
    }


    /**
     * 获取当前Vivo系统版本，若不是vivo手机则返回-1
     */
    val romVersion: Float
        get() {
            // Queried on every access with no caching. Devices where OSUtils.isVivo() is false get
            // -1.
            if (OSUtils.isVivo()) {
                val romVersion: Float = FtBuild.getRomVersion()
                VisionLog.debug(TAG, "romVersion: $romVersion")
                return romVersion
            }
            return -1f
        }


    /**
     * A value of -1 means the version has not been read yet; isSystemColorSupported fills it in.
     */
    var cachedRomVersion: Float = -1f
    var isSystemColorCached = false
    var isSystemColorLoaded = false
    /**
     * Filled on first use by isSystemColorSupported when isVivoBrand is true; stays null
     * otherwise.
     */
    var osName: String? = null
    var osVersionText: String = ""

    /**
     * Reads romVersion anew each time, so devices where it is -1 always get false.
     */
    val isRomVersionAtLeast15: Boolean
        /**
         * ROM版本是否大于等于15
         */
        get() = romVersion >= 15.0f


    val isSystemColorSupported: Boolean
        /**
         * 是否支持系统主题色彩
         *
         * @return true 支持，false 不支持
         */
        get() {
            // Stays false below Q and whenever any lookup throws.
            var ret = false
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    //获取系统信息
                    if (osName == null && isVivoBrand) {
                        osName = FtBuild.getOsName()
                    }
                    val system: String? = osName

                    var version: Float = cachedRomVersion
                    // When the brand check fails, version stays -1 and is stored back as -1, so
                    // this block runs again on every access.
                    if (cachedRomVersion == -1f) {
                        if (isVivoBrand) {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                try {
                                    // Above Q the OS version string is parsed first; for example
                                    // "13.0" becomes 13.0f. A parse or lookup failure falls back
                                    // to the ROM version.
                                    val osVersion: String = FtBuild.getOsVersion()
                                    version = osVersion.toFloat()
                                } catch (e: Exception) {
                                    version = FtBuild.getRomVersion()
                                }
                            } else {
                                version = FtBuild.getRomVersion()
                            }
                        }
                        cachedRomVersion = version
                    }
                    // Requires both the OS name to equal the literal and the version to be at
                    // least 13.0: 13.0 passes, 12.5 does not.
                    if (system != null && "Funtouch" == system && version >= 13.0f) {
                        ret = true
                    }
                }
            } catch (e: Exception) {
                VisionLog.warn(TAG, "isSupportSystemColor os info error, $e")
            }
            return ret
        }

    /**
     * Compared with exact string equality, so brand strings that differ only in case do not match.
     */
    val isVivoBrand: Boolean
        get() = Build.BRAND == "vivo" || Build.BRAND == "iQOO"

}

/*
 * Static helpers for the app's UI and camera code: dp and font-scale conversions, typeface and
 * corner-radius theming, reflective calls into non-public platform classes, camera size selection,
 * and cache or album paths. Several methods share lazily filled state kept in this object.
 * getFontScales fills fontScales once, and getCurFontLevel, scaleFontSize and
 * resetFontSizeIfNeeded then read it. The reflective Method and Field handles are looked up on
 * first use and reused, and foldable detection and vaidCache remember device lookups. Most
 * reflective paths log a failure and return a neutral value such as false, -1, null or an empty
 * string, and none of the cached fields is synchronized.
 */
package app.util

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.hardware.SensorPrivacyManager
import android.hardware.camera2.TotalCaptureResult
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.util.Size
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.compat.StringLogHelper
import com.torviria.widget.recyclerview.VRecyclerView
import com.tencent.mmkv.MMKV
import com.vivo.identifier.IdentifierManager
import font.FontSymbolHelper
import font.ImageRequest
import strings.StringUtils
import platform.RenderNodeUtil
import shape.ShapeUtil
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.base.AppContextHolder

object UiUtils {
    /**
     * Memo for getVaid. While it is empty, every getVaid call asks IdentifierManager again, so a
     * failed lookup is retried on the next call.
     */
    var vaidCache: String? = ""
    /**
     * Resolved by setHomeIndicatorState on its first successful lookup and reused by later calls.
     */
    var homeIndicatorMethod: Method? = null
    /**
     * This and cameraResultField are filled on the first recycleCaptureResult call and reused on
     * later calls.
     */
    var metadataCloseMethod: Method? = null
    var cameraResultField: Field? = null
    /**
     * Set only when the device reports itself foldable, so a negative answer is looked up again on
     * every call.
     */
    var foldableChecked = false
    var foldableResult = false
    /**
     * Stays empty until getFontScales fills it, and once it is non-empty it is never reloaded.
     * Index k holds the scale of font level k + 1.
     */
    @JvmField var fontScales = FloatArray(0)
    var flagUnused = false

    /** Lens facing (CameraCharacteristics.LENS_FACING_*) the camera was last started with. */
    private var lastFacing = 1

    @JvmStatic
    fun setLastFacing(facing: Int) {
        // Overwrites the stored facing without checking that it is a valid lens-facing constant.
        lastFacing = facing
    }

    @JvmStatic
    fun executeIfNetworkConnected(onDisconnected: (Boolean) -> Unit, onConnected: () -> Unit) {
        val connectivityManager = ContextCompat.getSystemService(
            AppContextHolder.getApplication(), ConnectivityManager::class.java
        )
        if (connectivityManager != null) {
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork != null) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true || networkCapabilities?.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    ) == true
                ) {
                    onConnected.invoke()
                    return
                }
            }
        }
        onDisconnected.invoke(false)
    }

    @JvmStatic
    fun isFoldableProduct(): Boolean {
        if (foldableChecked) {
            return foldableResult
        }
        try {
            val cls = Class.forName("android.util.FtDeviceInfo")
            val deviceType = (cls.getMethod("getDeviceType").invoke(null) as String?)
            // The comparison ignores case. A null type is not equal, so it also returns false
            // without caching.
            if (!"foldable".equals(deviceType, ignoreCase = true)) {
                return false
            }
        } catch (e: Exception) {
            StringLogHelper.logErrorWithMessage(e, StringBuilder("isFoldableProduct: "), "u")
            return false
        }
        // Only a positive result is cached
        foldableResult = true
        foldableChecked = true
        return true
    }

    @JvmStatic
    fun isStealthModeEnabled(): Boolean {
        try {
            val cls = Class.forName("com.vivo.services.security.client.VivoPermissionManager")
            return cls.getMethod(
                "isStealthModeSensorPrivacyEnabled", Int::class.javaPrimitiveType, String::class.java
            ).invoke(cls.newInstance(), 2, AppContextHolder.getApplication().packageName) as Boolean
        } catch (e: ReflectiveOperationException) {
            if (e.cause is SecurityException) {
                throw SecurityException(e.cause)
            }
        }
        return false
    }

    @JvmStatic
    fun recycleCaptureResult(totalCaptureResult: TotalCaptureResult?) {
        try {
            if (cameraResultField == null) {
                cameraResultField = totalCaptureResult!!::class.java.superclass.getDeclaredField("mResults").apply {
                    this.isAccessible = true
                }
            }
            if (metadataCloseMethod == null) {
                metadataCloseMethod = Class.forName("android.hardware.camera2.impl.CameraMetadataNative").getDeclaredMethod("close").apply {
                    this.isAccessible = true
                }
            }
            metadataCloseMethod!!.invoke(cameraResultField!!.get(totalCaptureResult))
        } catch (e: Exception) {
            StringLogHelper.logExceptionMessage("exception to recycle", e, "Camera2ConfigurationUtils")
        }
    }

    @JvmStatic
    fun resetFontSizeIfNeeded(context: Context?, textView: TextView?, limitLevel: Int) {
        if (textView != null) {
            val arrayList = ArrayList<TextView>(1)
            arrayList.add(textView)
            try {
                val curFontLevel = getCurFontLevel(context!!)
                val fontScales2 = getFontScales()
                // Levels are 1-based. Nothing changes when limitLevel is below 1, when the current
                // level is at or below the limit, or when the level is beyond the scale table.
                if (1 <= limitLevel && limitLevel < curFontLevel && curFontLevel > 0 && curFontLevel <= fontScales2.size) {
                    for (view in arrayList) {
                        val f4 = fontScales2[limitLevel - 1]
                        val f5 = (view.textSize / context.resources.configuration.fontScale) * f4
                        VisionLog.debug("FontSizeLimitUtils", "need limt font size, current sys level=$curFontLevel, limit level=$limitLevel, current size=${view.textSize}, limit size=$f5")
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, f5)
                    }
                }
            } catch (e: Exception) {
                StringLogHelper.logErrorWithMessage(e, StringBuilder("resetFontsizeIfneeded error="), "FontSizeLimitUtils")
            }
        }
    }

    @JvmStatic
    fun loadRoundedImage(context: Context, imageView: ImageView?, i: Int, scale: Int, scaleLevel: Int, weight: Int) {
        val paddingPx = (scaleFontSize(context, 4) * scale).toInt()
        val fontSymbolHelper = FontSymbolHelper.getInstance()
        val imageRequest = ImageRequest()
        imageRequest.resId = i
        imageRequest.durationMs = 500
        imageRequest.color = -1
        imageRequest.sizePx = paddingPx
        imageRequest.setScaleLevel(scaleLevel)
        imageRequest.weight = weight
        fontSymbolHelper.applyToView(imageView, imageRequest)
    }

    @JvmStatic
    fun setFontWeight(textView: TextView, weightName: String?) {
        // Read on every call, so a system font change takes effect on the next call. An absent
        // setting reads as -1, which sends the numbered names to bold.
        val longVal = Settings.System.getLong(textView.context.contentResolver, "cur_font_type", -1L)
        VisionLog.debug("FontWeightUtil", "setFontWeight curFontType: $longVal")
        if (weightName == "FES") {
            textView.typeface = Typeface.DEFAULT_BOLD
            return
        }
        if (weightName == "FZS") {
            val typefaceCache = TypefaceUtils.vivoTypefaceCache
            // The shared cache is checked first, so one sans-serif-medium instance is reused. A
            // newly created one is stored for later calls.
            val typeface = if (typefaceCache.containsKey("sans-serif-medium")) {
                typefaceCache["sans-serif-medium"] as Typeface?
            } else {
                Typeface.create("sans-serif-medium", Typeface.NORMAL).also {
                    typefaceCache["sans-serif-medium"] = it
                }
            }
            textView.typeface = typeface
            return
        }
        if (weightName == "EZS") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && longVal == 0L) {
                textView.typeface = TypefaceUtils.getTypefaceForRom(50, 0)
                return
            } else {
                textView.typeface = Typeface.DEFAULT_BOLD
                return
            }
        }
        if (weightName == "VIVO_30") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && longVal == 0L) {
                textView.typeface = TypefaceUtils.getTypefaceForRom(30, 0)
                return
            } else {
                textView.typeface = Typeface.DEFAULT_BOLD
                return
            }
        }
        if (weightName == "VIVO_55") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && longVal == 0L) {
                textView.typeface = TypefaceUtils.getTypefaceForRom(55, 0)
                return
            } else {
                textView.typeface = Typeface.DEFAULT_BOLD
                return
            }
        }
        if (weightName == "VIVO_65") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && longVal == 0L) {
                textView.typeface = TypefaceUtils.getTypefaceForRom(65, 0)
                return
            } else {
                textView.typeface = Typeface.DEFAULT_BOLD
                return
            }
        }
        if (weightName == "VIVO_70") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && longVal == 0L) {
                textView.typeface = TypefaceUtils.getTypefaceForRom(70, 0)
                return
            } else {
                textView.typeface = Typeface.DEFAULT_BOLD
                return
            }
        }
        if (weightName == "VIVO_75") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && longVal == 0L) {
                textView.typeface = TypefaceUtils.getTypefaceForRom(75, 0)
                return
            } else {
                textView.typeface = Typeface.DEFAULT_BOLD
                return
            }
        }
        if (weightName == "VIVO_75X2") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && longVal == 0L) {
                textView.typeface = TypefaceUtils.getTypefaceForRom(75, 2)
                return
            } else {
                textView.typeface = Typeface.DEFAULT_BOLD
                return
            }
        }
        if (weightName == "VIVO_80") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && longVal == 0L) {
                textView.typeface = TypefaceUtils.getTypefaceForRom(80, 0)
                return
            } else {
                textView.typeface = Typeface.DEFAULT_BOLD
                return
            }
        }
        textView.typeface = Typeface.DEFAULT
    }

    @JvmStatic
    fun applyThemeCornerRadius(vRecyclerView: VRecyclerView?) {
        val filletRadiusDp = getFilletRadiusDp()
        if (filletRadiusDp != null) {
            val radius = filletRadiusDp
            if (vRecyclerView?.background == null || vRecyclerView.background is GradientDrawable) {
                val gradientDrawable = vRecyclerView?.background as GradientDrawable?
                VisionLog.debug("ThemeCustomUtil", "gradientDrawable $gradientDrawable")
                if (gradientDrawable != null) {
                    val px = dpToPx(radius).toFloat()
                    // cornerRadii takes an x and a y radius for each of the four corners, which is
                    // why it holds eight equal values.
                    gradientDrawable.cornerRadii = floatArrayOf(px, px, px, px, px, px, px, px)
                }
            }
        }
    }

    @JvmStatic
    fun setHomeIndicatorState(window: Window?, i: Int) {
        try {
            val cls = Class.forName("android.view.Window")
            if (homeIndicatorMethod == null) {
                homeIndicatorMethod = cls.getMethod(
                    "setHomeIndicatorState", Integer.TYPE
                )
            }
            homeIndicatorMethod?.invoke(window, i)
        } catch (e: Exception) {
            StringLogHelper.logErrorWithMessage(e, StringBuilder("setNavigationBarColor: "), "NavigationBarUtil")
        }
    }

    @JvmStatic
    fun isSensorPrivacyEnabled(): Boolean {
        // The sensor-privacy API exists from Android 12 (S), so earlier versions report false
        // without any lookup.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            false
        } else {
            RenderNodeUtil.isSensorPrivacyEnabled(AppContextHolder.getApplication().getSystemService(SensorPrivacyManager::class.java))
        }
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    @JvmStatic
    fun invokeDeclaredMethod(any: Any, methodName: String): Any? {
        // getDeclaredMethod searches only the object's runtime class, so inherited methods are not
        // found. Reflection exceptions propagate to the caller.
        val method = any::class.java.getDeclaredMethod(methodName)
        method.isAccessible = true
        return method.invoke(any)
    }

    @JvmStatic
    fun applyFilletLevel(drawableId: Int, view: View) {
        val filletLevel = MMKV.g().d(1, "Key_System_Fillet_Level")
        com.torviria.core.utils.SystemTheme.readSystemTheme()
        if (com.torviria.core.utils.SystemTheme.filletLevel == -1 || (filletLevel == 1 && com.torviria.core.utils.SystemTheme.filletLevel == 1) || !SystemUtils.isSystemColorSupported) {
            return
        }
        com.torviria.core.utils.SystemTheme.readSystemTheme()
        MMKV.g().i(com.torviria.core.utils.SystemTheme.filletLevel, "Key_System_Fillet_Level")
        com.torviria.core.utils.SystemTheme.readSystemTheme()
        // Level 0 maps to 3 dp, 2 to 11 dp, 3 to 15 dp, and any other level, including 1, to 8 dp.
        // Each is rounded like dpToPx, so level 2 at density 2.75 gives 30.75, truncated to 30 px.
        val dimensionPixelSize: Int = when (com.torviria.core.utils.SystemTheme.filletLevel) {
            0 -> (3 * StringUtils.getDisplayMetrics(AppContextHolder.getApplication()).density + 0.5f).toInt()
            2 -> (11 * StringUtils.getDisplayMetrics(AppContextHolder.getApplication()).density + 0.5f).toInt()
            3 -> (15 * StringUtils.getDisplayMetrics(AppContextHolder.getApplication()).density + 0.5f).toInt()
            else -> (8 * StringUtils.getDisplayMetrics(AppContextHolder.getApplication()).density + 0.5f).toInt()
        }
        val f = dimensionPixelSize.toFloat()
        val matchingDrawable = ShapeUtil.getMatchingDrawable(view.context, drawableId)
        // Only a GradientDrawable takes the radius here. Any other drawable type leaves the view's
        // background unchanged.
        if (matchingDrawable is GradientDrawable) {
            matchingDrawable.cornerRadius = f
            view.background = matchingDrawable
        }
    }

    @JvmStatic
    fun isCornerRadiusMatching(vRecyclerView: VRecyclerView?): Boolean {
        val gradientDrawable = vRecyclerView?.background as? GradientDrawable
        val cornerRadius = gradientDrawable?.cornerRadii?.get(0)
        val filletRadiusDp = getFilletRadiusDp()
        val themeRadius = filletRadiusDp?.let { (it * StringUtils.getDisplayMetrics(AppContextHolder.getApplication()).density + 0.5f).toInt().toFloat() }
        // Exact float equality holds because applyThemeCornerRadius writes the same whole-pixel
        // value through dpToPx. When either side is null, the result is true only if both are.
        return cornerRadius == themeRadius
    }

    @Throws(IOException::class)
    @JvmStatic
    fun copyStream(inputStream: InputStream, outputStream: OutputStream) {
        // Copies in 1 KB chunks until read returns -1. Neither stream is flushed or closed here,
        // so the caller owns both.
        val bArr = ByteArray(1024)
        var read = inputStream.read(bArr)
        while (read != -1) {
            outputStream.write(bArr, 0, read)
            read = inputStream.read(bArr)
        }
    }

    @JvmStatic
    fun createFileIfNotExists(path: String): String {
        try {
            val file = File(path)
            if (!file.exists() || !file.isFile) {
                // Removes whatever non-file sits at path, such as an empty directory, so
                // createNewFile can succeed. Its result is ignored, and on a missing path it does
                // nothing.
                file.delete()
                if (!file.createNewFile()) {
                    VisionLog.error("FileUtils", "Create dir error", Throwable())
                    return ""
                }
            }
            return path
        } catch (e: Exception) {
            VisionLog.warn("FileUtils", e.message + " \npath:" + path)
            return ""
        }
    }

    @JvmStatic
    fun generateImageName(): String {
        // Gives IMG_ followed by the local date and time to the second. Locale.US keeps the digits
        // ASCII, and two calls within the same second return the same name.
        return "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(
            Date(System.currentTimeMillis())
        )
    }

    @JvmStatic
    fun generatePngFileName(): String {
        return generateImageName() + ".png"
    }

    @JvmStatic
    fun dp2pix(f: Float): Int = dpToPx(f)

    @JvmStatic
    fun dpToPx(f: Float): Int {
        return (f * StringUtils.getDisplayMetrics(AppContextHolder.getApplication()).density + 0.5f).toInt()
    }

    @JvmStatic
    fun scaleDensityPx(dp: Float): Int {
        val px = (dp * StringUtils.getDisplayMetrics(AppContextHolder.getApplication()).density) + 0.5f
        val densityDpi = AppContextHolder.getApplication().resources.displayMetrics.densityDpi
        val defaultDisplayDensity = getDefaultDisplayDensity()
        var factor = 1.0f
        if (getDefaultDisplayDensity() != -1) {
            val percent = (densityDpi * 100) / defaultDisplayDensity
            if (percent <= 88) {
                factor = 0.88f
            } else if (89 <= percent && percent < 95) {
                factor = 0.94f
            } else if (95 > percent || percent >= 101) {
                factor = if (101 <= percent && percent < 111) 1.1f else 1.2f
            }
        }
        return (px / factor).toInt()
    }

    @JvmStatic
    fun dismissDialog(dialog: Dialog?) {
        // Only a showing dialog is dismissed. An exception from dismiss is logged and not thrown.
        if (dialog != null && dialog.isShowing) {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                VisionLog.error("DialogUtil", "dismissDialog: ", e)
            }
        }
    }

    /**
     * Sizes are first filtered by the short/long ratio of targetWidth and targetHeight. Among
     * those, the one whose width plus height is closest to their sum wins. An empty result falls
     * back to 1920x1080.
     */
    @JvmStatic
    fun getOptimalSize(sizeArr: Array<Size>, targetWidth: Int, targetHeight: Int): Size {
        val sizeList = sizeArr.filter(CameraSurfaceCallback(
                (Math.min(targetHeight, targetWidth).toFloat() / Math.max(targetHeight, targetWidth)))::test)
        var size: Size? = null
        for (size2 in sizeList) {
            // A strict less-than keeps the earliest of equally close sizes. For a 1080x2400 target
            // (sum 3480), a filtered 1440x2160 (off by 120) beats 1080x1920 (off by 480).
            if (size == null || Math.abs((size2.width + size2.height) - (targetWidth + targetHeight)) < Math.abs((size.width + size.height) - (targetWidth + targetHeight))) {
                size = size2
            }
        }
        VisionLog.debug("Camera2ConfigurationUtils", "get minSize:$size")
        return if (size != null) size else Size(1920, 1080)
    }

    @JvmStatic
    fun getCacheSubDir(name: String): String {
        var stringBuilder =
            StringLogHelper.appendStrings(
                StringBuilder().append(AppContextHolder.getApplication().cacheDir.absolutePath), File.separator, name
            )
        val file = File(stringBuilder)
        if (!file.exists() && !file.mkdirs()) {
            StringLogHelper.logThrowable("FileUtils", "Create dir error")
            stringBuilder = ""
        }
        return stringBuilder
    }

    @JvmStatic
    fun getCacheFilePath(fileName: String?): String {
        try {
            val stringBuilder =
                AppContextHolder.getApplication().cacheDir.absolutePath + File.separator + fileName
            val file = File(stringBuilder)
            if (file.exists() && file.isFile) {
                return stringBuilder
            }
            file.delete()
            if (file.createNewFile()) {
                return stringBuilder
            }
            VisionLog.error("FileUtils", "Create dir error", Throwable())
            return ""
        } catch (e: Exception) {
            VisionLog.warn("FileUtils", e.message + " \npath:$fileName")
            return ""
        }
    }

    @JvmStatic
    fun getCurFontLevel(context: Context): Int {
        val f = context.resources.configuration.fontScale
        val fontScales = getFontScales()
        val length = fontScales.size
        var i = 0
        while (true) {
            if (i >= length) {
                // Fall back to the default level when no scale matches
                i = 3
                break
            }
            // The 0.001 tolerance lets a configured scale equal to a table entry match that entry
            // despite float rounding.
            if (f < fontScales[i] + 0.001) {
                i++
                break
            }
            i++
        }
        VisionLog.warn("FontSizeLimitUtils", "getCurFontLevel fontLevel = $i")
        return i
    }

    @JvmStatic
    fun getDefaultDisplayDensity(): Int {
        try {
            val cls = Class.forName("android.view.WindowManagerGlobal")
            val obj = cls.getMethod("getWindowManagerService").apply {
                this.isAccessible = true
            }.invoke(cls)
            val invoke = obj.javaClass.getMethod("getInitialDisplayDensity", Integer.TYPE).apply {
                this.isAccessible = true
            }.invoke(obj, 0)
            return (invoke as Int)
        } catch (e: Exception) {
            StringLogHelper.logExceptionMessage("getDefaultDisplayDensity,", e, "DensityUtils")
            return -1
        }
    }

    @JvmStatic
    fun createRoundedDrawable(context: Context, i: Int, i2: Int, i3: Int, scaleLevel: Int, weight: Int): Drawable {
        val paddingPx = (scaleFontSize(context, 4) * i3).toInt()
        val fontSymbolHelper = FontSymbolHelper.getInstance()
        val imageRequest = ImageRequest()
        imageRequest.durationMs = i2
        imageRequest.resId = i
        imageRequest.color = -1
        imageRequest.sizePx = paddingPx
        imageRequest.setScaleLevel(scaleLevel)
        imageRequest.tintEnabled = false
        imageRequest.weight = weight
        return fontSymbolHelper.createDrawable(context, imageRequest) as Drawable
    }

    @JvmStatic
    fun getOldVersionFlag(): Int {
        return MMKV.g().d(0, "key_version_is_old_than_5_point_2_before_update")
    }

    @JvmStatic
    fun getFilletRadiusDp(): Float? {
        com.torviria.core.utils.SystemTheme.readSystemTheme()
        val filletLevel = com.torviria.core.utils.SystemTheme.filletLevel
        // This check also keeps the later radii index inside the four-entry table.
        if (filletLevel !in arrayOf(0, 1, 2, 3)) {
            return null
        }
        val radii = when (FeedbackType.values()[0]) {
            FeedbackType.HAPTIC -> {
               floatArrayOf(5f, 14f, 20f, 27f)
            }
            else -> {
                null
            }
        }
        return if (radii == null) {
            null
        } else radii[filletLevel]
    }

    @JvmStatic
    fun getFontScaleForLevel(context: Context, i: Int): Float = scaleFontSize(context, i)

    @JvmStatic
    fun scaleFontSize(context: Context, i: Int): Float {
        val curFontLevel = getCurFontLevel(context)
        val fontScales = getFontScales()
        if (i > curFontLevel && i <= fontScales.size && i > 0) {
            return fontScales[curFontLevel - 1]
        }
        if (1 <= i && i <= curFontLevel && curFontLevel > 0 && curFontLevel <= fontScales.size) {
            return fontScales[i - 1]
        }
        return 1f
    }

    /**
     * screenShort is the short screen side and screenLong the long one. The target short/long
     * ratio is 1.0 on a folded foldable and 0.45 otherwise. An empty array throws at the first
     * element.
     */
    @JvmStatic
    fun getPreviewSize(supportedPreviewSize: Array<Size>, screenShort: Int, screenLong: Int): Size {
        // The target short-to-long ratio is 1.0 on a folded foldable and 0.45 otherwise.
        val targetRatio = if (isFoldableProduct() && ScreenUtils.isFoldedState()) 1.0f else 0.45f
        VisionLog.info("Camera2ConfigurationUtils", "screen:  ${screenShort}x$screenLong")
        // Starts as the first entry. It is returned unchanged if the second pass finds no
        // qualifying size.
        var size2 = supportedPreviewSize[0]
        val ratio = targetRatio.toDouble()
        val sum = screenShort + screenLong
        var size: Size? = null
        var index = 0
        // First pass: sizes whose short/long ratio matches the target to two decimals
        while (true) {
            if (index >= supportedPreviewSize.size) {
                VisionLog.debug("Camera2ConfigurationUtils", "getMinSize:$size")
                break
            }
            val size3 = supportedPreviewSize[index]
            val max = Math.max(size3.width, size3.height)
            val min = Math.min(size3.width, size3.height)
            val diff = Math.abs(min.toFloat() / max - ratio).toString()
            // The ratio difference is truncated to two decimals, so a size passes when it is off
            // by less than 0.01. For example, 1080x2376 gives 0.4545, a difference of 0.0045,
            // which truncates to 0.00 and passes.
            if (BigDecimal(diff).setScale(2, RoundingMode.DOWN).toDouble() <= 0.0) {
                VisionLog.verbose("Camera2ConfigurationUtils", "choose size:  ${size3.width}x${size3.height}")
                // A size that exactly matches the screen ends the search at once.
                if (min == screenShort && max == screenLong) {
                    VisionLog.info("Camera2ConfigurationUtils", "choose PreviewSize:  ${size3.width}x${size3.height}")
                    size = size3
                    break
                }
                // Otherwise the candidate whose width plus height is nearest the screen's sum is
                // kept. A strict less-than keeps the earlier size on ties.
                if (size == null || Math.abs(size3.width + size3.height - sum) < Math.abs(size.width + size.height - sum)) {
                    size = size3
                }
            }
            index++
        }
        if (size != null) {
            return size
        }

        // Second pass: closest ratio among sizes not much smaller than the screen
        var mindValue = Double.POSITIVE_INFINITY
        // Runs only when no size matched the ratio. It picks the closest ratio among sizes whose
        // sides are more than 200 px smaller than the screen's at most.
        for (size3 in supportedPreviewSize) {
            val width = size3.width
            val height = size3.height
            VisionLog.info("Camera2ConfigurationUtils", "supportedPreviewSize  $width  $height")
            val landscape = width > height
            val shortSide = if (landscape) height else width
            val longSide = if (landscape) width else height
            if (shortSide == screenShort && longSide == screenLong) {
                VisionLog.info("Camera2ConfigurationUtils", "choose PreviewSize:  ${size3.width}x${size3.height}")
                return size3
            }
            val abs = Math.abs(shortSide.toDouble() / longSide - ratio)
            // With a 1080x2400 screen, the long side must exceed 2200 and the short side 880.
            // Using <= means a later size wins a tie.
            if (abs <= mindValue && longSide > Math.max(screenLong, screenShort) - 200 && shortSide > Math.min(screenLong, screenShort) - 200) {
                mindValue = abs
                size2 = size3
            }
        }
        VisionLog.info("Camera2ConfigurationUtils", "choose PreviewSize:  ${size2.width}x${size2.height}")
        return size2
    }

    /** The app's album folder, where its photos are saved and the newest is looked up. */
    @JvmStatic
    fun getAlbumDirectory(): String = getVivoSightDirectory()

    @JvmStatic
    fun getAppImageDirectory(): String = getVivoSightDirectory()

    @JvmStatic
    fun getVisionDirectory(): String = getVivoSightDirectory()

    @JvmStatic
    fun getCacheDirPath(): String = AppContextHolder.getApplication().cacheDir.absolutePath

    @JvmStatic
    fun getVivoSightDirectory(): String {
        return Environment.getExternalStorageDirectory().toString() + "/DCIM/VIVO SIGHT"
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    @JvmStatic
    fun getStaticFieldValue(cls: Class<*>, fieldName: String): Any? {
        val declaredField = cls.getDeclaredField(fieldName)
        declaredField.isAccessible = true
        return declaredField[null]
    }

    @JvmStatic
    fun getFontScales(): FloatArray {
        if (fontScales.size != 0) {
            return fontScales
        }
        try {
            val systemFontSizeLevel = getSystemFontSizeLevel()
            VisionLog.debug("FontSizeLimitUtils", "getSysLevel: $systemFontSizeLevel")
            if (systemFontSizeLevel != null) {
                val split =
                    systemFontSizeLevel.split(";").toTypedArray()
                fontScales = FloatArray(split.size)
                val length = split.size
                for (i in 0 until length) {
                    fontScales[i] = split[i].toFloat()
                }
                return fontScales
            }
        } catch (e: Exception) {
            StringLogHelper.logErrorWithMessage(e, StringBuilder("getSysLevel error="), "FontSizeLimitUtils")
        }
        fontScales = floatArrayOf(0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f)
        return fontScales
    }

    @JvmStatic
    fun getSystemPrimaryColor(): Int {
        // The maker's night mode setting (vivo_nightmode_used = 1), read as EvmeVikHelper.isNightMode
        // reads it; that class waits on most of the app.
        if (com.vivo.upgradelibrary.common.utils.SystemUtils.isNightMode(AppContextHolder.getApplication())) {
            return -1
        }
        try {
            // Gets the manager singleton through its static getInstance and then calls its
            // declared getSystemPrimaryColor through invokeDeclaredMethod. Any failure is logged
            // and gives -1.
            return invokeDeclaredMethod(
                Class.forName("com.vivo.framework.themeicon.ThemeIconManager")
                    .getDeclaredMethod("getInstance")
                    .apply {
                        this.isAccessible = true
                    }.invoke(null), "getSystemPrimaryColor"
            ) as Int
        } catch (e: Exception) {
            VisionLog.debug("ThemeCustomUtil", e.toString())
            return -1
        }
    }

    @JvmStatic
    fun getSystemFontSizeLevel(): String? {
        try {
            return Class.forName("android.os.SystemProperties").getDeclaredMethod(
                "get", String::class.java
            ).apply {
                this.isAccessible = true
            }.invoke(null, "persist.vivo.font_size_level") as String
        } catch (e: Exception) {
            StringLogHelper.logErrorWithMessage(
                e, StringBuilder("getSystemProperties exception, e = "), "FontSizeLimitUtils"
            )
            return null
        }
    }

    @JvmStatic
    fun getVaid(application: Application): String {
        if (!TextUtils.isEmpty(vaidCache) && vaidCache != "") {
            return vaidCache!!
        }
        try {
            vaidCache = IdentifierManager.getVAID(application)
        } catch (e: UnsatisfiedLinkError) {
            VisionLog.warn("DeviceUtils", "getVAID UnsatisfiedLinkError error=" + e.message)
        }
        return if (TextUtils.isEmpty(vaidCache)) "" else vaidCache!!
    }

}

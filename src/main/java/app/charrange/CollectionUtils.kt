/*
 * Collects free-standing helpers that other code calls one at a time: thin wrappers over Kotlin
 * collection and reflection calls, split-screen detection through reflection, a runtime permission
 * flow, small view and theme tweaks, image-orientation mapping, HTTP header building, and package
 * and screen queries. The split-screen checks share the top-level Field and Method handles
 * declared first, which start as null, are filled on first use and then reused for the life of the
 * process. In the permission flow, getDeniedPermissions feeds requestPermission,
 * runWithPermissions and checkAndRequestPermission. The caller's callback or launcher then takes
 * over. getExifOrientation produces the codes that getOrientationMatrix and
 * getDisplayOrientationMatrix turn back into a flip and a rotation.
 */
@file:JvmName("CollectionUtils")

package app.charrange

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import app.chat.PermissionResultHandler
import androidx.core.content.ContextCompat as PermissionCompat
import app.compat2.AgentUtils
import app.dialog.PermissionDialog
import app.dialog.PermissionInfo
import cz.msebera.android.httpclient.message.BasicHeader
import app.scan3.ScanLog
import app.ui.AppContext as ContextHolder
import app.util.TextViewThemeColorSetter
import app.util.UiUtils
import app.util.VisionLog
import com.torviria.core.utils.TorviRiaLog
import com.torviria.core.utils.SystemTheme
import com.torviria.resmap.bridge.ContextBridge
import com.vivo.evmevik.common.R
import cz.msebera.android.httpclient.Header
import permission.DeferredAction
import permission.PermissionCallback
import permission.PermissionFragment
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Collections
import kotlin.ranges.IntRange
import kotlin.reflect.KClass

@JvmField
var activityRef: WeakReference<*>? = null
/**
 * Cached handle to the windowConfiguration field of the resource Configuration class, set on the
 * first isInSplitMode call at SDK 33 or above.
 */
@JvmField
var windowConfigField: Field? = null
/**
 * Lazily filled by canActivityBreak or by isInSplitMode, whichever reaches it first, and reused by
 * both from then on.
 */
@JvmField
var isEmbeddingMethod: Method? = null
/**
 * Cached isActivityEmbedded method of the SplitController instance, set once that instance is
 * first found non-null.
 */
@JvmField
var isActivityEmbeddedMethod: Method? = null
/**
 * Cached getWindowingMode method of the window configuration object, read at SDK 33 and above.
 */
@JvmField
var getWindowingModeMethod: Method? = null
/**
 * Cached inSplitScreenMode method, looked up only at SDK 34 and above.
 */
@JvmField
var inSplitScreenModeMethod: Method? = null

fun Collection<*>.getIndices(): IntRange = indices

fun KClass<*>.toJavaClass(): Class<*> = java

fun KClass<*>.getJavaPrimitiveClass(): Class<*>? {
    return javaPrimitiveType
}

fun KClass<*>.getJavaObjectClass(): Class<*> {
    return javaObjectType
}

fun Class<*>.getKotlinClass(): KClass<out Any> = kotlin

fun Annotation.getAnnotationClass(): KClass<out Annotation> = annotationClass

/**
 * An empty list gives -1.
 */
fun List<*>.lastIndex(): Int = size - 1

/**
 * The result is a read-only view backed by the given array, so later writes to that array still
 * show through it.
 */
fun <E : Enum<E>> enumEntries(entries: Array<E>): List<E> = Collections.unmodifiableList(entries.asList())

/**
 * Nothing here catches a failed lookup or a context that isn't an Activity, so the exception
 * reaches the caller; isInSplitMode wraps its calls in try blocks for this.
 */
fun canActivityBreak(context: Context?): Boolean {
    if (isEmbeddingMethod == null) {
        isEmbeddingMethod = Class.forName("android.app.Activity").getDeclaredMethod("canBeBreak").apply { isAccessible = true } as Method
    }
    return isEmbeddingMethod?.invoke(context) as Boolean
}

fun canResolveIntent(context: Context, intent: Intent): Boolean {
    // resolveActivity returns null when no installed activity matches the intent, which gives
    // false here.
    return intent.resolveActivity(context.packageManager) != null
}

/**
 * Works in two stages: a window-configuration check chosen by SDK level, then, if that found
 * nothing, an activity-embedding check whose result is returned as is.
 */
fun isInSplitMode(context: Context): Boolean {
    val string = "VGridDelegateUtils"
    var isSplitLayout = false
    try {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt < 33) {
            // Below SDK 33 the first stage is only the reflective canBeBreak call.
            isSplitLayout = canActivityBreak(context)
        } else {
            val bean: Class<*> = Class.forName("android.content.res.Configuration")
            if (windowConfigField == null) {
                windowConfigField = bean.getField("windowConfiguration")
            }
            // The configuration value is read fresh from the context's resources on every call;
            // only the reflective handles are cached.
            val windowConfig = windowConfigField!!.get(context.resources.configuration)
            val objectClass: Class<*> = windowConfig!!.javaClass
            if (isEmbeddingMethod == null) {
                isEmbeddingMethod = objectClass.getDeclaredMethod("isEmbedding").apply { isAccessible = true } as Method
            }
            if (getWindowingModeMethod == null) {
                getWindowingModeMethod = objectClass.getDeclaredMethod("getWindowingMode").apply { isAccessible = true } as Method
            }
            // At SDK 33 exactly, the first stage returns true when embedding is on and the
            // windowing mode is neither 1 nor 6.
            if (sdkInt < 34) {
                if (isEmbeddingMethod!!.invoke(windowConfig) as Boolean && getWindowingModeMethod!!.invoke(windowConfig) as Int != 1
                    && getWindowingModeMethod!!.invoke(windowConfig) as Int != 6) {
                    return true
                }
            } else {
                // At SDK 34 and above, a failed inSplitScreenMode lookup is logged and the SDK 33
                // rule sets isSplitLayout instead; the check below still runs afterwards.
                try {
                    if (inSplitScreenModeMethod == null) {
                        inSplitScreenModeMethod = objectClass.getDeclaredMethod("inSplitScreenMode").apply { isAccessible = true } as Method
                    }
                } catch (e: Exception) {
                    TorviRiaLog.d(string, "inSplitScreenMode error: $e")
                    isSplitLayout = isEmbeddingMethod!!.invoke(windowConfig) as Boolean && getWindowingModeMethod!!.invoke(windowConfig) as Int != 1
                        && getWindowingModeMethod!!.invoke(windowConfig) as Int != 6
                }
                // With embedding on and mode not 1, this returns true unless inSplitScreenMode is
                // true and the mode is 6. For example, mode 6 with inSplitScreenMode false returns
                // true, and mode 6 with it true falls through to the fallback.
                if (isEmbeddingMethod!!.invoke(windowConfig) as Boolean && getWindowingModeMethod!!.invoke(windowConfig) as Int != 1) {
                    if (!(inSplitScreenModeMethod!!.invoke(windowConfig) as Boolean)) {
                        return true
                    }
                    if (getWindowingModeMethod!!.invoke(windowConfig) as Int != 6) {
                        return true
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Any reflective failure ends up here; isSplitLayout keeps whatever value it had, and
        // control moves on to the fallback.
        TorviRiaLog.d(string, "isSplitLayout error: $e")
    }
    if (isSplitLayout) {
        return true
    }
    // No split layout detected: fall back to the activity embedding state
    val c: Boolean = try {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            canActivityBreak(context)
        } else {
            // From TIRAMISU on, asks the window-extensions SplitController singleton whether this
            // context is an embedded activity; a null singleton counts as not embedded.
            val splitControllerClass = Class.forName("androidx.window.extensions.embedding.SplitController")
            val methodgetSplitController: Method = splitControllerClass.getDeclaredMethod("getInstance")
            val splitControllerObj = methodgetSplitController.invoke(null)
            if (splitControllerObj != null) {
                if (isActivityEmbeddedMethod == null) {
                    isActivityEmbeddedMethod = splitControllerObj.javaClass.getDeclaredMethod("isActivityEmbedded", Activity::class.java).apply { isAccessible = true } as Method
                }
                isActivityEmbeddedMethod!!.invoke(splitControllerObj, context) as Boolean
            } else {
                false
            }
        }
    } catch (e: Exception) {
        // Any failure in the fallback, including a context that isn't an Activity, counts as not
        // split.
        TorviRiaLog.d(string, "activityEmbeddingControllerError: $e")
        false
    }
    TorviRiaLog.d(string, "activityEmbeddingController isSplit=$c")
    return c
}

/**
 * Does nothing unless the activity is present and neither finishing nor destroyed; callback,
 * launcher and dialog all depend on it.
 */
fun requestPermission(
    activity: Activity?,
    launcher: ActivityResultLauncher<Array<String>>?,
    callback: PermissionCallback?,
    permissionList: List<String>
) {
    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
        // The denied list decides what gets launched, while the full permissionList decides which
        // explanation entries the dialog shows.
        val deniedList = getDeniedPermissions(permissionList)
        // A lone notification permission is requested without the explanation dialog
        if (deniedList.size == 1 && deniedList.contains("android.permission.POST_NOTIFICATIONS")) {
            launcher?.launch(deniedList.toTypedArray())
            return
        }
        try {
            // The callback runs inside the try, so if onAllGranted throws, onDenied is called with
            // the denied list, which is empty at that point.
            if (deniedList.isEmpty()) {
                callback?.onAllGranted()
                return
            }
        } catch (e: Exception) {
            VisionLog.error("PermissionChecker", "checkAndRequestPermission error: ${e.message}")
            callback?.onDenied(ArrayList(deniedList))
            return
        }
        val brand = Build.BRAND
        // Only when Build.BRAND is neither of the two listed values does the request go through
        // the explanation dialog; otherwise the launcher is called directly.
        if (brand != "vivo" && brand != "iQOO") {
            val permissionItemList = ArrayList<PermissionInfo>()
            // Both storage permission strings map to the same title and explanation, so a list
            // holding both adds two identical entries.
            for (permission in permissionList) {
                val item: PermissionInfo? = when (permission) {
                    "android.permission.READ_MEDIA_IMAGES", "android.permission.WRITE_EXTERNAL_STORAGE" -> PermissionInfo(
                        activity.getString(R.string.permission_read_media_images),
                        activity.getString(R.string.cm_permission_storage_explain)
                    )
                    "android.permission.CAMERA" -> PermissionInfo(
                        activity.getString(R.string.permission_camera),
                        activity.getString(R.string.cm_permission_camera_explain)
                    )
                    "android.permission.RECORD_AUDIO" -> PermissionInfo(
                        activity.getString(R.string.permission_record_audio),
                        activity.getString(R.string.cm_microphone_permission_hint)
                    )
                    "android.permission.READ_CONTACTS" -> PermissionInfo(
                        activity.getString(R.string.permission_read_contacts),
                        activity.getString(R.string.cm_permission_read_contacts_explain_new)
                    )
                    else -> null
                }
                if (item != null) {
                    permissionItemList.add(item)
                }
            }
            // When no requested permission has an entry, this branch shows no dialog, launches
            // nothing and calls no callback.
            if (permissionItemList.isNotEmpty()) {
                VisionLog.info("PermissionChecker", "requestPermission: permissionItemList isNotEmpty")
                val permissionDialog = PermissionDialog(activity, permissionItemList)
                // The dialog gets a DeferredAction built from the activity, the launcher and the
                // denied list.
                permissionDialog.callback = DeferredAction(activity, launcher, deniedList, 0)
                val dialogActivity = permissionDialog.activity
                // The dialog's own activity is checked again before show, so a dialog is never
                // shown over a finishing or destroyed activity.
                if (!dialogActivity.isFinishing && !dialogActivity.isDestroyed) {
                    val dialog = permissionDialog.dialog
                    dialog?.show()
                    dialog?.setCanceledOnTouchOutside(false)
                } else {
                    VisionLog.info("PermissionDialog", "showDialog: activity is not alive, show permission dialog fail.")
                }
            }
        } else {
            // A null launcher makes this a silent no-op.
            launcher?.launch(deniedList.toTypedArray())
        }
    }
}

/**
 * Checks each permission against the app-wide context from ContextHolder; any result other than
 * PERMISSION_GRANTED (0) counts as denied. Input order and duplicates are kept, and an empty input
 * gives an empty list.
 */
fun getDeniedPermissions(permissions: List<String>): ArrayList<String> {
    val list = ArrayList<String>()
    for (permission in permissions) {
        if (PermissionCompat.checkSelfPermission(ContextHolder.getContext(), permission) != 0) {
            list.add(permission)
        }
    }
    return list
}

/**
 * The action runs synchronously only when nothing is denied; otherwise the handler goes to
 * requestPermission as its callback, and the action is not run here.
 */
fun runWithPermissions(
    permissions: ArrayList<String>,
    activity: Activity,
    launcher: ActivityResultLauncher<Array<String>>?,
    handler: PermissionResultHandler?,
    action: () -> Unit
) {
    if (getDeniedPermissions(permissions).isEmpty()) {
        action()
    } else {
        requestPermission(activity, launcher, handler, permissions)
    }
}

/**
 * When something is denied, a PermissionFragment holding the callback and the full list is added
 * by tag, and its result reaches the callback from there.
 */
fun checkAndRequestPermission(permissions: ArrayList<String>, activity: FragmentActivity, callback: PermissionCallback) {
    val deniedList = getDeniedPermissions(permissions)
    try {
        if (deniedList.isEmpty()) {
            callback.onAllGranted()
            return
        }
        val supportFragmentManager = activity.supportFragmentManager
        // commitNowAllowingStateLoss runs the add synchronously, even after the activity has saved
        // its state.
        supportFragmentManager.beginTransaction()
            .add(PermissionFragment(callback, permissions), "PermissionFragment")
            .commitNowAllowingStateLoss()
        // This also flushes any other transactions still queued on the manager.
        supportFragmentManager.executePendingTransactions()
    } catch (e: Exception) {
        VisionLog.error("PermissionChecker", "checkAndRequestPermission error: ${e.message}")
        // Any exception while adding the fragment reports the denied list through onDenied.
        callback.onDenied(ArrayList(deniedList))
    }
}

fun View.setViewSize(width: Int, height: Int) {
    val params = this.layoutParams
    params.width = width
    params.height = height
    // Assigning layoutParams back is what makes the view request a new layout; changing the fields
    // alone does not.
    this.layoutParams = params
}

fun View.setMargins(
    start: Int? = null,
    top: Int? = null,
    end: Int? = null,
    bottom: Int? = null
) {
    // The cast throws if the view's params aren't MarginLayoutParams. A null argument keeps the
    // current margin, so setMargins(top = 8) changes only the top margin.
    val params = this.layoutParams as ViewGroup.MarginLayoutParams
    params.marginStart = start ?: params.marginStart
    params.marginEnd = end ?: params.marginEnd
    params.topMargin = top ?: params.topMargin
    params.bottomMargin = bottom ?: params.bottomMargin
    this.layoutParams = params
}

fun TextView.setColorFromSystemOS(setActionCallback: Int) {
    try {
        val context = context
        // A NoSuchMethodError from the theme checks turns system color off instead of stopping the
        // call.
        val isEnableColor = try {
            SystemTheme.followColorByDefault && SystemTheme.isSystemColorMode()
        } catch (e: NoSuchMethodError) {
            VisionLog.error("ResourceUtils", "isEnableSystemColorMode error: ${e.message}")
            false
        }
        SystemTheme.applySystemColor(context, isEnableColor, TextViewThemeColorSetter(this, setActionCallback), 0)
    } catch (e: NoSuchMethodError) {
        // A NoSuchMethodError from applySystemColor itself is only logged, and the text color
        // stays as it was.
        VisionLog.error("vTheme", "setColorFromSystemOS:${e.message}")
    }
}

/**
 * Looks up a public setNightMode(int) on the named class and calls it on the configuration with 0;
 * a missing class or method, or a failing call, is silently ignored.
 */
fun setNightModeOff(className: String, configuration: Any?) {
    var setNightMode: Method? = null
    try {
        setNightMode = Class.forName(className).getMethod("setNightMode", Int::class.javaPrimitiveType)
    } catch (e: Exception) {
        // NO OP
    }
    if (setNightMode != null) {
        try {
            setNightMode.invoke(configuration, 0)
        } catch (e: Exception) {
            // NO OP
        }
    }
}

/**
 * True only when accessibility is enabled and touch exploration is on; a missing service gives
 * false.
 */
fun ContextBridge.isTalkBackEnabled(): Boolean {
    val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
    return am != null && am.isEnabled && am.isTouchExplorationEnabled
}

inline fun <T> arrayListOf(vararg elements: T): ArrayList<T> =
    if (elements.size == 0) ArrayList() else ArrayList(elements.asList())

inline fun <T> mutableListOf(vararg elements: T): ArrayList<T> =
    if (elements.size == 0) ArrayList() else ArrayList(elements.asList())

/**
 * Size 0 gives the shared empty list, size 1 a new singleton holding the same element, and any
 * larger list is returned as the same object, not a copy.
 */
inline fun <T> List<T>.simplifyList(): List<T> = when (this.size) {
    0 -> emptyList()
    1 -> listOf(this[0])
    else -> this
}

/**
 * The singleton list is immutable and holds exactly one element, which may be null.
 */
inline fun <T> listOf(element: T): List<T> = Collections.singletonList(element)

inline fun <T> listOfNullable(element: T): List<T> = if (element != null) {
    listOf(element)
}
else {
    emptyList()
}

/**
 * A non-empty vararg is returned as a fixed-size list backed by the vararg array.
 */
inline fun <T> listOf(vararg elements: T): List<T> = if (elements.isNotEmpty()) {
    elements.asList()
}
else {
    emptyList()
}

fun logIfDebug(name: String?, message: String?) {
    // Messages go out only when TorviRiaLog.DEBUG is set.
    if (TorviRiaLog.DEBUG) {
        TorviRiaLog.d(name, message)
    }
}

fun throwIndexOverflow() {
    throw ArithmeticException("Index overflow has happened.")
}

infix fun Int.until(to: Int): IntRange {
    // At Int.MIN_VALUE, to - 1 would wrap to Int.MAX_VALUE, so EMPTY is returned instead.
    // Otherwise 0 until 3 gives 0..2, and 3 until 0 gives 3..-1, which is empty.
    if (to <= Int.MIN_VALUE) {
        return IntRange.EMPTY
    }
    return IntRange(this, to - 1)
}

fun Int.roundToInt(): Int {
    // The receiver is converted to Float and passed to UiUtils.scaleDensityPx, and that call
    // decides the result.
    return UiUtils.scaleDensityPx(toFloat())
}

fun Throwable.addSuppressed(throwable: Throwable) {
    // A throwable is never added to itself.
    if (this !== throwable) {
        val sdkVersion: Int? = Build.VERSION.SDK_INT
        if (sdkVersion != null && sdkVersion < 19) {
            val addSuppressedMethod: Method? = Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
            addSuppressedMethod?.invoke(this, throwable)
        } else {
            this.addSuppressed(throwable)
        }
    }
}

/**
 * NaN fails both comparisons and comes back unchanged as NaN.
 */
fun clampToUnitRange(value: Float): Float {
    if (value < 0.0f) {
        return 0.0f
    }
    if (value > 1.0f) {
        return 1.0f
    }
    return value
}

/**
 * Maps a rotation and mirror flag to an EXIF orientation code; only exactly 0, 90, 180 or 270
 * match. Input 90 without mirroring gives 6, which getOrientationMatrix turns back into a 90
 * degree rotation, and any other angle, such as -90 or 360, gives 0.
 */
fun getExifOrientation(rotation: Int, mirrored: Boolean): Int {
    return if (rotation == 0 && !mirrored) 1
    else if (rotation == 90 && !mirrored) 6
    else if (rotation == 180 && !mirrored) 3
    else if (rotation == 270 && !mirrored) 8
    else if (rotation == 0 && mirrored) 4
    else if (rotation == 90 && mirrored) 7
    else if (rotation == 180 && mirrored) 2
    else if (rotation == 270 && mirrored) 5
    else 0
}

fun toHeaders(map: HashMap<*, *>): Array<Header?> {
    val iterator = map.entries.iterator()
    // The array is sized to the map and filled in the map's iteration order, so no slot stays
    // null.
    val headers = arrayOfNulls<Header>(map.size)
    var i = 0
    while (iterator.hasNext()) {
        val entry = iterator.next()
        // Each entry becomes a header named by its key, its value the entry's value.
        headers[i] = BasicHeader(entry.key.toString(), entry.value?.toString())
        i++
    }
    return headers
}

/**
 * postScale is applied before postRotate, so the flip comes first and the rotation second. For
 * example, 5 mirrors horizontally and then rotates 90 degrees.
 */
fun getOrientationMatrix(orientation: Int): Matrix {
    val matrix = Matrix()
    when (orientation) {
        // Code 1 leaves the identity matrix.
        1 -> {}
        2 -> matrix.postScale(1.0f, -1.0f)
        3 -> matrix.postRotate(180.0f)
        4 -> {
            matrix.postScale(1.0f, -1.0f)
            matrix.postRotate(180.0f)
        }
        5 -> {
            matrix.postScale(-1.0f, 1.0f)
            matrix.postRotate(90.0f)
        }
        6 -> matrix.postRotate(90.0f)
        7 -> {
            matrix.postScale(-1.0f, 1.0f)
            matrix.postRotate(270.0f)
        }
        8 -> matrix.postRotate(270.0f)
        else -> VisionLog.error("ExifUtils", "Invalid orientation: $orientation")
    }
    return matrix
}

/**
 * Uses the same mapping as getOrientationMatrix.
 */
fun getDisplayOrientationMatrix(orientation: Int): Matrix {
    // Each call builds a new Matrix, so callers can change the result without affecting anyone
    // else.
    val matrix = Matrix()
    when (orientation) {
        1 -> {}
        2 -> matrix.postScale(1.0f, -1.0f)
        3 -> matrix.postRotate(180.0f)
        4 -> {
            matrix.postScale(1.0f, -1.0f)
            matrix.postRotate(180.0f)
        }
        5 -> {
            matrix.postScale(-1.0f, 1.0f)
            matrix.postRotate(90.0f)
        }
        6 -> matrix.postRotate(90.0f)
        7 -> {
            matrix.postScale(-1.0f, 1.0f)
            matrix.postRotate(270.0f)
        }
        8 -> matrix.postRotate(270.0f)
        else -> VisionLog.error("ExifUtils", "Invalid orientation: $orientation")
    }
    return matrix
}

fun getStringById(resId: Int): String {
    // Resolves through the app-wide context, and an unknown id throws Resources.NotFoundException.
    return ContextHolder.getContext().getString(resId)
}

/**
 * Reads a system property with an empty default; models starting with either listed prefix always
 * get false, and for the rest any installed version counts, since the minimum version is -1.
 */
fun isHybridAppAvailable(context: Context): Boolean {
    val productModel = AgentUtils.getSystemProperty("ro.vivo.product.version", "")
    return if (productModel.startsWith("PD2178") || productModel.startsWith("DPD2106")) {
        ScanLog.debug("InteractionUtils", "nonsupport fast app")
        false
    }
    else {
        isAppInstalled(context, -1, "com.vivo.hybrid")
    }
}

/**
 * Tries the two preferred packages in order and takes the first whose applicationInfo flags have
 * bit 1 set. A missing package throws NameNotFoundException, which is caught and logged.
 */
fun getBrowserPackage(context: Context): String {
    val pm: PackageManager = context.packageManager
    try {
        val info: PackageInfo? = pm.getPackageInfo("com.vivo.minibrowser", 16384)
        // only a system app is accepted
        if (info != null && (info.applicationInfo!!.flags and 1) != 0) {
            return "com.vivo.minibrowser"
        }
    } catch (ex: Exception) {
        ScanLog.debug("InteractionUtils", "not find minibrowser")
    }
    try {
        val info: PackageInfo? = pm.getPackageInfo("com.vivo.browser", 16384)
        if (info != null && (info.applicationInfo!!.flags and 1) != 0) {
            return "com.vivo.browser"
        }
    } catch (ex: Exception) {
        ScanLog.debug("InteractionUtils", "not find vivobrowser")
    }
    // This last package name is returned without checking that it is installed.
    return "com.android.browser"
}

/**
 * Fills metrics from the default display; if no WindowManager is available or the width reads 0,
 * falls back to 1080 scaled by the app's density and rounded. At density 3.0, 1080 * 3.0 + 0.5 =
 * 3240.5, which becomes 3240.
 */
fun getScreenWidth(context: Context): Int {
    val dm = DisplayMetrics()
    val wm: WindowManager? = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
    if (wm != null) {
        wm.defaultDisplay.getMetrics(dm)
    }
    if (dm.widthPixels == 0) {
        dm.widthPixels = (1080 * context.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
    }
    return dm.widthPixels
}

/**
 * Same approach as getScreenWidth with a fallback of 2400: at density 2.75, 2400 * 2.75 + 0.5 =
 * 6600.5, which becomes 6600.
 */
fun getScreenHeight(context: Context): Int {
    val dm = DisplayMetrics()
    val wm: WindowManager? = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
    if (wm != null) {
        wm.defaultDisplay.getMetrics(dm)
    }
    if (dm.heightPixels == 0) {
        dm.heightPixels = (2400 * context.applicationContext.resources.displayMetrics.density + 0.5f).toInt()
    }
    return dm.heightPixels
}

/**
 * Any installed version at or above minAppVerCode counts, so a negative minimum accepts every
 * installed version. Only NameNotFoundException is caught; other exceptions reach the caller.
 */
fun isAppInstalled(context: Context, minAppVerCode: Int, packageName: String): Boolean {
    ScanLog.debug("InteractionUtils", "isAppInstalled: packageName: $packageName  minAppVerCode:$minAppVerCode")
    try {
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        if (packageInfo != null && packageInfo.versionCode >= minAppVerCode) {
            return true
        }
    } catch (e: PackageManager.NameNotFoundException) {
        ScanLog.error("InteractionUtils", "isAppInstalled: NameNotFoundException $packageName, exception = ${e.message}")
    }
    return false
}

/**
 * An app with no meta-data bundle, a missing package or any other failure gives false, the same as
 * a key that is absent.
 */
fun getMetaDataBoolean(context: Context, packageName: String, key: String): Boolean {
    return try {
        context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.getBoolean(key, false)
    } catch (e: Exception) {
        ScanLog.debug("InteractionUtils", "get metaData failed")
        false
    }
}

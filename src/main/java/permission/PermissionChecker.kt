/*
 * Pages register a launcher up front with registerActivityPermissionResult, then call
 * requestPermissions or checkAndRequest. These run the action only when nothing is missing, and
 * otherwise launch a request for just the missing permissions. The launcher's answer becomes
 * onAllGranted, or onDenied with the denied names.
 */
package permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.chat.PermissionResultHandler
import app.util.VisionLog

/**
 * Runtime permission requests of the pages: the launcher is registered while the page is created,
 * and its answer goes to the page's PermissionResultHandler.
 */
object PermissionChecker {

    @JvmStatic
    fun registerActivityPermissionResult(
        activity: ComponentActivity,
        callback: PermissionResultHandler,
    ): ActivityResultLauncher<Array<String>>? = activity.registerActivityPermissionResult(callback)

    /**
     * Runs action at once when every permission is already held; otherwise asks for the missing
     * ones and leaves the answer to callback.
     */
    @JvmStatic
    fun requestPermissions(
        permissions: ArrayList<String>,
        context: Context,
        launcher: ActivityResultLauncher<Array<String>>?,
        callback: PermissionResultHandler,
        action: (() -> Any?)?,
    ) {
        // Only permissions not yet granted are asked for: CAMERA granted and RECORD_AUDIO not
        // gives a request for RECORD_AUDIO alone.
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            action?.invoke()
        } else {
            // With no launcher, as after a failed registration, a missing permission leads to no
            // request and no action.
            launcher?.launch(missing.toTypedArray())
        }
    }

    /**
     * Like requestPermissions, but action gets the grant of each permission when all are held.
     */
    @JvmStatic
    fun checkAndRequest(
        permissions: ArrayList<String>,
        context: Context,
        launcher: ActivityResultLauncher<Array<String>>?,
        callback: PermissionResultHandler,
        action: (Map<String, Boolean>) -> Unit,
    ) {
        requestPermissions(permissions, context, launcher, callback) {
            // Reached only when all permissions are held, so every value is true: ["CAMERA",
            // "RECORD_AUDIO"] gives {CAMERA=true, RECORD_AUDIO=true}.
            action(permissions.associateWith { true })
        }
    }
}

/**
 * Registers the page's permission launcher; must run before the page is started. A failure is
 * logged and gives no launcher.
 */
fun ComponentActivity.registerActivityPermissionResult(
    callback: PermissionResultHandler,
): ActivityResultLauncher<Array<String>>? = try {
    registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        // requestPermission asks the notification permission alone and for no page: not the page's answer.
        if (result.keys == setOf("android.permission.POST_NOTIFICATIONS")) return@registerForActivityResult
        // Keeps the names whose value is false: {CAMERA=true, RECORD_AUDIO=false} gives
        // [RECORD_AUDIO] and so onDenied.
        val denied = ArrayList(result.filterValues { !it }.keys)
        if (denied.isEmpty()) callback.onAllGranted() else callback.onDenied(denied)
    }
} catch (e: Exception) {
    // registerForActivityResult throws once the page is already started, and that failure lands
    // here.
    VisionLog.errorWithThrowable("PermissionChecker", "[registerActivityPermissionResult] error: ", e)
    null
}

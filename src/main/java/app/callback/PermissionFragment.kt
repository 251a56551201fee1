/*
 * Requests a list of permissions as soon as the fragment is created, handing the outcome to a
 * PermissionResultListener built with this fragment.
 */
package app.callback

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.util.VisionLog as Logger
import permission.PermissionResultListener

class PermissionFragment(

    val permissionCallback: ResultCallback,

    val permissions: List<String>
) : Fragment() {

    companion object {
        const val REQUEST_CODE = 0
    }

    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug("permission_fragment", "onCreate")
        try {
            // Registration must happen before the fragment is created, so it precedes
            // super.onCreate. If it throws, the launcher stays null and the safe call below skips
            // the launch.
            permissionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions(), PermissionResultListener(this)
            )
        } catch (exception: IllegalStateException) {
            Logger.error("permission_fragment", "[clearFragment] error: ${exception.message}")
        }
        super.onCreate(savedInstanceState)
        // Every entry of permissions is requested in list order.
        permissionLauncher?.launch(permissions.toTypedArray())
    }

}

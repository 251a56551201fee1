/*
 * Adapts the web chrome client to supply a camera permission check and file URIs. The check asks
 * for camera permission only when the context is FAQActivity, and files are handed out as
 * FileProvider content URIs under a fixed authority.
 */
package settingsui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.vivo.ic.webview.HtmlWebChromeClient
import com.vivo.evmevik.settings.ui.FAQActivity
import java.io.File

class CameraChromeClient(context: Context) : HtmlWebChromeClient(context) {
    override fun checkCameraPermission(): Boolean {
        if (ContextCompat.checkSelfPermission((mContext), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if ((mContext) is FAQActivity) {
                ActivityCompat.requestPermissions(
                    (mContext) as FAQActivity,
                    arrayOf<String>(Manifest.permission.CAMERA),
                    1
                )
            }
            // True means permission is still missing, even when the context is not FAQActivity and
            // no request was made.
            return true
        }
        return false
    }

    override fun generateFileUri(file: File): Uri {
        return FileProvider.getUriForFile((mContext), "com.example.webviewdemo.fileprovider", file)
    }
}

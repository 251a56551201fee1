/*
 * Turns the outcome of one asynchronous OkHttp upload call into a single listener outcome. Socket
 * errors that look like cancellation are only logged. Transport errors, HTTP errors and bad bodies
 * go to UploadUtils.reportUploadFailure with a numeric code, and a parsed success goes to
 * listener.onSuccess. Both callbacks first empty the shared UploadUtils.uploadTasks map, and a
 * successful single (non-batch) upload is also handed to TrackConfigJob on the IxviBexDispatcher
 * scope.
 */
package app.interceptor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.appcompat.widget.C_2
import app.base.AppContextHolder
import app.coroutine.CoroutineLauncher
import app.util2.UploadCallbackBase
import app.ixvibex.IxviBexDispatcher
import app.ixvibex.TrackConfigJob
import app.ui2.FileUploadResponse
import com.torviria.core.utils.MiscUtils
import error.report.ErrorReporter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class UploadCallback(
    val info: UploadRequest,
    val isBatch: Boolean,
    val listener: UploadCallbackBase
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // Empties the whole shared map, not only this call's entry.
        UploadUtils.uploadTasks.clear()
        // A message equal to "Socket closed", or containing "Canceled" or "Socket is closed", is
        // only logged; a null message fails all three tests and is reported.
        if (!("Socket closed" == e.message || e.message?.contains("Canceled") == true || e.message?.contains("Socket is closed") == true)) {
            // 无可用网络时统一使用 -300
            var code = -300

            // 根据异常消息内容分配不同的错误码
            val baseCode: Int
            // Worked cases: "Failed to connect to host" on an internet-capable network gives -300,
            // a timeout message there gives -999, and any message with no active network keeps
            // -300.
            baseCode = if (e.message?.contains("No address associated with hostname") == true
                || e.message?.contains("Software caused connection abort") == true
                || e.message?.contains("Failed to connect") == true
            ) -300 else -999

            val cm =
                AppContextHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetwork
            // baseCode is used only when the active network reports NET_CAPABILITY_INTERNET; a
            // null network or null capabilities keep -300.
            if(activeNetwork != null){
                val capabilities = cm.getNetworkCapabilities(activeNetwork)
                if(capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true){
                    code = baseCode
                }
            }

            UploadUtils.reportUploadFailure(info, isBatch, code, e.message, listener)
        } else {
            MiscUtils.i("FileUpload", "asyncUploadFile isCancel Socket closed")
        }
    }

    override fun onResponse(call: Call, response: Response) {
        UploadUtils.uploadTasks.clear()
        if (response.isSuccessful) {
            val body: String? = response.body?.string()
            var code = 0
            var uploadResponse: FileUploadResponse? = null
            try {
                val jsonObj = JSONObject(body)
                // optInt yields 0 when "code" is absent, so a body without it is treated as
                // success.
                code = jsonObj.optInt("code")
                if(code != 0){
                    UploadUtils.reportUploadFailure(info, isBatch, code, jsonObj.optString("desc") ?: "上传失败", listener)
                    return
                }
                val data = jsonObj.optJSONObject("data")
                // A missing or non-object "data" leaves uploadResponse null, which is reported
                // below as -400.
                if(data != null){
                    uploadResponse = FileUploadResponse(
                        file_id = data.optString("file_id", ""),
                        sid = data.optString("sid", ""),
                        cid = data.optString("cid", ""),
                        task_type = data.optString("task_type", ""),
                        url = data.optString("url", ""),
                        trace_id = data.optString("trace_id", ""),
                        code = code
                    )
                }
                if (uploadResponse != null) {
                    MiscUtils.i("FileUpload", "Single file uploaded onSuccess:$uploadResponse")
                    listener.onSuccess(uploadResponse)
                    ErrorReporter.reportError(
                        info.sid,
                        uploadResponse.url, info.requestId,
                        info.fileId, isBatch, "", "", true
                    )
                } else {
                    UploadUtils.reportUploadFailure(info, isBatch, -400, "解析异常", listener)
                }
                // Only single uploads push state to IxviBexDispatcher. code is always 0 here because
                // non-zero codes returned earlier.
                if(!isBatch && uploadResponse != null){
                    val uploadState = C_2()
                    uploadState.d = info
                    uploadState.a = code
                    uploadState.b = uploadResponse
                    CoroutineLauncher.launch(IxviBexDispatcher.scope, null, TrackConfigJob(uploadState, null), 3)
                }
            } catch (e: Exception) {
                // Any exception thrown inside the try, whether from JSON parsing or from the calls
                // made after it, ends here as -400 with the exception message.
                UploadUtils.reportUploadFailure(info, isBatch, -400, e.message ?: "解析异常", listener)
            }
        } else {
            // On a non-2xx status the HTTP code itself, for example 500, becomes the failure code.
            UploadUtils.reportUploadFailure(
                info, isBatch, response.code, response.message,
                listener
            )
        }
    }
}

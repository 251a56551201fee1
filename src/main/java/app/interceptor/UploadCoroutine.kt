/*
 * Builds a multipart form upload for one UploadRequest and sends it asynchronously, leaving the
 * outcome to UploadCallback. The body takes one of three shapes: in-memory bytes from fileData, a
 * file read from filePath, or only text fields when isFile is false. The file from filePath is
 * compressed first when autoStart is set and its extension names an image. The host comes from a
 * system property or a default, and the shared parameter string becomes the query when it is
 * non-empty. The enqueued call is stored in UploadUtils.uploadTasks under the request id.
 */
package app.interceptor

import app.base.AppContextHolder
import app.coroutine.CoroutineLauncher
import app.gpt.KitParamStore
import app.util2.UploadCallbackBase
import app.ui2.FileUploadResponse
import com.torviria.core.utils.MiscUtils
import kotlinx.coroutines.Dispatchers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import system.property.SystemPropertyReader
import vivo.util.VLog
import java.io.File
import java.util.Locale

internal suspend fun uploadCoroutine(
    info: UploadRequest,
    listener: UploadCallbackBase,
    isBatch: Boolean
) {
    var mineTypeStr = MultipartBody.FORM
    val builder = MultipartBody.Builder().setType(mineTypeStr)
    // Values must all be Strings for addFormDataPart. hashMapOf keeps no insertion order, so parts
    // are appended in hash order rather than the listed order.
    val map = hashMapOf(
        "file" to info.file,
        "type" to info.fileType,
        "file_id" to info.fileId,
        "file_name" to info.fileName,
        "source" to info.source,
        "sid" to info.sid,
        "openid" to info.openid,
        "request_id" to info.requestId,
        "model" to info.module,
        "experience" to false.toString(),
        "batch_size" to 0.toString(),
        "extra" to info.extra,
        "trace_id" to info.traceId,
        "file_path" to info.filePath,
        "verify_code" to info.remark,
    )
    var requestBody = if (info.isFile) {
        var param = info.fileData
        // Non-empty fileData takes priority over filePath, which is then sent only as the
        // file_path text field.
        if (param.isNotEmpty()) {
            val fileName = info.fileName
            val mediaType = "multipart/form-data".toMediaTypeOrNull()
            for (entry in map.entries) {
                val fileType = entry.key
                val headValue = entry.value
                if ("file" != fileType) {
                    builder.addFormDataPart(fileType, headValue)
                }
            }
            builder.addFormDataPart("file", fileName, param.toRequestBody(mediaType)).build()
        } else {
            val filePath = info.filePath
            var file = File(filePath)
            // A missing or unreadable path goes straight to listener.onFail with code -100 and
            // returns before any request, so no callback or uploadTasks entry follows.
            if (!file.exists() || !file.canRead()) {
                MiscUtils.i("FileUpload", "File cannot be empty")
                listener.onFail(info, FileUploadResponse(info.fileId, info.sid, trace_id = info.traceId, code = -100, desc = "File cannot be empty"))
                return
            }
            if (info.autoStart) {
                val absolutePath = file.absolutePath
                if (absolutePath.isNullOrEmpty()) {
                    VLog.w(MiscUtils.logTag("GPTKit"), "isSupportImgFile---图片路径为空")
                } else {
                    // 仅对图片文件先做处理
                    val imageTypes = listOf("png", "jpg", "jpeg", "bmp", "webp", "gif", "heic", "dng")
                    // The extension is the lowercased text after the last dot, so "/x/IMG.HEIC"
                    // gives "heic" and is compressed; a path without a dot yields the whole path,
                    // which matches no entry.
                    val extension = absolutePath.substring(absolutePath.lastIndexOf('.') + 1).lowercase(Locale.getDefault())
                    if (imageTypes.contains(extension)) {
                        val context = AppContextHolder.getApplication()
                        // The compressed result replaces file, so the part's name and bytes below
                        // come from it.
                        file = CoroutineLauncher.runWithContext<File>(Dispatchers.IO) {
                            context.compressImage(file)
                        }
                    }
                }
            }
            for (entry in map.entries) {
                val fileType = entry.key
                val headValue = entry.value
                if ("file" != fileType) {
                    builder.addFormDataPart(fileType, headValue)
                }
            }
            val rbody: RequestBody = file.asRequestBody("application/json".toMediaTypeOrNull())
            val fileName = file.name
            builder.addFormDataPart("file", fileName, ProgressRequestBody(rbody, listener))
            builder.build()
        }

    } else {
        // Without isFile, the "file" entry is sent as an ordinary text field.
        for ((key, value) in map.entries) {
            builder.addFormDataPart(key, value)
        }
        builder.build()
    }

    val paramsStr: String = CopilotConfig.copilotParams
    val defaultVal = "https://service.example"
    val isLength = (paramsStr.length) > 0
    // Example: with the property unset and parameters "a=1", the URL is defaultVal +
    // "/common/upload_doc?a=1"; with an empty string the "?" is left off.
    val url: String = if (isLength) {
        val host = SystemPropertyReader.getProperty("sys.copilot_https_host")
        "${if (!host.isNullOrEmpty()) host else defaultVal}/common/upload_doc?$paramsStr"
    } else {
        val host = SystemPropertyReader.getProperty("sys.copilot_https_host")
        (if (!host.isNullOrEmpty()) host else defaultVal) + "/common/upload_doc"
    }
    MiscUtils.i("FileUpload","upLoadData begin url=$url,requestBody=$requestBody")
    MiscUtils.i("FileUpload","sendChat kitVersion=3.1.1.7,business=${KitParamStore.globalParams["businessName"]}")
    val request: Request = Request.Builder()
        .url(url)
        .post(requestBody)
        .build()
    val client = UploadUtils.lazyHttpClient.getValue() as OkHttpClient
    val call = client.newCall(request)
    call.enqueue(UploadCallback(info, isBatch, listener))
    // The call is stored after enqueue under info.requestId; UploadCallback empties the whole map
    // when any upload finishes.
    UploadUtils.uploadTasks[info.requestId] = call
}

/*
 * Fire-and-forget: upload returns at once after launching uploadCoroutine on
 * UploadUtils.uploadScope with false as its third argument.
 */
package app.gpt

import app.interceptor.UploadRequest
import app.interceptor.UploadUtils
import app.interceptor.uploadCoroutine
import app.util2.UploadCallbackBase
import kotlinx.coroutines.launch

/** Starts the GPT kit's upload of one file (no batch) on the upload scope; the answer goes to listener. */
object FileUploader {
    @JvmStatic
    fun upload(request: UploadRequest, listener: UploadCallbackBase) {
        UploadUtils.uploadScope.launch { uploadCoroutine(request, listener, false) }
    }
}

/*
 * Runs OCR detection for one bitmap and sends the finished result bundle back through a raw Binder
 * transaction. A present, unrecycled bitmap is first classified as icon or not into isIconRef and
 * then handed to the service's recognizeImage; any other input stores result code 1002 instead.
 * The function then suspends on whatever recognizeJob the service holds. It prefixes non-empty
 * text with the prompt that matches isIconRef, stores the text under detect_result_ocr and
 * marshals the bundle to the callback.
 */
package app.express2

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import app.util.VisionLog
import com.vivo.evmevik.processcore.ExpressAbilityService
import kotlin.jvm.internal.Ref.BooleanRef
import remote.CallbackProxy
import remote.IExpressAbilityCallback

/**
 * Starts recognition of the bitmap, waits for the service's OCR job and reports the prefixed
 * OCR text through the callback.
 */
internal suspend fun ocrDetect(bitmap: Bitmap?, service: ExpressAbilityService, isIconRef: BooleanRef,
        resultBundle: Bundle, callback: IExpressAbilityCallback?, viewDesc: String?, filterOcr: Boolean?) {
    var recognized = false
    if (bitmap != null) {
        if (!bitmap.isRecycled) {
            isIconRef.element = com.vivo.evmevik.processcore.ExpressAbilityService.Companion.isIconBitmap(bitmap)
            val filter = filterOcr == true
            com.vivo.evmevik.processcore.ExpressAbilityService.Companion.recognizeImage(service, bitmap, resultBundle, viewDesc, filter)
            recognized = true
        } else {
            VisionLog.error("Bitmap", "The bitmap has been recycled!!!")
        }
    }
    if (!recognized) {
        // Reached only for a null or recycled bitmap, so recognizeImage is skipped and 1002 is
        // stored without text.
        com.vivo.evmevik.processcore.ExpressAbilityService.Companion.putDetectResult(resultBundle, 1002, null as String?)
    }
    val job = service.recognizeJob
    // A null job leaves ocrResult null, which skips the prefix and stores null under
    // detect_result_ocr.
    var ocrResult: String? = if (job != null) job.await() else null
    VisionLog.debug("ExpressAbilityService", "detectImage ocrResult " + ocrResult)
    if (!TextUtils.isEmpty(ocrResult)) {
        ocrResult = if (!isIconRef.element) {
            service.detectTextPrompt + ocrResult
        } else {
            service.detectTextOfIconPrompt + ocrResult
        }
    }
    resultBundle.putString("detect_result_ocr", ocrResult)
    if (callback == null) return
    // Any callback that is not a CallbackProxy makes this cast throw ClassCastException.
    val proxy = callback as CallbackProxy
    val data = Parcel.obtain()
    val reply = Parcel.obtain()
    try {
        data.writeInterfaceToken("com.vivo.vision.processcore.IExpressAbilityCallback")
        // The int 1 marks a non-null Parcelable ahead of its contents, following the usual
        // marshalling of Parcelables.
        data.writeInt(1)
        resultBundle.writeToParcel(data, 0)
        proxy.remote.transact(1, data, reply, 0)
        reply.readException()
    } finally {
        reply.recycle()
        data.recycle()
    }
}

/*
 * Turns camera frames into a spoken scene description. onFrame skips frames while the analyzer is
 * inactive or still working on an earlier frame. Otherwise it converts and rotates the frame to a
 * bitmap and runs AnalyzeBitmapCoroutine on it, blocking the callback meanwhile.
 * getRecognizeResult tries the cloud captioner first, then the local model, then object detection.
 * getRecognizeHint replaces an empty result with a low-light or move-the-phone prompt. release and
 * open toggle the shared active flag and release or reset TtsSpeaker, so frames are ignored from
 * release until the next open.
 */
package app.analysis

import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.TextUtils
import androidx.appcompat.widget.l1_2
import app.compat.StringLogHelper
import app.express2.MoveBoolButtonStatus
import app.express2.RecognizeDispatcher
import app.model.ModelUtils
import app.tts.TtsSpeaker
import app.ui.AppContext
import app.util.BitmapUtils
import app.util.CommonUtils
import app.util.VisionLog
import camera.FrameCallback
import com.tencent.mmkv.MMKV
import com.vivo.evmevik.common.CommonApplication
import com.vivo.evmevik.common.R
import com.vivo.evmevik.common.sensor.LightSensorRegister
import coroutine.CoroutineLauncher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.util.concurrent.atomic.AtomicBoolean

class RetakeAnalyzer : FrameCallback() {
    /**
     * Only one frame at a time gets through: compareAndSet claims the flag for the first frame
     * that passes the active check, and the flag is cleared once that frame's bitmaps are
     * recycled.
     */
    private val busy = AtomicBoolean(false)

    /**
     * Holds the last async recognition started by getRecognizeHint, which awaits it right after
     * starting it.
     */
    private var job: Deferred<String>? = null

    init {
        AppContext.getApplication().getResources().getString(R.string.cm_object_recognize)
        TtsSpeaker.reset()

        if (ModelUtils.getHardwareFlag()) {
            MMKV.defaultMMKV().c("image_des_switch", false)
        } else {
            MMKV.defaultMMKV().c("image_des_switch", true)
        }
    }

    @Synchronized
    override fun onFrame(byteArray: ByteArray, dataOffset: Int, dataLength: Int) {

        // active is set to true by release() and to false by open(), so a released analyzer drops
        // every frame until it is opened again.
        if (active) {
            VisionLog.debug("RetakeAnalyzer", "analyzeFrame but is close")
            return
        }

        if (!this.busy.compareAndSet(false, true)) {
            VisionLog.debug("RetakeAnalyzer", "analyzeFrame is busy")
            return
        }

        val srcBitmap = BitmapUtils.yuvToBitmap(byteArray, dataOffset, dataLength, AppContext.getApplication())
        VisionLog.debug(
            "CommonUtils",
            "mCurrentFacing = " + CommonUtils.currentFacing +
                "  mCurrentFacing == CameraCharacteristics.LENS_FACING_BACK -> " + (CommonUtils.currentFacing == 1)
        )
        // Back camera frames are turned by 90 degrees, front camera frames by -90.
        val rotatedBitmap = BitmapUtils.rotateBitmapSafe(srcBitmap, if (CommonUtils.currentFacing == 1) 90 else -90)

        // Both branches recycle the source and rotated bitmaps and clear busy, so the next frame
        // is accepted even when rotation gives null or a recycled bitmap.
        if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
            // Blocks this frame callback until the hint is produced and spoken, so the bitmaps stay
            // alive for the whole recognition.
            CoroutineLauncher.blockingRun(Dispatchers.IO) {
                AnalyzeBitmapCoroutine(this@RetakeAnalyzer, rotatedBitmap).run()
            }

            BitmapUtils.recycleBitmap(srcBitmap)
            BitmapUtils.recycleBitmap(rotatedBitmap)
            this.busy.set(false)
        } else {
            BitmapUtils.recycleBitmap(srcBitmap)
            BitmapUtils.recycleBitmap(rotatedBitmap)
            this.busy.set(false)
        }
    }

    internal suspend fun getRecognizeHint(bitmap: Bitmap): String {
        var hint: String?

        CoroutineLauncher.blockingRun(Dispatchers.IO) {
            // The recognition runs as a child of the IO scope and is kept in job so this suspend
            // function can await it below.
            job = async { getRecognizeResult(bitmap) }
        }

        if (job != null) {
            hint = job!!.await()
        } else {
            hint = null
        }

        // A null or empty result gets a prompt instead. For example, with the light sensor
        // registered and reporting low light and flash_light_switch stored as false, the low-light
        // text is chosen; in every other case the move-the-phone text is used.
        if (TextUtils.isEmpty(hint)) {
            val isLowLight = LightSensorRegister.isLowLight && LightSensorRegister.sensorRegistered
            val enabled = MMKV.defaultMMKV().c("flash_light_switch", true)
            if (!enabled && isLowLight) {
                hint = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_light_to_low, "getString(...)")
            } else {
                hint = StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_tts_recognize_no_result_and_move_phone, "getString(...)")
            }
        }
        return hint ?: ""
    }

    internal suspend fun getRecognizeResult(bitmap: Bitmap): String {
        var recognizeString: String? = null

        val connectivityManager = l1_2.k(CommonApplication.Companion, ConnectivityManager::class.java) as ConnectivityManager?
        var capabilities: NetworkCapabilities? = null
        if (connectivityManager != null) {
            val network = connectivityManager.getActiveNetwork()
            capabilities = connectivityManager.getNetworkCapabilities(network)
        }
        // Cloud captioning runs only when the active network reports transport type 1 and cloud
        // image description is enabled. Otherwise the local model runs if image description is
        // enabled, and if neither applies recognizeString stays null.
        if (capabilities != null && capabilities.hasTransport(1) && ModelUtils.isCloudImageDesEnabled()) {
            VisionLog.debug("RetakeAnalyzer", " getRecognizeResult：use cloud recognize")
            recognizeString = RecognizeDispatcher.getOnlineEnvDescription(bitmap, false).caption
        } else if (ModelUtils.INSTANCE.isImageDesEnabled()) {
            VisionLog.debug("RetakeAnalyzer", "getRecognizeResult：use localrecognizemodel")
            val recognizeResult = RecognizeDispatcher.getEnvDescription(bitmap, false)
            if (recognizeResult != null) {
                recognizeString = recognizeResult.caption
            }
        }

        l1_2.w("getRecognizeResult recognizeString = ", recognizeString, "RetakeAnalyzer")

        // A null or empty caption falls back to describeObjects. Its text is put into the
        // cm_object_recognize template, and a null result returns the move-the-phone prompt.
        if (recognizeString == null || recognizeString == "") {
            VisionLog.debug("RetakeAnalyzer", "getRecognizeResult：use object again")
            val objectString = MoveBoolButtonStatus.describeObjects(bitmap, false)

            if (objectString == null) {
                return StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_tts_recognize_no_result_and_move_phone, "getString(...)")
            }
            return String.format(StringLogHelper.loadStringResource(CommonApplication.Companion, R.string.cm_object_recognize, "getString(...)"), objectString)
        } else {
            return recognizeString
        }
    }

    override fun release() {
        active = true

        TtsSpeaker.release()
    }

    override fun open() {
        active = false

        TtsSpeaker.reset()
    }
}

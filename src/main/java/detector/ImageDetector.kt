/*
 * Runs one image description per focused node: a cache check, then an asynchronous screenshot
 * whose callback on the given executor crops and describes the image, then a shared finish that
 * speaks the text and clears the service's recognizing flag.
 */
package detector

import android.accessibilityservice.AccessibilityService
import android.graphics.Bitmap
import android.graphics.Rect
import android.speech.tts.TextToSpeech
import android.view.Display
import android.view.accessibility.AccessibilityNodeInfo
import app.express2.RecognizeDispatcher
import app.model.ModelUtils
import app.util.TtsManager
import com.tencent.mmkv.MMKV
import com.vivo.evmevik.imagedetect.EvmeVikAccessibilityService
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import util.LogUtils

/**
 * Describes one image on screen: takes a screenshot, cuts out the image's bounds, describes it
 * (online when the cloud switch is open, else, or when that fails, with the in-screen model) and
 * speaks the description. Focusing the same image again repeats the last description.
 */
class ImageDetector(private val service: EvmeVikAccessibilityService, private val executor: Executor) {

    fun detect(node: AccessibilityNodeInfo) {
        val cached = DetectCache.lastText
        // A repeat is decided by node equality as AccessibilityNodeInfo defines it, and a hit
        // skips the screenshot entirely.
        if (cached != null && node == DetectCache.lastNode) {
            LogUtils.debug(TAG, "same image, repeat: $cached")
            finish(node, cached)
            return
        }
        val bounds = Rect()
        // Bounds are taken before the screenshot and captured by the callback, so the crop uses
        // the node's position at focus time.
        node.getBoundsInScreen(bounds)
        service.takeScreenshot(Display.DEFAULT_DISPLAY, executor, object : AccessibilityService.TakeScreenshotCallback {
            override fun onSuccess(screenshot: AccessibilityService.ScreenshotResult) {
                val buffer = screenshot.hardwareBuffer
                val shot = Bitmap.wrapHardwareBuffer(buffer, screenshot.colorSpace)
                buffer.close()
                // A null bitmap or an empty crop reaches finish as null, which still clears the
                // recognizing flag.
                val image = shot?.let { crop(it, bounds) }
                finish(node, image?.let { describe(it) })
            }

            override fun onFailure(errorCode: Int) {
                LogUtils.debug(TAG, "takeScreenshot failed: $errorCode")
                finish(node, null)
            }
        })
    }

    private fun crop(shot: Bitmap, bounds: Rect): Bitmap? {
        val area = Rect(bounds)
        // Clips the node's bounds to the screenshot; e.g. bounds (-10, 100, 200, 300) on a
        // 1080x2400 shot become (0, 100, 200, 300), and no overlap gives null.
        if (!area.intersect(0, 0, shot.width, shot.height)) {
            return null
        }
        // A hardware bitmap can't be read pixel by pixel, so it is copied first.
        val soft = shot.copy(Bitmap.Config.ARGB_8888, false) ?: return null
        return Bitmap.createBitmap(soft, area.left, area.top, area.width(), area.height())
    }

    private fun describe(image: Bitmap): String? {
        var text: String? = null
        if (MMKV.g().f("inscreen_online_image_des_switch", "") == "switch_open") {
            // runBlocking holds the executor thread until the online answer returns.
            text = runBlocking { RecognizeDispatcher.getOnlineEnvDescription(image, true) }.caption
        }
        // The in-screen model runs only when the online step gave nothing and the model is
        // enabled; if both fail, the result is null.
        if (text.isNullOrEmpty() && ModelUtils.INSTANCE.isInScreenImageDesEnabled()) {
            text = RecognizeDispatcher.getEnvDescription(image, true)?.caption
        }
        return text
    }

    private fun finish(node: AccessibilityNodeInfo, text: String?) {
        if (!text.isNullOrEmpty()) {
            DetectCache.lastNode = node
            DetectCache.lastText = text
            val manager = TtsManager.INSTANCE
            // QUEUE_FLUSH drops whatever is being spoken; when TtsManager holds no TTS instance,
            // the text is still cached but not spoken.
            manager.tts?.speak(text, TextToSpeech.QUEUE_FLUSH, manager.ttsParams, "talkback_22")
        }
        // Cleared on every path, whether or not anything was spoken.
        service.isRecognizing = false
    }

    private companion object {
        const val TAG = "ImageDetector"
    }
}

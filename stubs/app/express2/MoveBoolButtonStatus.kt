package app.express2

import android.graphics.Bitmap
import app.ui.StreamState
import com.vivo.evmevik.common.bean.FindGoodsBean

/**
 * Stand-in for the native object-detection model (the maker's on-device detector, a native
 * library that does not run on the JVM). It keeps the detector's state as its callers read it
 * (RetakeAnalyzer, ExpressAbilityService, CardRecognizeTask): scores and class indices of the last
 * run and the cached label maps. Without the model no object is ever found: detect leaves the
 * indices at zero (no detection) and the describing calls answer null.
 */
object MoveBoolButtonStatus {
    /** Most results one detection run reports. */
    private const val MAX_RESULTS = 15

    @JvmField
    var isEnabled = false

    @JvmField
    var indices = IntArray(MAX_RESULTS)

    @JvmField
    var scores = FloatArray(MAX_RESULTS)

    /** Class index to label, loaded once by the caller and cached here. */
    @JvmField
    var labelMap: Map<Int, String>? = null

    /** Label to its big class, loaded once by the caller and cached here. */
    @JvmField
    var bigClassMap: Map<Int, String>? = null

    /** Forgets the last run's results. */
    @JvmStatic
    fun clear() {
        indices.fill(0)
        scores.fill(0f)
    }

    /** Runs the detector on the bitmap; with no model present nothing is found. */
    @JvmStatic
    fun detect(bitmap: Bitmap, flag: Boolean) {
        clear()
    }

    /** Result index to class index of the last run, for the results it found. */
    @JvmStatic
    fun buildMap(): Map<Int, Int> {
        val map = HashMap<Int, Int>()
        for (i in indices.indices) {
            if (indices[i] != 0) map[i] = indices[i]
        }
        return map
    }

    /** Names of the objects seen in the bitmap, or null when none is found. */
    @JvmStatic
    fun describeObjects(bitmap: Bitmap?, flag: Boolean): String? {
        if (bitmap == null || bitmap.isRecycled) return null
        detect(bitmap, flag)
        val labels = labelMap ?: return null
        val names = indices.filter { it != 0 }.mapNotNull { labels[it] }.distinct()
        return if (names.isEmpty()) null else names.joinToString(",")
    }

    /**
     * The goods the detector finds in a preview frame (find goods asks it under the model's lock):
     * one bean per result, with its class index, score and label. With no model none is found.
     */
    @JvmStatic
    fun queryGoodsFromPreview(preview: StreamState): List<FindGoodsBean> {
        clear()
        val labels = labelMap ?: return emptyList()
        return indices.indices.filter { indices[it] != 0 }
            .mapNotNull { i -> labels[indices[i]]?.let { FindGoodsBean(indices[i], scores[i], it) } }
    }

    /** The recognized objects' text for the accessibility service, or null when none is found. */
    @JvmStatic
    fun recognizeText(bitmap: Bitmap?, flag: Boolean): String? = describeObjects(bitmap, flag)
}

/*
 * Runs the analyzer's recognition on one bitmap and returns its string.
 */
package app.analysis

import android.graphics.Bitmap

class RunAnalysisCoroutine(
    val analyzer: RetakeAnalyzer,
    val bitmap: Bitmap
) {

    suspend fun run(): String {
        return analyzer.getRecognizeResult(bitmap)
    }

}

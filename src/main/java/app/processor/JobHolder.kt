/*
 * Holds the coroutine handles and bitmap of one CommonProcessor step, so that cancel can stop both
 * handles together.
 */
package app.processor

import android.graphics.Bitmap
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

/**
 * One running step of [CommonProcessor] (its OCR step, its environment step): the job or deferred
 * result and the bitmap it works on, so the processor can stop the step and start a new one.
 * kind is the number the processor builds it with.
 */
class JobHolder(val kind: Int) {
    val tag = "CommonProcessor"
    var job: Job? = null
    var deferred: Deferred<String?>? = null
    var bitmap: Bitmap? = null

    /** Stops the step's job and deferred result; the bitmap stays with whoever recycles it. */
    fun cancel() {
        // The fields are cleared after cancelling, so a second cancel does nothing.
        job?.cancel()
        deferred?.cancel()
        job = null
        deferred = null
    }
}

/*
 * Waits 200 milliseconds, then finishes the given retake activity when run.
 */
package app.analysis

import com.vivo.evmevik.chat.retake.RetakeActivity
import kotlinx.coroutines.delay

class FinishRetakeCoroutine(val activity: RetakeActivity) {

    suspend fun run() {
        delay(200L)
        activity.finish()
    }

}

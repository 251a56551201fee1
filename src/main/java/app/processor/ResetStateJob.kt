/*
 * Cancels all processor jobs, then, only when the presenter has a model, resets ExpressStateHolder
 * and asks RecognizeDispatcher to dispatch again.
 */
package app.processor

import app.express2.ExpressStateHolder
import app.express2.RecognizeDispatcher

class ResetStateJob(
    private val processor: CommonProcessor
) {
    suspend fun run() {
        processor.cancelAllJob(true)
        if (processor.presenter?.model != null) {
            val mgr = ExpressStateHolder
            mgr.reset()
        }
        if (processor.presenter?.model != null) {
            RecognizeDispatcher.instance.dispatch()
        }
    }
}

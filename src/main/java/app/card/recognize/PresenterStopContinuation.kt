/*
 * Pauses the presenter's scan view, if one exists, then suspends on awaitJobs.
 */
package app.card.recognize

import app.recognize.RecognizeView

suspend fun CardRecognizeTask.presenterStop() {
    (presenter?.view as RecognizeView?)?.pauseScan()
    awaitJobs()
}

/*
 * Reads the face record on whatever dispatcher runs the task and switches to the main thread only
 * for the view call; a null record ends it. A null view is skipped, while a view of another type
 * would throw ClassCastException.
 */
package com.vivo.evmevik.recognize.live_qa

import app.camera.base.CameraActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Hands the chat's face record, just changed by updateFaceRecord, to the live screen on the main
 * thread (the screen's onFaceRecord, as the main screen's controller does when it leaves face
 * record mode). The completion argument of the minified call is not used.
 */
class FaceRecordUpdateTask(
    private val presenter: LiveRecognizePresenter,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val record = presenter.chatModel.getChatManger().faceRecord ?: return
        withContext(Dispatchers.Main) {
            (presenter.view as CameraActivity<*, *, *>?)?.onFaceRecord(record)
        }
    }
}

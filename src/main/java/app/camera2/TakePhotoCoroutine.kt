/*
 * Coroutine body for one photo. It notifies the listener on the main dispatcher, runs
 * CameraController.takePhoto in the caller's context, then notifies the listener again.
 */
package app.camera2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Takes one photo with the camera: the screen is told on the main thread before the still capture
 * is sent and after it.
 */
@Suppress("UNCHECKED_CAST")
class TakePhotoCoroutine(
    private val listener: CameraTakeListener,
    private val controller: CameraController,
    completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * onFinish is reached only when takePhoto returns normally; an exception or cancellation skips
     * it, so the screen has seen onStart alone.
     */
    private val block: suspend CoroutineScope.() -> Unit = {
        withContext(Dispatchers.Main) { listener.onStart() }
        CameraController.takePhoto(controller)
        withContext(Dispatchers.Main) { listener.onFinish() }
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (block as Function2<CoroutineScope, Continuation<Unit>, Any?>).invoke(scope, continuation)
}

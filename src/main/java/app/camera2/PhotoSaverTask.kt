/*
 * Coroutine body that calls controller.savePhoto with the orientation and reader fixed at
 * construction.
 */
package app.camera2

import android.media.ImageReader
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Saves the photo on top of the camera's image stack, in the camera's scope, once the still
 * capture has delivered it.
 */
@Suppress("UNCHECKED_CAST")
class PhotoSaver(
    private val controller: CameraController,
    private val orientation: Int,
    private val reader: ImageReader,
    completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * The lambda captures controller, orientation and reader, so every run saves from the same
     * reader with the same orientation.
     */
    private val block: suspend CoroutineScope.() -> Unit = { controller.savePhoto(orientation, reader) }

    /**
     * Calls the lambda with the scope as its receiver; it may return COROUTINE_SUSPENDED, which
     * must be passed back up.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (block as Function2<CoroutineScope, Continuation<Unit>, Any?>).invoke(scope, continuation)
}

/*
 * Waits 500 ms, then resets the filter controller held by the given ComponentController.
 */
package app.camera.component

import com.vivo.evmevik.main.widget.ComponentController
import kotlinx.coroutines.delay

suspend fun delayedResetTask(componentController: ComponentController) {
    delay(500)
    componentController.filterController.reset()
}

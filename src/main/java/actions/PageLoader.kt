/*
 * The body of a suspend lambda run in a coroutine. The model check runs on the IO dispatcher, then
 * the coroutine resumes in its own context to refresh the switch.
 */
package actions

import app.model.ModelUtils
import com.vivo.evmevik.settings.ui.InScreenDescriptionActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the in-screen description page's model state off the main thread when the page opens (the
 * model's install record is read from storage), then shows the switch in that state.
 */
class PageLoader(
    private val activity: InScreenDescriptionActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            // The check blocks on storage, so it stays off the calling dispatcher.
            ModelUtils.INSTANCE.checkModelPlatform(true)
        }
        // Runs only after the IO block returns; if the check throws, the refresh is skipped and
        // the exception goes to the coroutine.
        activity.refreshSwitchState()
    }
}

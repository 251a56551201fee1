/*
 * Hands out coroutine scopes and jobs under static names for Java callers; scopes made here
 * default to the main dispatcher with a supervisor job.
 */
package coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/** Builds the coroutine scopes and jobs of screens and services; one scope lives for the process. */
object CoroutineHelper {
    /** The running model download; the service's result listener cancels and clears it when the download ends. */
    @JvmField
    var currentDownloadJob: Job? = null

    /**
     * Created once with the object and cancelled nowhere here; its supervisor job stops one failed
     * child from cancelling the rest.
     */
    private val processScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Returns the object itself, so instance and static calls reach the same state.
     */
    @JvmStatic
    fun getInstance(): CoroutineHelper = this

    @JvmStatic
    fun createJob(): CompletableJob = SupervisorJob()

    /** A new scope on the main thread whose children fail alone. */
    @JvmStatic
    fun createScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** A new scope on the given context (a job is added when it has none). */
    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /**
     * Builds exactly what createScope(context) builds.
     */
    @JvmStatic
    fun withDispatcher(context: CoroutineContext): CoroutineScope = createScope(context)

    /** The process-wide scope. */
    @JvmStatic
    fun getScope(): CoroutineScope = processScope
}

/*
 * Base class whose subclasses run scan work as coroutines in their own scope on the main
 * dispatcher. start defaults to startScan, which does nothing until overridden. stop cancels the
 * scope's running children, and release only calls stop.
 */
package app.scan

import com.vivo.evmevik.recognize.mvp.RecognizePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext

/**
 * Base of the recognize screen's processors (code scan, card, text, general recognition). A sub
 * model (app.model.IDialog) makes one in createProcessor, hands it the presenter and starts and
 * stops it with itself; the processor runs its work as coroutines of its own scope.
 */
abstract class BaseScanProcessor : CoroutineScope {
    /**
     * The SupervisorJob keeps one failing child from cancelling its siblings or the scope.
     * cancelChildren leaves this job active, so the scope can launch again after stop.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    @JvmField
    var presenter: RecognizePresenter? = null

    /** Starts the processor's work; by default the scan. */
    open fun start() {
        startScan()
    }

    open fun startScan() {
    }

    /** Stops the running work; the scope stays usable, so start or startScan may run again. */
    open fun stop() {
        coroutineContext.cancelChildren()
    }

    open fun release() {
        stop()
    }
}

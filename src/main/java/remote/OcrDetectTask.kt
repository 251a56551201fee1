/*
 * Captures every constructor argument in a suspend lambda that calls ocrDetect with them. invoke
 * calls that lambda with the launching coroutine's scope and continuation, so ocrDetect runs
 * directly under that continuation. isIconRef is a shared BooleanRef, so a change ocrDetect makes
 * to it is seen by whoever holds the same ref.
 */
package remote

import android.graphics.Bitmap
import android.os.Bundle
import app.express2.ocrDetect
import com.vivo.evmevik.processcore.ExpressAbilityService
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref.BooleanRef

/**
 * The block the express-ability binder launches for one detectImage call: app.express2's
 * ocrDetect on the fetched bitmap, its result going back through the callback. The completion is
 * unused.
 */
@Suppress("UNCHECKED_CAST")
class OcrDetectTask(
    private val bitmap: Bitmap?,
    private val service: ExpressAbilityService,
    private val isIconRef: BooleanRef,
    private val resultBundle: Bundle,
    private val callback: IExpressAbilityCallback?,
    private val viewDesc: String?,
    private val filterOcr: Boolean?,
    completion: Continuation<*>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    private val block: suspend CoroutineScope.() -> Unit =
        { ocrDetect(bitmap, service, isIconRef, resultBundle, callback, viewDesc, filterOcr) }

    /**
     * A suspend lambda with a receiver is, on the JVM, a Function2 of receiver and continuation,
     * which is why this cast holds; the value returned may be the suspended marker rather than
     * Unit.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (block as Function2<CoroutineScope, Continuation<Unit>, Any?>).invoke(scope, continuation)
}

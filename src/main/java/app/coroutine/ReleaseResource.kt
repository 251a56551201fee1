/*
 * Guards a one-shot resume: a second resume of the same continuation would throw, so a repeated
 * callback is dropped.
 */
package app.coroutine

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes a speech wait with its result code, unless it has already been resumed or cancelled. */
fun onReleaseResource(code: Int, continuation: CancellableContinuation<Int>) {
    if (continuation.isActive) {
        continuation.resume(code)
    }
}

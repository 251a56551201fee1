/*
 * Interface for objects that expose a coroutine context through one getter.
 */
package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;

public interface A_2 {
    CoroutineContext getCoroutineContext();
}

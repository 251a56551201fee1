package kotlinx.coroutines;

import coroutine.context.CoroutineContext;

/**
 * Anything that exposes the coroutine context it belongs to.
 */
public interface A_2 {
    CoroutineContext getCoroutineContext();
}

/*
 * Singleton coroutine context element that serves as its own lookup key, so a context built with
 * it holds at most one such entry. Fold applies the operation exactly once to the initial value
 * and this element, while get, minusKey and plus delegate to shared element helpers rather than
 * implementing combination logic here.
 */
package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;
import coroutine.context.CoroutineContextElement;
import coroutine.context.CoroutineContextKey;
import files.FileUtils;
import kotlin.jvm.functions.Function2;

/**
 * A singleton context element that is also its own key.
 */
public final class B0_2 implements CoroutineContextElement, CoroutineContextKey {

    public static final B0_2 a = new B0_2();

    @Override
    public final Object fold(Object initial, Function2 operation) {
        // Only one element is involved, so the operation runs a single time with the accumulator
        // and this instance.
        return operation.invoke(initial, this);
    }

    @Override
    public final CoroutineContextElement get(CoroutineContextKey key) {
        return FileUtils.elementGet(this, key);
    }

    @Override
    public final CoroutineContextKey getKey() {
        // Returning the instance itself means a.get lookups and minusKey calls compare against
        // this same singleton.
        return this;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContextKey key) {
        return FileUtils.elementMinusKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return FileUtils.elementPlus(this, context);
    }

}

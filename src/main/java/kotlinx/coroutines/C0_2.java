/*
 * Abstract base for context elements stored under the continuation interceptor key, so each
 * subclass fills a context's interceptor slot.
 */
package kotlinx.coroutines;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.ContinuationInterceptor;

public abstract class C0_2
    extends AbstractCoroutineContextElement
{

    protected C0_2()
    {
        // Constructed with the continuation interceptor key.
        super(ContinuationInterceptor.Key);
    }

    public static final x_2 a = new x_2();
}

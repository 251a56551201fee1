/*
 * A bound property reference whose invoke returns its receiver after normalization by
 * ReflectionUtils. It serves as its own reflected callable.
 */
package reflect;

import app.functions.NoArgFunction;
import kotlin.reflect.KCallable;
import properties.ReceiverHolder;
import util.ReflectionUtils;

import java.util.Objects;

public class BoundReference extends PropertyReferenceBase implements NoArgFunction {

    @Override
    public final Object invoke() {
        return ReflectionUtils.normalizeReceiver(((ReceiverHolder) this).receiver);
    }

    public BoundReference(Object obj) {
        super(obj);
    }

    @Override
    public final KCallable computeReflected() {
        // Only checks that the factory exists; returning this makes PropertyReferenceBase.toString
        // use its fallback text.
        Objects.requireNonNull(ReflectionHolder.factory);
        return this;
    }
}

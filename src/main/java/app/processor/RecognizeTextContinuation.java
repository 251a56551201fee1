/*
 * Saved state for a suspended CommonProcessor.checkLightSensor call, with a slot for text. On
 * resumption it stores the result, sets the sign bit of state and re-enters checkLightSensor with
 * null and itself as the continuation.
 */
package app.processor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RecognizeTextContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int state;
    public Object result;
    public String text;
    public CommonProcessor processor;
    public final CommonProcessor owner;
    public RecognizeTextContinuation(CommonProcessor owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return owner.checkLightSensor(null, this);
    }
}

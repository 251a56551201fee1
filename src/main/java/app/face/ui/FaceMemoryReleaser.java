/*
 * Runs as a coroutine body that calls initialize on the FaceMemory singleton and returns Unit.
 * create always builds a new instance with arity 2, whatever arity the existing instance was built
 * with.
 */
package app.face.ui;

import com.vivo.evmevik.recognize.algorithm.FaceMemory;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class FaceMemoryReleaser extends SuspendLambda implements Function2<Object, Object, Object> {

    public FaceMemoryReleaser(final int arity, final Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        // Arity 2 matches Function2's scope and continuation arguments.
        return (Continuation) new FaceMemoryReleaser(2, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // The scope argument is only cast; the body does not use it.
        return ((FaceMemoryReleaser) this.create((CoroutineScope) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        // The body has no suspension point, so it runs to completion within a single resume.
        FaceMemory.getInstance().initialize();
        return Unit.INSTANCE;
    }
}

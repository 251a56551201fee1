/*
 * A coroutine body with no suspension points. invoke builds a fresh instance through create and
 * runs invokeSuspend once. That run rethrows a failed resume result, then writes false to MMKV's
 * default instance and returns Unit.
 */
package recognize;

import com.tencent.mmkv.MMKV;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * RecognizePresenter.toggleFlash's step for mode off (mode 0), run on the IO dispatcher:
 * stores the user's flash switch ("flash_light_switch") as false, which the presenters and the
 * camera controllers read before they light the flash.
 */
public final class ModeOffTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public ModeOffTask(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ModeOffTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The arity of 2 matches Function2; the scope argument is not kept, because the body
        // captures no state.
        return new ModeOffTask(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the coroutine was resumed with a failure, so on that path the key is not
        // written.
        ResultKt.throwOnFailure(obj);
        MMKV.g().encode("flash_light_switch", false);
        return Unit.INSTANCE;
    }
}

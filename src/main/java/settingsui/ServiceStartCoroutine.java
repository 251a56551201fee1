package settingsui;

import app.express2.RecognizeDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that starts the recognize dispatcher.
 */
public final class ServiceStartCoroutine extends H6.h_2 implements N6.c_2 {
    public ServiceStartCoroutine(int i, F6.e_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final F6.e_2 create(Object obj, F6.e_2 completion) {
        // Always passes arity 2, whatever value the first instance was built with.
        return new ServiceStartCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ServiceStartCoroutine) create((CoroutineScope) p1, (F6.e_2) p2)).invokeSuspend(D6.q_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        G6.a_2 coroutineSingletons = G6.a_2.COROUTINE_SUSPENDED;
        // Rethrows a failure from the previous step before starting.
        d2.c_2.g0(obj);
        RecognizeDispatcher.INSTANCE.start();
        return D6.q_2.a;
    }
}

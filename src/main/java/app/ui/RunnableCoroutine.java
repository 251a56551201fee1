package app.ui;

import kotlinx.coroutines.CoroutineScope;

// 在协程中执行被包装的 Runnable
public final class RunnableCoroutine extends H6.h_2 implements N6.c_2 {
    public final Runnable task;

    public RunnableCoroutine(Runnable runnable, F6.e_2 continuation) {
        super(2, continuation);
        this.task = runnable;
    }

    @Override
    public final F6.e_2 create(Object obj, F6.e_2 continuation) {
        return new RunnableCoroutine(task, continuation);
    }

    /**
     * invoke builds a fresh coroutine and runs its body right away; the task runs synchronously,
     * and the call returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        RunnableCoroutine coroutine = (RunnableCoroutine) create((CoroutineScope) obj, (F6.e_2) obj2);
        D6.q_2 unit = D6.q_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        G6.a_2 coroutineSingletons = G6.a_2.COROUTINE_SUSPENDED;
        // Applies the standard result check to the resumed value before the task is run.
        d2.c_2.g0(obj);
        task.run();
        return D6.q_2.a;
    }
}

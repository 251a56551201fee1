package main.guide;

import app.coroutine.CoroutineLauncher;
import app.util2.CommonHelpers;

import com.vivo.evmevik.main.MainActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import coroutine.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.lazy.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.MainDispatcherLoader;

/**
 * Runs after unzipping finishes. The body never suspends; it only hands the tab update to
 * ModeSwitchCoroutine on the main dispatcher.
 */
public final class UnzipFinishCoroutine extends SuspendLambda implements Function2 {
    public final MainActivity activity;

    public UnzipFinishCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UnzipFinishCoroutine(this.activity, continuation);
    }

    @Override // function.Function2
    public final Object invoke(Object obj, Object obj2) {
        UnzipFinishCoroutine unzipFinishCoroutine = (UnzipFinishCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body runs synchronously inside invoke, and Unit is returned whatever it does.
        unzipFinishCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonHelpers.throwOnFailure(obj);
        int defaultCode = MainActivity.DEFAULT_CODE;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        kotlinx.coroutines.scheduling.d_2 defaultScheduler = Dispatchers.a;
        // ModeSwitchCoroutine changes views, so it is launched on the main dispatcher rather than
        // the current one.
        CoroutineLauncher.launch$default(mainActivity, MainDispatcherLoader.a, new ModeSwitchCoroutine(mainActivity, null), 2);
        return Unit.INSTANCE;
    }
}

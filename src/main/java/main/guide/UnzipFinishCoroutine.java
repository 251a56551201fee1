/*
 * Middle step of the chain that starts when MainActivity's unzip finishes. ImageUploadTask mode 0
 * launches this coroutine on the main dispatcher, and it launches ModeSwitchCoroutine to update
 * the tab texts. invoke creates a fresh copy bound to the same activity and runs its body at once.
 * The body never suspends and returns Unit.
 */
package main.guide;

import app.coroutine.CoroutineLauncher;

import com.vivo.evmevik.main.MainActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class UnzipFinishCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public UnzipFinishCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the activity is carried over into the new instance.
        return new UnzipFinishCoroutine(this.activity, continuation);
    }

    @Override // function.Function2
    public final Object invoke(Object obj, Object obj2) {
        UnzipFinishCoroutine unzipFinishCoroutine = (UnzipFinishCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        unzipFinishCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result before anything is launched.
        kotlin.ResultKt.throwOnFailure(obj);
        int defaultCode = MainActivity.DEFAULT_CODE;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        // The tab update runs as a separate coroutine on the main dispatcher instead of inside
        // this body.
        CoroutineLauncher.launch(mainActivity, Dispatchers.getMain(), new ModeSwitchCoroutine(mainActivity, null), 0);
        return Unit.INSTANCE;
    }
}

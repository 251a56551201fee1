/*
 * Suspend lambda that sends an accessibility focus event to MainActivity.findGoodsTabView. create
 * binds a new instance to the same activity, and invoke builds one and runs it at once.
 * invokeSuspend never suspends: it rethrows a failed incoming result, then fires the event and
 * returns Unit.
 */
package main.guide;

import app.util.AccessibilityUtils;

import com.vivo.evmevik.main.MainActivity;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class MainActivityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public MainActivityCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MainActivityCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MainActivityCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        Lazy lazy = AccessibilityUtils.lazyAccessibilityNames;
        // The field is read when the lambda runs, so the tab view present at that moment gets the
        // focus event; a null field is passed on as null.
        AccessibilityUtils.sendFocusEvent(mainActivity.findGoodsTabView);
        return Unit.INSTANCE;
    }
}

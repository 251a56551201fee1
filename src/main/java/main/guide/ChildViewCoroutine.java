/*
 * Suspend lambda that moves accessibility focus to one child of MainActivity.subModelSelectView.
 * create copies the captured activity and IntRef into a fresh instance, and invoke builds one and
 * runs it at once. invokeSuspend finishes without suspending: it rethrows a failed incoming
 * result, then sends the focus event and returns Unit.
 */
package main.guide;

import app.util.AccessibilityUtils;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.evmevik.main.MainActivity;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;

public final class ChildViewCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    /**
     * Read when the lambda runs, not when it is created.
     */
    public final Ref.IntRef holder;

    public ChildViewCoroutine(MainActivity mainActivity, Ref.IntRef intRef, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.holder = intRef;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ChildViewCoroutine(this.activity, this.holder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChildViewCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutinesingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        Ref.IntRef intRef = this.holder;
        ViewGroup viewGroup = mainActivity.subModelSelectView;
        // Offset by one: holder.element 2 focuses the child at index 3. A null view group, or an
        // index past the last child, passes null to sendFocusEvent.
        View childAt = viewGroup != null ? viewGroup.getChildAt(intRef.element + 1) : null;
        Lazy lazy = AccessibilityUtils.lazyAccessibilityNames;
        AccessibilityUtils.sendFocusEvent(childAt);
        return Unit.INSTANCE;
    }
}

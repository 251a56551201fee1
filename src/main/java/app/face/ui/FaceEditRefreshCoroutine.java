/*
 * Asks a FaceEditActivity to show its nickname search view from a coroutine body. create copies
 * the activity reference into a new instance for each continuation. invoke runs invokeSuspend at
 * once with Unit, so showNicknameSearchView is called within invoke without any suspension point.
 */
package app.face.ui;

import com.vivo.evmevik.facedetect.activity.FaceEditActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class FaceEditRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FaceEditActivity activity;

    public FaceEditRefreshCoroutine(FaceEditActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A fresh instance per continuation is needed because a SuspendLambda keeps its run state
        // in the instance itself.
        return new FaceEditRefreshCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FaceEditRefreshCoroutine coroutine = (FaceEditRefreshCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the failure of the incoming result before any work.
        ResultKt.throwOnFailure(obj);
        this.activity.showNicknameSearchView();
        return Unit.INSTANCE;
    }
}

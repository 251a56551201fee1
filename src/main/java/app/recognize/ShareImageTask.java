/*
 * A coroutine body that runs shareImage once with its captured share path, presenter, context and
 * afterShare flag. It also keeps the scope it is created in, because shareImage takes that scope
 * as an argument. State 0 makes the call and may suspend; state 1 only rethrows a failure on
 * resume. create gives each launch its own copy.
 */
package app.recognize;

import android.content.Context;

import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body of the recognize screen's menu share (ItemClickHandler): ShareImageCoroutine's
 * shareImage of the saved picture, in the scope it runs in (which also runs the clean-up after).
 */
public final class ShareImageTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String sharePath;
    public final RecognizePresenter presenter;
    public final Context context;
    public final boolean afterShare;
    /**
     * Set only in create, from the receiver object. invoke casts that receiver to CoroutineScope,
     * so the field holds the scope this run was started in.
     */
    public Object scope;
    public int label;

    public ShareImageTask(String sharePath, RecognizePresenter presenter, Context context, boolean afterShare,
            Continuation continuation) {
        super(2, continuation);
        this.sharePath = sharePath;
        this.presenter = presenter;
        this.context = context;
        this.afterShare = afterShare;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ShareImageTask task = new ShareImageTask(sharePath, presenter, context, afterShare, continuation);
        // The scope is set on the copy rather than in the constructor, because the receiver only
        // arrives in create.
        task.scope = obj;
        return task;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShareImageTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The label moves to 1 first, so resumption ends the coroutine instead of sharing
                // again.
                this.label = 1;
                if (ShareImageCoroutineKt.shareImage(sharePath, presenter, context, afterShare,
                        (CoroutineScope) this.scope, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}

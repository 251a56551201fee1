/*
 * A coroutine state machine that hands the bitmap to saveImage, with the presenter and this
 * coroutine as its continuation. State 0 returns at once for a null bitmap. Otherwise it moves to
 * state 1 and returns the suspended marker if saveImage suspends. State 1 only rethrows a failure
 * passed in on resume. Each launch goes through create, which copies the presenter and bitmap into
 * a new instance.
 */
package app.recognize;

import android.graphics.Bitmap;

import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that saves the frozen picture once the save permission is granted
 * (PermissionResultHandler kind 8): ImageSaveCoroutine's saveImage. Without a frozen picture
 * there is nothing to save.
 */
public final class CameraOperator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecognizePresenter presenter;
    public final Bitmap bitmap;
    public int label;

    public CameraOperator(RecognizePresenter presenter, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.presenter = presenter;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CameraOperator(this.presenter, this.bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CameraOperator) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                if (this.bitmap == null) {
                    return Unit.INSTANCE;
                }
                // The label is set before the call, so resuming after suspension lands in the
                // finishing branch rather than saving twice.
                this.label = 1;
                if (ImageSaveCoroutineKt.saveImage(this.presenter, this.bitmap, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // A failure from saveImage arrives here as the resume result and is rethrown.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}

/*
 * Passes a bitmap to the presenter's showMatchResults and then recycles it, so the bitmap is
 * consumed: nothing may draw or read it after this coroutine runs. A null presenter skips the
 * match step, but the bitmap is still recycled.
 */
package app.recognize;

import android.graphics.Bitmap;

import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RecycleBitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecognizeFragment fragment;
    public final Bitmap bitmap;

    public RecycleBitmapCoroutine(RecognizeFragment recognizeFragment, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.fragment = recognizeFragment;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RecycleBitmapCoroutine(this.fragment, this.bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RecycleBitmapCoroutine recycleBitmapCoroutine = (RecycleBitmapCoroutine)
                create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        recycleBitmapCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RecognizePresenter recognizePresenter = (RecognizePresenter) this.fragment.getPresenter2();
        if (recognizePresenter != null) {
            recognizePresenter.showMatchResults(this.bitmap);
        }

        // showMatchResults has already returned by this point; anything it kept that refers to
        // this bitmap now refers to a recycled bitmap.
        this.bitmap.recycle();
        return Unit.INSTANCE;
    }
}

/*
 * Twin of PresenterRecognizeImage that differs only in passing false as the second argument of
 * encodeBitmap. It clears the shared BooleanRef and then returns the presenter's encoding of the
 * bitmap, or null when there is no presenter. create copies the ref, processor and bitmap into a
 * new instance bound to the given continuation, and invoke runs that copy with Unit.
 */
package app.processor;

import android.graphics.Bitmap;

import app.util2.Checks;

import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class PresenterRecognizeImageAlt extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final Ref.BooleanRef state;
    public final CommonProcessor processor;
    public PresenterRecognizeImageAlt(Ref.BooleanRef state, CommonProcessor processor, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.processor = processor;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        CommonProcessor processor = this.processor;
        Bitmap bitmap = this.bitmap;
        return new PresenterRecognizeImageAlt(state, processor, bitmap, continuation);
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        return ((PresenterRecognizeImageAlt) create(((CoroutineScope) arg1), (Continuation) arg2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Checks.throwOnFailure(value);
        // The ref is set to false before the presenter check, so the holder sees false even when
        // the result is null.
        state.element = false;
        RecognizePresenter presenter = this.processor.presenter;
        return presenter != null ? presenter.encodeBitmap(bitmap, false) : null;
    }
}

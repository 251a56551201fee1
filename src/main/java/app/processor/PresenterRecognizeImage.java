/*
 * Coroutine body that clears a shared BooleanRef and then asks the processor's presenter to encode
 * the bitmap, passing true as the second argument. The result is whatever encodeBitmap returns, or
 * null when the processor has no presenter. create builds a new instance around the same ref,
 * processor and bitmap, so the flag cleared here is visible to whoever holds that ref.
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

public final class PresenterRecognizeImage extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final Ref.BooleanRef state;
    public final CommonProcessor processor;
    public PresenterRecognizeImage(Ref.BooleanRef state, CommonProcessor processor, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.processor = processor;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        CommonProcessor processor = this.processor;
        Bitmap bitmap = this.bitmap;
        return new PresenterRecognizeImage(state, processor, bitmap, continuation);
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        return ((PresenterRecognizeImage) create(((CoroutineScope) arg1), (Continuation) arg2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Checks.throwOnFailure(value);
        // The flag is cleared even when no presenter exists; SetRecognizeStateText sets a ref of
        // the same kind to true.
        state.element = false;
        RecognizePresenter presenter = this.processor.presenter;
        return presenter != null ? presenter.encodeBitmap(bitmap, true) : null;
    }
}

/*
 * Coroutine body that runs text recognition on a fixed bitmap. invoke builds a fresh copy bound to
 * the given continuation through create and runs it with Unit. OcrHelper.recognize is called only
 * while the owner's presenter is non-null, and the result is the recognized string, or null when
 * there is no presenter.
 */
package app.processor;

import android.graphics.Bitmap;

import app.util2.Checks;
import app.express2.OcrHelper;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class OcrBitmapStep extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final CommonProcessor owner;
    public final Bitmap bitmap;
    public OcrBitmapStep(CommonProcessor owner, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new OcrBitmapStep(owner, bitmap, continuation);
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        return ((OcrBitmapStep) create(((CoroutineScope) arg1), (Continuation) arg2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Checks.throwOnFailure(value);
        String str = null;
        if (owner.presenter != null) {
            Bitmap bitmap = this.bitmap;
            // The bitmap null check sits inside the presenter branch, so with no presenter a null
            // bitmap is never checked.
            Checks.checkNotNull(bitmap, "bitmap");
            str = OcrHelper.INSTANCE.recognize(bitmap);
        }
        return str;
    }
}

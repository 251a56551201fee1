/*
 * Coroutine that copies the file whose path sits in a shared Ref.ObjectRef into the album through
 * FaceFileUtil.copyToAlbum. The path is read when the body runs, not when the coroutine is built,
 * so the holder must be filled before then.
 */
package app.camera.component;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Ref;

import app.util.FaceFileUtil;

import kotlin.jvm.functions.Function2;

public final class LogMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Ref.ObjectRef pathHolder;

    public LogMessageCoroutine(Ref.ObjectRef holder, Continuation continuation) {
        super(2, continuation);
        this.pathHolder = holder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogMessageCoroutine(this.pathHolder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        LogMessageCoroutine coroutine = (LogMessageCoroutine) this.create(obj, (Continuation) obj1);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The holder's element is cast to String, so a non-null value of any other type throws
        // ClassCastException here.
        FaceFileUtil.copyToAlbum((String) this.pathHolder.element);
        return Unit.INSTANCE;
    }

}

/*
 * Copies a picture into the album from a coroutine body. The stored name is handed to each new
 * instance built by create, and invoke calls invokeSuspend directly with Unit, so copyToAlbum runs
 * synchronously within invoke and its exceptions propagate from there.
 */
package app.face.ui;

import kotlin.ResultKt;
import app.util.FaceFileUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that passes the avatar's picture name to FaceFileUtil.copyToAlbum; the call is the
 * same as in NameSaveCoroutine.
 */
public final class NameSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Fixed at construction; create passes it on unchanged to the instance bound to the new
     * continuation.
     */
    public final String pictureName;

    public NameSyncCoroutine(String pictureName, Continuation continuation) {
        super(2, continuation);
        this.pictureName = pictureName;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NameSyncCoroutine(this.pictureName, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NameSyncCoroutine coroutine = (NameSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed incoming Result before the copy; with Unit from invoke it returns
        // normally.
        ResultKt.throwOnFailure(obj);
        FaceFileUtil.copyToAlbum(this.pictureName);
        return Unit.INSTANCE;
    }
}

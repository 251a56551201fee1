package app.face.ui;

import app.util.FaceFileUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that passes nameToDelete to FaceFileUtil.copyToAlbum; despite the field name, the call
 * is the same as in NameSaveCoroutine.
 */
public final class NameSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String nameToDelete;

    public NameSyncCoroutine(String str, Continuation continuation) {
        super(2, continuation);
        this.nameToDelete = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NameSyncCoroutine(this.nameToDelete, continuation);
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
        d2.c_2.g0(obj);
        FaceFileUtil.copyToAlbum(this.nameToDelete);
        return Unit.INSTANCE;
    }
}

/*
 * Launched by FaceDetectFragment.onResume, this runs FaceDetectFragment.updateAlbumEntry once, so
 * the album-entry control is checked again against the photo directory each time the page resumes.
 * create binds a new instance to the same fragment, and invoke runs it with a Unit result. The
 * body has no suspension point, so it finishes in one invokeSuspend call.
 */
package facedetect;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumEntryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FaceDetectFragment fragment;

    public AlbumEntryCoroutine(FaceDetectFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AlbumEntryCoroutine(fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        AlbumEntryCoroutine coroutine = (AlbumEntryCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        FaceDetectFragment.updateAlbumEntry(fragment);
        return Unit.INSTANCE;
    }
}

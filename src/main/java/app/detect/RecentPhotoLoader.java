/*
 * Suspend body, launched from the fragment's onResume, that calls
 * DocAndCardFragment.loadRecentPhoto for the bound fragment to refresh the album entry. create
 * copies the fragment into a new instance for each continuation. invoke runs the body straight
 * through once, since nothing in it suspends.
 */
package app.detect;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RecentPhotoLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DocAndCardFragment fragment;

    public RecentPhotoLoader(DocAndCardFragment docAndCardFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = docAndCardFragment;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new RecentPhotoLoader(this.fragment, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        RecentPhotoLoader recentPhotoLoader = (RecentPhotoLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        recentPhotoLoader.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resumption result instead of loading.
        ResultKt.throwOnFailure(obj);
        DocAndCardFragment.loadRecentPhoto(this.fragment);
        return Unit.INSTANCE;
    }
}

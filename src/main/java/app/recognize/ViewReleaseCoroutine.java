/*
 * Releases the camera through the presenter's view when a view is attached. Unlike the other
 * coroutines in this package, invoke returns what invokeSuspend returns: Unit after a release and
 * null when there is no view.
 */
package app.recognize;

import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ViewReleaseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RecognizePresenter presenter;

    public ViewReleaseCoroutine(RecognizePresenter presenter, Continuation continuation
    ) {
        super(2, continuation);
        this.presenter = presenter;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ViewReleaseCoroutine(presenter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ViewReleaseCoroutine viewReleaseCoroutine = (ViewReleaseCoroutine)
                create((CoroutineScope) obj, (Continuation) obj2);
        return viewReleaseCoroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The view is read when the body runs, so a view detached before then leads to a null
        // result.
        RecognizeView recognizeView = (RecognizeView) presenter.view;
        // Stays null when there is no view, which is the value invoke then returns.
        Unit unit = null;
        if (recognizeView != null) {
            recognizeView.releaseCamera();
            unit = Unit.INSTANCE;
        }
        return unit;
    }
}

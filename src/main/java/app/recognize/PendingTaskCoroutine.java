/*
 * Stops every scanner in the presenter's scanner pool, while holding the monitor of the pool list
 * so that other code synchronizing on that list cannot change it during the loop. invoke builds a
 * fresh instance and runs the body once, without suspending; the pool entries are stopped but not
 * removed.
 */
package app.recognize;

import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

import app.util.VisionLog;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PendingTaskCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RecognizePresenter presenter;

    public PendingTaskCoroutine(RecognizePresenter recognizePresenter,
                                Continuation continuation) {
        super(2, continuation);
        this.presenter = recognizePresenter;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PendingTaskCoroutine(presenter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PendingTaskCoroutine pendingTaskCoroutine = (PendingTaskCoroutine)
                create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pendingTaskCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ArrayList list = presenter.getScannerPool();
        // The monitor is the list object returned by this call, and the loop runs over the list
        // returned by the next call.
        synchronized (list) {

            ArrayList list2 = presenter.getScannerPool();
            Iterator iterator = list2.iterator();
            while (iterator.hasNext()) {

                Object next = iterator.next();
                // Each entry is cast to ScanHandlerExecutor, so any other type throws and ends the
                // loop; stopRunning does nothing for an entry that is not running, so running this
                // twice is harmless.
                VisionLog.debug(presenter.logTag, "before isCom:" + next);
                ((ScanHandlerExecutor) next).stopRunning();
            }

        }

        return Unit.INSTANCE;
    }
}

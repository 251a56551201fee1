/*
 * Reports one list-stats event under id A678|10110 from a coroutine body. It counts the faces
 * returned by FaceRepository.getFaces(true), wraps that count, the type code 5 and the album list
 * given to the constructor in a ListEvent, and sends it through the shared EventHandlerRegistry.
 * create builds a fresh instance carrying the same list for each continuation, and invoke calls
 * invokeSuspend directly with Unit, so the whole body runs inside invoke without suspending.
 */
package app.face.ui;

import app.data.face.FaceRepository;
import app.event.ListEvent;
import app.event.StatsRecord;
import analytics.BuriedPointBase;
import analytics.EventHandlerRegistry;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;
import kotlin.ResultKt;

public final class AlbumListReportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set once in the constructor and copied into every instance that create builds; it is passed
     * to the ListEvent unchanged.
     */
    public final List albumList;

    public AlbumListReportCoroutine(List list, Continuation continuation) {
        super(2, continuation);
        this.albumList = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AlbumListReportCoroutine(this.albumList, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AlbumListReportCoroutine coroutine = (AlbumListReportCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The face count is read when the body runs, not when the coroutine is built.
        int size = FaceRepository.Companion.getInstance().getFaces(true).size();
        List listInfo = this.albumList;
        ListEvent listEvent = new ListEvent(size, 5, listInfo);
        // Creates the shared registry on first use, so the report can go out even if nothing has
        // set EventHandlerRegistry.instance yet.
        if (EventHandlerRegistry.instance == null) {
            EventHandlerRegistry.instance = new EventHandlerRegistry();
        }
        EventHandlerRegistry registry = EventHandlerRegistry.instance;
        if (registry != null) {
            BuriedPointBase handler = registry.getHandler("A678|10110");
            // A missing handler, or one that is not a StatsRecord, skips the report entirely, and
            // lastUploadTime then stays unchanged.
            StatsRecord statsRecord = handler instanceof StatsRecord ? (StatsRecord) handler : null;
            long currentTimeMillis = System.currentTimeMillis();
            // Interval since the previous report of any event through this registry, read before
            // lastUploadTime is overwritten.
            long elapsed = currentTimeMillis - registry.lastUploadTime;
            if (statsRecord != null) {
                // params is emptied before ListEvent fills it, so values left on this record by an
                // earlier report are not sent again.
                statsRecord.params.clear();
                listEvent.invoke(statsRecord);
                registry.lastUploadTime = currentTimeMillis;
                BuriedPointBase.reportSingleDelayEvent(statsRecord, "A678|10110", currentTimeMillis, elapsed);
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Fills a StatsRecord with a dialogue type, a path id and a duration when invoked as a
 * one-argument function.
 */
package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 路径事件上报参数
 */
public final class PathEvent extends Lambda implements Function1 {
    public final String dialogueType;
    public final String pathId;
    public final long duration;

    public PathEvent(long duration, String dialogueType, String pathId) {
        super(1);
        this.dialogueType = dialogueType;
        this.pathId = pathId;
        this.duration = duration;
    }

    @Override
    public final Object invoke(Object buriedPoint) {
        StatsRecord submitEvent = (StatsRecord) buriedPoint;
        Intrinsics.checkNotNullParameter(submitEvent, "$this$submit");
        submitEvent.putParam("dialogue_type", dialogueType);
        submitEvent.putParam("path_id", pathId);
        // The long duration is reported as a decimal string with no unit conversion, so 1500 gives
        // "1500", and negative values keep their sign.
        submitEvent.putParam("duration", String.valueOf(duration));
        return Unit.INSTANCE;
    }
}

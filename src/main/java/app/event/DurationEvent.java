/*
 * Fills a StatsRecord with a tab, its identification mode and a duration when invoked as a
 * one-argument function.
 */
package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 标签识别时长上报参数，未给出时长时使用上次记录的时长
 */
public final class DurationEvent extends Lambda implements Function1 {
    public final String duration;
    public final String tab;
    public final boolean identFlag;

    public DurationEvent(String duration, String tab, boolean identFlag) {
        super(1);
        this.duration = duration;
        this.tab = tab;
        this.identFlag = identFlag;
    }

    @Override
    public final Object invoke(Object buriedPoint) {
        StatsRecord submitEvent = (StatsRecord) buriedPoint;
        Intrinsics.checkNotNullParameter(submitEvent, "$this$submit");
        String durationValue = duration;
        // A null duration falls back to the stored IdGenerator.lastTabDuration, so callers can
        // omit it when the last measured value applies.
        if (durationValue == null) durationValue = String.valueOf(IdGenerator.lastTabDuration);
        submitEvent.putParam("tab", tab);
        // identFlag chooses between IdGenerator.subMode and IdGenerator.exitMode as the reported
        // mode.
        if (identFlag) submitEvent.putParam("ident_mode", IdGenerator.subMode);
        else submitEvent.putParam("ident_mode", IdGenerator.exitMode);
        submitEvent.putParam("duration", durationValue);
        return Unit.INSTANCE;
    }
}

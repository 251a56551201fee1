/*
 * Fills a StatsRecord with a duration and a reminder text when invoked as a one-argument function.
 */
package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 提醒信息及时长上报参数
 */
public final class RemindEvent extends Lambda implements Function1 {
    public final long duration;
    public final String remindInfo;

    public RemindEvent(long duration, String remindInfo) {
        super(1);
        this.duration = duration;
        this.remindInfo = remindInfo;
    }

    @Override
    public final Object invoke(Object buriedPoint) {
        StatsRecord submitEvent = (StatsRecord) buriedPoint;
        Intrinsics.checkNotNullParameter(submitEvent, "$this$submit");
        // The long duration is written as a decimal string, and remindInfo is passed to putParam
        // as given.
        submitEvent.putParam("duration", String.valueOf(duration));
        submitEvent.putParam("remind_info", remindInfo);
        return Unit.INSTANCE;
    }
}

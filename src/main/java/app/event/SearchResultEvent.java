/*
 * Fills a StatsRecord with a search outcome when invoked as a one-argument function. It reads the
 * source, content and start time that ListEvent kind 4 stores in IdGenerator.
 */
package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 搜索结果事件的上报参数
 */
public final class SearchResultEvent extends Lambda implements Function1 {
    public final boolean success;
    public final int failReasonIndex;

    public SearchResultEvent(boolean success, int failReasonIndex) {
        super(1);
        this.success = success;
        this.failReasonIndex = failReasonIndex;
    }

    @Override
    public final Object invoke(Object buriedPoint) {
        StatsRecord submitEvent = (StatsRecord) buriedPoint;
        Intrinsics.checkNotNullParameter(submitEvent, "$this$submit");
        String result = success ? "success" : "fail";
        // failReasonIndex 0 gives an empty reason and 1 to 3 give "1" to "3"; other values throw
        // ArrayIndexOutOfBoundsException.
        String[] reasons = {"", "1", "2", "3"};
        submitEvent.putParam("src", IdGenerator.searchSrc);
        submitEvent.putParam("search_result", result);
        submitEvent.putParam("fail_reason", reasons[failReasonIndex]);
        submitEvent.putParam("search_content", IdGenerator.searchContent);
        // Duration is the current time minus the recorded search start, so a start of 50000 and a
        // current time of 52750 give "2750".
        String durationStr = String.valueOf(System.currentTimeMillis() - IdGenerator.searchStartTime);
        submitEvent.putParam("duration", durationStr);
        // Reason 3 clears the stored search content after it has been reported.
        if (failReasonIndex == 3) IdGenerator.searchContent = "";
        return Unit.INSTANCE;
    }
}

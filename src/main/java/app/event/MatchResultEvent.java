/*
 * Fills a StatsRecord with a match attempt's source, input, outcome and matched content when
 * invoked as a one-argument function.
 */
package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 匹配结果事件上报参数
 */
public final class MatchResultEvent extends Lambda implements Function1 {
    public final boolean flag;
    public final int index;
    public final String inputContent;
    public final String matchContent;

    /**
     * Arguments arrive in a different order from the field declarations, with flag last.
     */
    public MatchResultEvent(String inputContent, int index, String matchContent, boolean flag) {
        super(1);
        this.flag = flag;
        this.index = index;
        this.inputContent = inputContent;
        this.matchContent = matchContent;
    }

    @Override
    public final Object invoke(Object buriedPoint) {
        StatsRecord submitEvent = (StatsRecord) buriedPoint;
        Intrinsics.checkNotNullParameter(submitEvent, "$this$submit");
        // flag true reports "success" and false reports "fail".
        String result = flag ? "success" : "fail";
        String[] sources = {"jovi_voice", "search_box"};
        // index must be 0 or 1, selecting one of two source names; any other value throws
        // ArrayIndexOutOfBoundsException.
        submitEvent.putParam("src", sources[index]);
        submitEvent.putParam("input_content", inputContent);
        submitEvent.putParam("match_result", result);
        submitEvent.putParam("match_content", matchContent);
        return Unit.INSTANCE;
    }
}

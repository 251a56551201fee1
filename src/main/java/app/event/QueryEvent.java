/*
 * Fills a StatsRecord with a dialogue type, picture id, query text and duration when invoked as a
 * one-argument function. kind decides only the key the duration is stored under: "duration" for
 * kind 0 and "query_duration" for every other kind.
 */
package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 提问模块参数上报
 */
public final class QueryEvent extends Lambda implements Function1 {
    public final int kind;
    public final String dialogueType;
    public final String pictureId;
    public final long duration;
    public final String query;

    /**
     * Arguments arrive as dialogueType, kind, pictureId, query, duration. Swapping the two String
     * arguments pictureId and query still compiles but reports them under the wrong keys.
     */
    public QueryEvent(String dialogueType, int kind, String pictureId, String query, long duration) {
        super(1);
        this.kind = kind;
        this.dialogueType = dialogueType;
        this.pictureId = pictureId;
        this.duration = duration;
        this.query = query;
    }

    public final void fillParams(StatsRecord buriedPoint) {
        int kindValue = this.kind;
        String queryValue = this.query;
        long durationValue = this.duration;
        String pictureIdValue = this.pictureId;
        String dialogueTypeValue = this.dialogueType;
        switch (kindValue) {
            case 0: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                buriedPoint.putParam("dialogue_type", dialogueTypeValue);
                buriedPoint.putParam("picture_id", pictureIdValue);
                // The long duration is written as a decimal string, so 2300 becomes "2300".
                buriedPoint.putParam("duration", String.valueOf(durationValue));
                buriedPoint.putParam("query", queryValue);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                buriedPoint.putParam("dialogue_type", dialogueTypeValue);
                buriedPoint.putParam("picture_id", pictureIdValue);
                // Only the duration key differs from kind 0; the other three keys and their values
                // are identical.
                buriedPoint.putParam("query_duration", String.valueOf(durationValue));
                buriedPoint.putParam("query", queryValue);
                break;
            }
        }
    }

    /**
     * A null argument fails the Kotlin null check inside fillParams.
     */
    @Override
    public final Object invoke(Object buriedPoint) {
        Unit result = Unit.INSTANCE;
        switch (this.kind) {
            case 0: { fillParams((StatsRecord) buriedPoint); return result; }
            default: { fillParams((StatsRecord) buriedPoint); return result; }
        }
    }
}

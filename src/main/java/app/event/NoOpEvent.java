/*
 * A one-argument function that, for every kind, only checks that its StatsRecord argument is
 * non-null and adds no parameters. Seven shared instances cover kinds 0 through 6, so callers can
 * reuse them instead of allocating new ones. Kind 6 and any other value outside 0 to 5 take the
 * default branch.
 */
package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 用于事件上报
 */
public final class NoOpEvent extends Lambda implements Function1 {
    public final int kind;

    /**
     * Instances hold only the immutable kind, so these shared constants can be passed to any
     * number of callers.
     */
    public static final NoOpEvent OP_1 = new NoOpEvent(1);
    public static final NoOpEvent OP_2 = new NoOpEvent(2);
    public static final NoOpEvent OP_3 = new NoOpEvent(3);
    public static final NoOpEvent OP_4 = new NoOpEvent(4);
    public static final NoOpEvent OP_5 = new NoOpEvent(5);
    public static final NoOpEvent OP_6 = new NoOpEvent(6);
    /**
     * OP_0 is declared last, but as a static final it is initialised during class initialisation,
     * before outside code can read it.
     */
    public static final NoOpEvent OP_0 = new NoOpEvent(0);

    /**
     * Any int is accepted, and values outside 0 to 5 behave like kind 6.
     */
    public NoOpEvent(int kind) {
        super(1);
        this.kind = kind;
    }

    /**
     * Every branch is identical. A null buriedPoint throws through the Kotlin null check, and a
     * non-StatsRecord argument fails the cast in invoke.
     */
    public final void fillParams(StatsRecord buriedPoint) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                break;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                break;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                break;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                break;
            }
        }
    }

    /**
     * Returns Unit.INSTANCE after the null check, whatever the kind; the result carries no data.
     */
    @Override
    public final Object invoke(Object buriedPoint) {
        Unit result = Unit.INSTANCE;
        switch (this.kind) {
            case 0: { fillParams((StatsRecord) buriedPoint); return result; }
            case 1: { fillParams((StatsRecord) buriedPoint); return result; }
            case 2: { fillParams((StatsRecord) buriedPoint); return result; }
            case 3: { fillParams((StatsRecord) buriedPoint); return result; }
            case 4: { fillParams((StatsRecord) buriedPoint); return result; }
            case 5: { fillParams((StatsRecord) buriedPoint); return result; }
            default: { fillParams((StatsRecord) buriedPoint); return result; }
        }
    }
}

/*
 * Fills a StatsRecord with a page, the button name and an open type when invoked as a one-argument
 * function. kind 0 reports the page "quick_launch" and every other kind reports "setting";
 * otherwise the two branches add the same keys.
 */
package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PageButtonEvent extends Lambda implements Function1 {
    public final int kind;
    public final String button;
    public final boolean openFlag;

    /**
     * The constructor takes the button before kind, the reverse of the field order.
     */
    public PageButtonEvent(String button, int kind, boolean openFlag) {
        super(1);
        this.kind = kind;
        this.button = button;
        this.openFlag = openFlag;
    }

    public final void fillParams(StatsRecord buriedPoint) {
        int kindValue = this.kind;
        boolean openFlagValue = this.openFlag;
        String buttonName = this.button;
        switch (kindValue) {
            case 0: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                buriedPoint.putParam("page", "quick_launch");
                buriedPoint.putParam("btn", buttonName);
                // openFlag true gives opentype "1" and false gives "0".
                if (openFlagValue) buriedPoint.putParam("opentype", "1");
                else buriedPoint.putParam("opentype", "0");
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                buriedPoint.putParam("page", "setting");
                buriedPoint.putParam("btn", buttonName);
                if (openFlagValue) buriedPoint.putParam("opentype", "1");
                else buriedPoint.putParam("opentype", "0");
                break;
            }
        }
    }

    /**
     * Both branches call fillParams the same way, so kind only matters inside fillParams. A
     * non-StatsRecord argument throws ClassCastException at the cast.
     */
    @Override
    public final Object invoke(Object buriedPoint) {
        Unit result = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                fillParams((StatsRecord) buriedPoint);
                return result;
            }
            default: {
                fillParams((StatsRecord) buriedPoint);
                return result;
            }
        }
    }
}

/*
 * Fills a StatsRecord with report parameters chosen by kind when invoked as a one-argument
 * function. Kind 0 reports a tab and how long it was shown, reading the tab state held in
 * IdGenerator; any other kind reports only the authorization flag.
 */
package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 标签停留时长及授权状态上报参数
 */
public final class AuthorizeEvent extends Lambda implements Function1 {
    public final int kind;
    public final boolean flag;

    public AuthorizeEvent(boolean flag, int kind) {
        super(1);
        this.kind = kind;
        this.flag = flag;
    }

    /**
     * For kind 0 with flag false, the duration is computed live: a lastSwitchTime of 10000 and a
     * current time of 13500 give "3500". With flag true, the stored lastTabDuration and lastTab
     * are reported instead of the current tab.
     */
    public final void fillParams(StatsRecord buriedPoint) {
        int kindValue = this.kind;
        boolean flagValue = this.flag;
        switch (kindValue) {
            case 0: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                String duration;
                if (flagValue) duration = String.valueOf(IdGenerator.lastTabDuration);
                else duration = String.valueOf(System.currentTimeMillis() - IdGenerator.lastSwitchTime);
                String tab;
                if (flagValue) tab = IdGenerator.lastTab;
                else tab = IdGenerator.currentTab;
                buriedPoint.putParam("tab", tab);
                buriedPoint.putParam("duration", duration);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                // flag true maps to "1" and false maps to "2".
                buriedPoint.putParam("is_authorize", flagValue ? "1" : "2");
                break;
            }
        }
    }

    @Override
    public final Object invoke(Object buriedPoint) {
        Unit result = Unit.INSTANCE;
        switch (this.kind) {
            case 0: { fillParams((StatsRecord) buriedPoint); return result; }
            default: { fillParams((StatsRecord) buriedPoint); return result; }
        }
    }
}

/*
 * Fills a StatsRecord with report parameters chosen by kind when invoked as a one-argument
 * function. Kinds 0 and 1 pair the button name with info, reported as save_info or save_face. Any
 * other kind treats button as a source and info as a window.
 */
package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 保存按钮及来源窗口事件的上报参数
 */
public final class ButtonSaveEvent extends Lambda implements Function1 {
    public final int kind;
    public final String button;
    public final String info;

    public ButtonSaveEvent(int kind, String button, String info) {
        super(1);
        this.kind = kind;
        this.button = button;
        this.info = info;
    }

    public final void fillParams(StatsRecord buriedPoint) {
        int kindValue = this.kind;
        String infoValue = this.info;
        String buttonName = this.button;
        switch (kindValue) {
            case 0: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                buriedPoint.putParam("btn", buttonName);
                buriedPoint.putParam("save_info", infoValue);
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                buriedPoint.putParam("btn", buttonName);
                buriedPoint.putParam("save_face", infoValue);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                // Only the exact source "ident_tab" is replaced by the current tab plus "_tab", so
                // a currentTab of "text" becomes "text_tab"; other sources pass through unchanged.
                // IdGenerator.currentTab must be non-null here or concat throws.
                String src = Intrinsics.areEqual("ident_tab", buttonName) ? IdGenerator.currentTab.concat("_tab") : buttonName;
                buriedPoint.putParam("src", src);
                buriedPoint.putParam("window", infoValue);
                break;
            }
        }
    }

    /**
     * Every kind takes the same path. The cast to StatsRecord throws ClassCastException for any
     * other kind of argument.
     */
    @Override
    public final Object invoke(Object buriedPoint) {
        Unit result = Unit.INSTANCE;
        switch (this.kind) {
            case 0: { fillParams((StatsRecord) buriedPoint); return result; }
            case 1: { fillParams((StatsRecord) buriedPoint); return result; }
            default: { fillParams((StatsRecord) buriedPoint); return result; }
        }
    }
}

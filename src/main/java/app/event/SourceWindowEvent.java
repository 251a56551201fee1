/*
 * Fills a StatsRecord with a source, window and button when invoked as a one-argument function.
 * kind 0 reports them as src, window and btn. Any other kind reuses src as a dialogue type and
 * window as a page.
 */
package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 来源窗口按钮及对话页按钮事件的上报参数
 */
public final class SourceWindowEvent extends Lambda implements Function1 {
    public final int kind;
    public final String button;
    public final String src;
    public final String window;

    /**
     * Arguments arrive as kind, src, window, button. The three String parameters share a type, so
     * the compiler does not check their order.
     */
    public SourceWindowEvent(int kind, String src, String window, String button) {
        super(1);
        this.kind = kind;
        this.src = src;
        this.window = window;
        this.button = button;
    }

    public final void fillParams(StatsRecord buriedPoint) {
        int kindValue = this.kind;
        String buttonName = this.button;
        String windowValue = this.window;
        String srcValue = this.src;
        switch (kindValue) {
            case 0: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                // As in ButtonSaveEvent, only the exact source "ident_tab" becomes the current tab
                // plus "_tab", so a currentTab of "photo" becomes "photo_tab".
                // IdGenerator.currentTab must be non-null for concat.
                String src = Intrinsics.areEqual("ident_tab", srcValue) ? IdGenerator.currentTab.concat("_tab") : srcValue;
                buriedPoint.putParam("src", src);
                buriedPoint.putParam("window", windowValue);
                buriedPoint.putParam("btn", buttonName);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                buriedPoint.putParam("dialogue_type", srcValue);
                buriedPoint.putParam("page", windowValue);
                buriedPoint.putParam("btn", buttonName);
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

/*
 * Fills a StatsRecord with one button name chosen by index when invoked as a one-argument
 * function.
 */
package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 按钮上报参数
 */
public final class ShortcutButtonEvent extends Lambda implements Function1 {
    public final int index;

    public ShortcutButtonEvent(int index) {
        super(1);
        this.index = index;
    }

    @Override
    public final Object invoke(Object buriedPoint) {
        StatsRecord submitEvent = (StatsRecord) buriedPoint;
        Intrinsics.checkNotNullParameter(submitEvent, "$this$submit");
        
        // index must be 0 to 6, so 2 gives "import_picture"; other values throw
        // ArrayIndexOutOfBoundsException. The table is rebuilt on every call.
        String[] buttonNames = {"create_shortcut", "speech_rate", "import_picture", "help_feedback", "privacy_agreement", "updates", "voice_type"};
        
        submitEvent.putParam("btn", buttonNames[this.index]);
        return Unit.INSTANCE;
    }
}

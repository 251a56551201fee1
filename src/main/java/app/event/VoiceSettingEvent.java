/*
 * Fills a StatsRecord with speech rate, voice type, face, button or tab-switch parameters chosen
 * by kind when invoked as a one-argument function, using label as the reported value. Kind 5 reads
 * the previous and current tab from IdGenerator and logs them when LogConfig.debugEnabled is set.
 * Kinds outside 0 to 5 are not parameter fillers: invoke treats the argument as a String and
 * returns StringLogHelper.appendStrings built from label and that string.
 */
package app.event;

import app.compat.StringLogHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import logging.LogConfig;
import vivo.util.VLog;

/**
 * 语速、音色、按钮及标签切换等事件的上报参数
 */
public final class VoiceSettingEvent extends Lambda implements Function1 {
    public final int kind;
    public final String label;

    /**
     * The constructor takes label before kind, the reverse of the field order.
     */
    public VoiceSettingEvent(String label, int kind) {
        super(1);
        this.kind = kind;
        this.label = label;
    }

    public final void fillParams(StatsRecord buriedPoint) {
        int kindValue = this.kind;
        String labelValue = this.label;
        switch (kindValue) {
            case 0: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                buriedPoint.putParam("page", "speech_rate");
                // A label of "1.5" gives btn "1.5x_speed", and a null label gives "nullx_speed"
                // through Java string concatenation.
                String btnValue = labelValue + "x_speed";
                buriedPoint.putParam("btn", btnValue);
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                buriedPoint.putParam("page", "voice_type");
                buriedPoint.putParam("btn", labelValue);
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                buriedPoint.putParam("save_face", labelValue);
                break;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                buriedPoint.putParam("btn", labelValue);
                break;
            }
            // Identical to kind 3: both report label under btn with no page.
            case 4: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                buriedPoint.putParam("btn", labelValue);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(buriedPoint, "$this$submit");
                // Logging happens only when LogConfig.debugEnabled is true, but the tab values are
                // added to the record either way.
                String message = "=====68 from_tab:" + IdGenerator.lastTab + " to_tab:" + IdGenerator.currentTab;
                if (LogConfig.debugEnabled) {
                    VLog.d("Sample-Trace-".concat("TraceHelper"), message);
                }
                buriedPoint.putParam("from_tab", IdGenerator.lastTab);
                buriedPoint.putParam("to_tab", IdGenerator.currentTab);
                buriedPoint.putParam("cut_type", labelValue);
                break;
            }
        }
    }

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
            // Kinds other than 0 to 5 skip fillParams. The argument must be a non-null String or
            // the cast or the null check throws, and the result is that string combined with label
            // instead of Unit.
            default: {
                String str = (String) buriedPoint;
                Intrinsics.checkNotNullParameter(str, "line");
                return StringLogHelper.appendStrings(new StringBuilder(), label, str);
            }
        }
    }
}

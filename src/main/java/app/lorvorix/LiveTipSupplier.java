/*
 * Provides five shared Function0 instances that differ only by kind. Kind 0 returns Unit. Kind 1
 * returns the SoundUtils.createSound result for the cm_takephoto raw resource. Kind 2 loads the
 * cm_live_take_photo string array. Kinds 3 and 4 return a hint string through getHintText.
 */
package app.lorvorix;

import android.os.VibrationEffect;

import app.compat.StringLogHelper;
import app.res.StringUtils;
import app.util.SoundUtils;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.recognize.R;

public final class LiveTipSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final LiveTipSupplier unfreezeHint;
    public static final LiveTipSupplier noop;
    public static final LiveTipSupplier textNumOne;
    public static final LiveTipSupplier vibrate;
    public static final LiveTipSupplier takePhotoArray;
    public final int kind;

    public LiveTipSupplier(final int i) {
        super(0);
        this.kind = i;
    }

    /**
     * Kind 3 yields cm_live_unfreeze_hint and every other kind yields cm_text_num_one. Calling
     * this directly on noop, vibrate or takePhotoArray therefore also returns the cm_text_num_one
     * text.
     */
    public final String getHintText() {
        switch (this.kind) {
            case 3:
                final int cm_live_unfreeze_hint = R.string.cm_live_unfreeze_hint;
                return StringLogHelper.loadStringResource(CommonApplication.Companion, cm_live_unfreeze_hint, "getString(...)");
            default:
                final int cm_text_num_one = com.vivo.evmevik.common.R.string.cm_text_num_one;
                return StringLogHelper.loadStringResource(CommonApplication.Companion, cm_text_num_one, "getString(...)");
        }
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return kotlin.Unit.INSTANCE;
            case 1:
                final VibrationEffect pattern = SoundUtils.vibrationPattern;
                // The instance stored in vibrate reaches this branch, and what it returns is the
                // createSound result.
                return SoundUtils.createSound(R.raw.cm_takephoto);
            case 2:
                return StringUtils.loadStringArray(CommonApplication.Companion, R.array.cm_live_take_photo, "getStringArray(...)");
            case 3:
                return this.getHintText();
            default:
                return this.getHintText();
        }
    }

    static {
        // Kinds are given 0 to 4 in the order of this block. Any kind value above 4 would also
        // fall through to getHintText.
        noop = new LiveTipSupplier(0);
        vibrate = new LiveTipSupplier(1);
        takePhotoArray = new LiveTipSupplier(2);
        unfreezeHint = new LiveTipSupplier(3);
        textNumOne = new LiveTipSupplier(4);
    }
}

/*
 * Returns the localized image-received string from the common string resources on each invoke.
 * SpeechBooster wraps the single shared instance in a lazy value and compares queued speech chunks
 * against it.
 */
package app.speech;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

public final class ImageReceivedProvider extends Lambda implements Function0 {
    public static final ImageReceivedProvider INSTANCE = new ImageReceivedProvider(0);

    @Override
    public final Object invoke() {
        int cm_image_received = R.string.cm_image_received;
        return CommonApplication.loadStringResource(cm_image_received);
    }

    public ImageReceivedProvider(int arity) {
        super(arity);
    }
}

package app.speech;

import O6.j_2;

import app.compat.StringLogHelper;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

/**
 * Lazily loads the "image received" text that SpeechReportListener uses to reject a chunk.
 */
public final class ImageReceivedProvider extends j_2 implements N6.a_2 {
    /**
     * Shared stateless instance passed to FileUtils.lazy.
     */
    public static final ImageReceivedProvider INSTANCE = new ImageReceivedProvider(0);

    @Override
    public final Object invoke() {
        int cm_image_received = R.string.cm_image_received;
        return StringLogHelper.loadStringResource(CommonApplication.Companion, cm_image_received, "getString(...)");
    }

    public ImageReceivedProvider(int arity) {
        super(arity);
    }
}

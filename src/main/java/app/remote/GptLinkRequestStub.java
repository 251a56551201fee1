package app.remote;

import android.os.Binder;

/**
 * Binder stub base for the GPT link request interface.
 */
public abstract class GptLinkRequestStub extends Binder implements CallResult {
    public static final int defaultFlags;

    static {
        // Always 0; kept as a shared flags constant.
        defaultFlags = 0;
    }
}

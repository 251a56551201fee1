package app.remote;

import android.os.Binder;

/**
 * AIDL stub base for the GPT link service on the server side.
 */
public abstract class GptLinkServiceStub extends Binder implements GptLinkService {
    public static final int defaultFlags;

    static {
        // Always 0; kept as a shared flags constant.
        defaultFlags = 0;
    }
}

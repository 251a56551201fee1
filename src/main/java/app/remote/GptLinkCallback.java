package app.remote;

import android.os.Bundle;
import android.os.IInterface;

/**
 * AIDL client callback interface for receiving skill execution result in GPT link mode.
 */
public interface GptLinkCallback extends IInterface {
    /**
     * isFinal marks the last result for a request; callbacks release resources only then.
     */
    void onResult2(CallResult req, boolean isFinal, Bundle result);

    void destroy();
}

/*
 * Receives the SDK init result for SpeechHelper.initSdk, returns the semaphore permit that initSdk
 * acquired on both success and error, then forwards the outcome to the optional callback.
 */
package app.speech2;

import app.compat2.AgentUtils;
import app.util.VisionLog;
import speech.ResultCallback;

import com.vivo.speechsdk.api.InitListener;
import com.vivo.speechsdk.api.SpeechError;

public final class SdkInitListener implements InitListener {
    public final SpeechHelper owner;
    public final ResultCallback callback;

    public SdkInitListener(SpeechHelper owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(SpeechError error) {
        VisionLog.debug("SpeechHelper", "mInitSemaphore release onSuccess");
        // The permit is released before the callback runs, so it is returned even if the callback
        // throws.
        owner.initSemaphore.release();
        ResultCallback callback = this.callback;
        if (callback != null) {
            // The SDK's error is not passed on; the callback gets null with 3, the same as an
            // initSdk timeout.
            AgentUtils.callWithDefault(callback, (SpeechError) null, 3);
        }
    }

    @Override
    public void onSuccess() {
        VisionLog.debug("SpeechHelper", "mInitSemaphore release onSuccess");
        owner.initSemaphore.release();
        ResultCallback callback = this.callback;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}

package app.remote;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Callback that stores the result and releases a waiting thread.
 */
public final class LatchCallback extends GptLinkCallbackStub {
    /** Holder for the resulting bundle. */
    public final AtomicReference<Bundle> result;
    /** Latch that releases the waiting thread. */
    public final CountDownLatch latch;

    /**
     * Create a latch callback.
     * @param result storage for result bundle
     * @param latch synchronization latch
     */
    public LatchCallback(AtomicReference<Bundle> result, CountDownLatch latch) {
        super();
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onResult2(CallResult request, boolean isFinal, Bundle bundle) {
        // The bundle is stored before counting down so the waiting thread sees it once released.
        this.result.set(bundle);
        // Every result counts down, so a latch of count 1 releases on the first result, final or
        // not.
        this.latch.countDown();
    }

    @Override
    public void destroy() {
    }
}

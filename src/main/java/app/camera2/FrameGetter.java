/*
 * Keeps an on/off gate for handing frames to one recognition callback. stopAndClear closes it by
 * setting stopped and dropping the pending listener, and resetAndNext reopens it by restoring the
 * listener given at construction. Both writes happen under a shared lock, and the volatile fields
 * let readers see the latest values without it.
 */
package app.camera2;

import kotlin.jvm.internal.Intrinsics;
import app.processor.RecognizeCallback;
import app.util.VisionLog;

public final class FrameGetter {
    public final RecognizeCallback frameDataListener;
    public volatile boolean stopped;
    public volatile RecognizeCallback pendingListener;
    public final String tag;
    public final Object lock;

    /**
     * The listener must be non-null; pendingListener starts null until resetAndNext sets it.
     */
    public FrameGetter(final RecognizeCallback recognizeCallback) {
        super();
        Intrinsics.checkNotNullParameter(recognizeCallback, "mFrameDataListener");
        this.frameDataListener = recognizeCallback;
        this.tag = "CameraFrameGetter";
        this.lock = new Object();
    }

    /**
     * Re-arms frame delivery by restoring the original listener. The lock keeps the two fields
     * consistent with stopAndClear.
     */
    public final void resetAndNext() {
        synchronized (this.lock) {
            VisionLog.debug(this.tag, "resetAndNext() called");
            this.stopped = false;
            this.pendingListener = this.frameDataListener;
        }
    }

    public final void stopAndClear() {
        synchronized (this.lock) {
            VisionLog.debug(this.tag, "stopAndClear() called");
            this.stopped = true;
            this.pendingListener = null;
        }
    }
}

/*
 * Starts one background HandlerThread at class load, and tasks posted to handler run one at a time
 * on it.
 */
package app.scan3;

import android.os.Handler;
import android.os.HandlerThread;

public final class HeavyWorker {
    public static final Handler handler;

    static {
        HandlerThread thread = new HandlerThread("VTouch-HeavyWorkerThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}

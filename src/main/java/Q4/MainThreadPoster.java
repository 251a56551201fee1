/*
 * Queues the action on a Handler bound to the main looper, so it always runs later on the main
 * thread, even when post is called from that thread.
 */
package Q4;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

/**
 * Runs an action on the main thread.
 */
public final class MainThreadPoster {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadPoster() {}

    public static void post(Function0<?> action) {
        handler.post(action::invoke);
    }
}

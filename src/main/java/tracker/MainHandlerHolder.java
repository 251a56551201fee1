/*
 * One Handler bound to the main looper and created when the class loads, so anything posted to it
 * runs on the main thread.
 */
package tracker;

import android.os.Handler;
import android.os.Looper;

/** A handler on the main thread, where analytics events are built and sent. */
public final class MainHandlerHolder {
    public static final Handler instance = new Handler(Looper.getMainLooper());

    private MainHandlerHolder() {
    }
}

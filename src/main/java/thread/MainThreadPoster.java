/*
 * Forwards every call, and the handler field, to app.thread.MainThreadPoster, so posts made
 * through either name run the same code.
 */
package thread;

import android.os.Handler;

/** The same poster as {@link app.thread.MainThreadPoster}, under the name these callers import. */
public final class MainThreadPoster {
    /**
     * Read once when the class loads; it refers to whatever Handler object the delegate's field
     * held at that moment.
     */
    public static final Handler handler = app.thread.MainThreadPoster.handler;

    private MainThreadPoster() {
    }

    public static void post(Runnable runnable) {
        app.thread.MainThreadPoster.post(runnable);
    }

    public static void execute(Runnable runnable) {
        app.thread.MainThreadPoster.execute(runnable);
    }
}

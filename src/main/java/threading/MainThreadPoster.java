/*
 * Static forwarders to app.thread.MainThreadPoster for post, execute and postDelayed; the class
 * holds no state and adds no behaviour.
 */
package threading;

/** The same poster as {@link app.thread.MainThreadPoster}, under the name these callers import. */
public final class MainThreadPoster {
    private MainThreadPoster() {
    }

    public static void post(Runnable runnable) {
        app.thread.MainThreadPoster.post(runnable);
    }

    public static void execute(Runnable runnable) {
        app.thread.MainThreadPoster.execute(runnable);
    }

    /**
     * delayMillis passes through unchanged.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        app.thread.MainThreadPoster.postDelayed(runnable, delayMillis);
    }
}

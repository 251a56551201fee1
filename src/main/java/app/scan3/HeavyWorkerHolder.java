/*
 * Holds one HeavyWorker, created when the class is first loaded; every reader gets the same final
 * instance.
 */
package app.scan3;

/**
 * The shared heavy-worker thread as the scanner holds it ("HeavyWorkerThread.getInstance()"); its
 * work is posted to {@link HeavyWorker#handler}.
 */
public final class HeavyWorkerHolder {
    public static final HeavyWorker instance = new HeavyWorker();

    private HeavyWorkerHolder() {
    }
}

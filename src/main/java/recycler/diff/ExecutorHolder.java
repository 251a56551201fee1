/*
 * Holds a static executor pool, a static lock and an instance executor; the constructor ignores
 * its argument and leaves executor null.
 */
package recycler.diff;

import app.facedata.FaceGridSpacing;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class ExecutorHolder {
    public static ExecutorService pool;
    public static final Object lock = new Object();
    public Executor executor;

    public ExecutorHolder(FaceGridSpacing callback) {
    }
}

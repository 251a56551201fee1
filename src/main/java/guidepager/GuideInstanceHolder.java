/*
 * A stateless Runnable kept as one shared instance; each run calls FaceMemory's initialize on
 * whichever thread runs it.
 */
package guidepager;

import com.vivo.evmevik.recognize.algorithm.FaceMemory;

/** Loads face memory while the feature tour is shown. */
public final class GuideInstanceHolder implements Runnable {
    public static final GuideInstanceHolder INSTANCE = new GuideInstanceHolder();

    private GuideInstanceHolder() {
    }

    @Override
    public void run() {
        FaceMemory.getInstance().initialize();
    }
}

/*
 * Keeps two static listener lists and passes each notification to every registered listener in
 * registration order, on the caller's thread. No method removes a listener once it is registered.
 */
package files;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watch list of the environment description model's files. The description dispatcher registers
 * here to hear when a newly installed model's files are ready and how a model download ended;
 * the model download side reports both through notifyReady and notifyDownloadResult. A listener
 * registered twice is kept once.
 */
public final class EnvFileUtils {

    /** Hears that the model's files in modelDir are ready to load. */
    public interface ReadyListener {
        void onEnvFileReady(String modelDir);
    }

    /** Hears how a model download ended. */
    public interface DownloadListener {
        void onDownloadResult(String modelPath, boolean success);
    }

    /**
     * Copy-on-write lists let a listener register while a notification loop is running. The loop
     * walks the snapshot taken when it began, so the new listener is first called on the next
     * notification.
     */
    private static final CopyOnWriteArrayList<ReadyListener> readyListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<DownloadListener> downloadListeners = new CopyOnWriteArrayList<>();

    private EnvFileUtils() {
    }

    public static void register(ReadyListener listener) {
        readyListeners.addIfAbsent(listener);
    }

    public static void register(DownloadListener listener) {
        downloadListeners.addIfAbsent(listener);
    }

    public static void notifyReady(String modelDir) {
        // An exception thrown by a listener ends the loop, and the listeners after it miss this
        // notification.
        for (ReadyListener listener : readyListeners) {
            listener.onEnvFileReady(modelDir);
        }
    }

    public static void notifyDownloadResult(String modelPath, boolean success) {
        for (DownloadListener listener : downloadListeners) {
            listener.onDownloadResult(modelPath, success);
        }
    }
}

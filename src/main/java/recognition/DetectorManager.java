/*
 * init and release bracket the connected period. init creates the single-thread executor and
 * starts the TTS engine, each only if it is missing. release shuts the executor down, clears
 * DetectCache, releases RecognizeDispatcher and stops speech. createDetector passes that one
 * executor to every new ImageDetector, so all detectors share one worker queue.
 */
package recognition;

import android.view.accessibility.AccessibilityNodeInfo;

import app.express2.RecognizeDispatcher;
import app.util.TtsManager;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.imagedetect.EvmeVikAccessibilityService;

import detector.DetectCache;
import detector.ImageDetector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Owns what the in-screen description needs while the service is connected: one worker thread
 * for screenshots and recognition, the description engine and the speech engine.
 */
public final class DetectorManager {
    public ExecutorService executor;

    public void init() {
        // Because of the null checks, calling init twice is harmless: the second call keeps the
        // existing executor and engine.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        if (TtsManager.INSTANCE.tts == null) {
            TtsManager.INSTANCE.initEngine(CommonApplication.getInstance());
        }
    }

    public void release() {
        if (executor != null) {
            // shutdownNow interrupts running work and drops queued tasks. The field is then
            // nulled, so createDetector returns null and a later init builds a fresh executor.
            executor.shutdownNow();
            executor = null;
        }
        DetectCache.lastNode = null;
        DetectCache.lastText = null;
        RecognizeDispatcher.INSTANCE.release();
        // The engine is only stopped, not cleared, so the next init finds tts set and does not
        // initialize it again.
        if (TtsManager.INSTANCE.tts != null) {
            TtsManager.INSTANCE.tts.stop();
        }
    }

    /** Null while the service is not connected (before init or after release). */
    public ImageDetector createDetector(AccessibilityNodeInfo node, EvmeVikAccessibilityService service) {
        if (executor == null) {
            return null;
        }
        return new ImageDetector(service, executor);
    }
}

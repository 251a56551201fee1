package app.tts;

import ability.AbilityListener;
import android.graphics.Bitmap;
import app.detect.DetectState;
import app.detect2.DetectObserver;
import app.detect2.TrackDrawTask;
import app.face2.FaceNativeHelper;
import java.util.List;

/**
 * The frame pipeline of the camera tabs: the frame loop (CameraFrameProxy) runs the object
 * detection (detectObserver) while runDetect is set and the track/edge drawing (trackDraw) while
 * runTrack or runEdge is set. A page switches the abilities it needs (enabled: detection with
 * tracking, docEnabled: document edges) and applies them with startProcessing.
 */
public final class AbilityProcessor {
    public final DetectObserver detectObserver = new DetectObserver();
    public final TrackDrawTask trackDraw = new TrackDrawTask();
    /** The detector's settings; the bar-code model turns them off. */
    public final Config config = new Config();
    /** Code scanning; turned on again when a scan result is released. */
    public final ScanModel scanModel = new ScanModel();
    public volatile boolean runDetect;
    public volatile boolean runTrack;
    public volatile boolean runEdge;
    /** Object detection with tracking. */
    public boolean enabled;
    /** Document edge detection. */
    public boolean docEnabled;
    public AbilityListener abilityListener;
    /** The recognize screen's detector state (set up, last result, mode). */
    public final DetectState detector = new DetectState();

    public static final class Config {
        public volatile boolean enabled = true;
    }

    public static final class ScanModel {
        public volatile boolean scanEnabled;
    }

    public AbilityProcessor() {
        // Detections reach the drawing task, which follows the detected tracks.
        detectObserver.trackObservable.addObserver(trackDraw);
    }

    /** Applies the abilities switched on: detection and tracking, document edges. */
    public void startProcessing() {
        boolean detect = enabled && config.enabled;
        detectObserver.released = false;
        detectObserver.qrScanMode = scanModel.scanEnabled;
        trackDraw.releaseTrackRequested = !enabled;
        trackDraw.releaseDocRequested = !docEnabled;
        runDetect = detect;
        runTrack = enabled;
        runEdge = docEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        startProcessing();
    }

    public void setTrackEnabled(boolean enabled) {
        detectObserver.trackEnabled = enabled;
        runTrack = enabled;
    }

    public void setAbilityListener(AbilityListener listener) {
        this.abilityListener = listener;
    }

    /** The faces found in a still image, each matched against the stored faces. */
    public List detect(Bitmap image) {
        return FaceNativeHelper.matchFaces(image, false);
    }

    /** Stops the frame work while the page is paused; startProcessing takes it up again. */
    public void pause() {
        runDetect = false;
        runTrack = false;
        runEdge = false;
    }

    /** Starts detection afresh: the drawn tracks and the last detection points are cleared. */
    public void resetDetect() {
        detector.lastResult = null;
        trackDraw.clearTrackRequested = true;
        trackDraw.needsReset = true;
    }

    /** Stops every ability and clears the drawn tracks. */
    public void reset() {
        enabled = false;
        docEnabled = false;
        runDetect = false;
        runTrack = false;
        runEdge = false;
        trackDraw.clearTrackRequested = true;
        trackDraw.setDrawMode(103);
    }
}

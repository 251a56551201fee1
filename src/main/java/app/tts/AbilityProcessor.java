/*
 * Holds the switches that decide the camera pipeline's per-frame work, and runs a one-off
 * detection on a bitmap. Pages set enabled and docEnabled. startProcessing then turns those, with
 * config.enabled and scanModel.scanEnabled, into the three run flags and the drawing task's
 * release requests. pause clears only the run flags, reset also clears the switches, and
 * resetDetect asks for the drawn tracks to be cleared. The run flags are volatile so that writes
 * here are visible to whichever thread reads them.
 */
package app.tts;

import ability.AbilityListener;
import android.graphics.Bitmap;
import app.detect.DetectState;
import app.detect2.DetectObserver;
import app.detect2.TrackDrawTask;
import app.ui.StreamState;
import android.graphics.RectF;
import com.vivo.evmevik.common.bean.ARTrackResultBean;
import com.vivo.evmevik.recognize.algorithm.VAGDetCls;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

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
    /** The last id a detection took; ids run on across frames and pages, as the decodes kept by id do. */
    private static final AtomicInteger lastId = new AtomicInteger();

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
        // Detection needs both the page's switch and the detector config. For example, enabled
        // true with config false gives runDetect false but runTrack true.
        boolean detect = enabled && config.enabled;
        // released is cleared on every start, whatever its earlier value.
        detectObserver.released = false;
        detectObserver.qrScanMode = scanModel.scanEnabled;
        // The drawing task is asked to release what a switched-off ability drew: tracks when
        // enabled is false, and document edges when docEnabled is false.
        trackDraw.releaseTrackRequested = !enabled;
        trackDraw.releaseDocRequested = !docEnabled;
        // The run flags are written last, after the observer and the drawing task have been set up
        // for this start.
        runDetect = detect;
        runTrack = enabled;
        runEdge = docEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The change applies at once, and docEnabled and the scan mode are re-read along with it.
        startProcessing();
    }

    public void setTrackEnabled(boolean enabled) {
        detectObserver.trackEnabled = enabled;
        // Affects only tracking: runDetect and runEdge keep their values, and the next
        // startProcessing sets runTrack from enabled again.
        runTrack = enabled;
    }

    public void setAbilityListener(AbilityListener listener) {
        this.abilityListener = listener;
    }

    /**
     * The objects the detection engine finds in a still image (as the sensor gives it), as the
     * frame loop's detector sees a frame: the image goes in as an NV21 frame with the frame table
     * (plane sizes and strides, width at 9, height at 10), and each result of seven floats (box
     * normalised to the upright view, score, class, position) becomes a bean with an id of its own.
     */
    public List<ARTrackResultBean> detect(Bitmap image) {
        // Both sizes are rounded down to even numbers because chroma is stored once per 2 by 2
        // block. For example, 641 by 480 becomes 640 by 480, dropping the last column.
        int width = image.getWidth() & ~1;
        int height = image.getHeight() & ~1;
        int[] argb = new int[width * height];
        image.getPixels(argb, 0, width, 0, 0, width, height);
        StreamState frame = new StreamState();
        // Luma takes width × height bytes, and the interleaved chroma takes half as many again;
        // for example, 640 × 480 gives 460800 bytes.
        frame.data = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                // Every pixel writes its luma byte. The top-left pixel of each 2 by 2 block also
                // writes one V byte and then one U byte, the order NV21 uses.
                frame.data[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    // The chroma row is y / 2 and x is even, so vu points at pair x / 2 of that
                    // row. For example, width 640 with x = 2 and y = 2 gives 307200 + 640 + 2.
                    int vu = width * height + (y / 2) * width + x;
                    frame.data[vu] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    frame.data[vu + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        int sizeY = width * height;
        int[] table = frame.table;
        table[0] = sizeY; table[1] = width; table[2] = 1;
        table[3] = sizeY / 2 - 1; table[4] = width; table[5] = 2;
        table[6] = sizeY / 2 - 1; table[7] = width; table[8] = 2;
        table[9] = width; table[10] = height;
        // There is room for 15 results of seven floats each, matching the limit passed as the last
        // argument; out[0] is read as the result count.
        float[] dets = new float[105];
        int[] out = new int[1];
        int status = VAGDetCls.runDetectionvivoKJ(frame.data, detectObserver.trackHandle, table[0], table[1], table[2], table[3], table[4], table[5], table[6], table[7], table[8], table[9], table[10], 0, 0.0f, 0.0f, 0, dets, out, 15);
        List<ARTrackResultBean> beans = new ArrayList<>();
        // A non-zero status yields an empty list. The count is capped at 15, so a larger out[0]
        // cannot read past the end of dets.
        for (int i = 0; status == 0 && i < Math.min(out[0], 15); i++) {
            int at = i * 7;
            // Floats 0 to 3 become the box and floats 5 and 6 are truncated to ints, while float 4
            // is skipped. Each bean takes a fresh id from the shared counter, so ids keep rising
            // across calls.
            beans.add(new ARTrackResultBean(lastId.incrementAndGet(), new RectF(dets[at], dets[at + 1], dets[at + 2], dets[at + 3]), null,
                    (int) dets[at + 5], null, (int) dets[at + 6]));
        }
        return beans;
    }

    /** Stops the frame work while the page is paused; startProcessing takes it up again. */
    public void pause() {
        // enabled and docEnabled are left as they are, so a later startProcessing restores the
        // same abilities.
        runDetect = false;
        runTrack = false;
        runEdge = false;
    }

    /** Starts detection afresh: the drawn tracks and the last detection points are cleared. */
    public void resetDetect() {
        // Only the detection result and the drawing task's requests change; the run flags and
        // switches stay as they are, so frame work goes on.
        detector.lastResult = null;
        trackDraw.clearTrackRequested = true;
        trackDraw.needsReset = true;
    }

    /** Stops every ability and clears the drawn tracks. */
    public void reset() {
        // Unlike pause, this clears the switches themselves, so a following startProcessing runs
        // nothing until a page enables abilities again.
        enabled = false;
        docEnabled = false;
        runDetect = false;
        runTrack = false;
        runEdge = false;
        trackDraw.clearTrackRequested = true;
        trackDraw.setDrawMode(103);
    }
}

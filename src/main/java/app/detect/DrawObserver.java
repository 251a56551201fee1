/*
 * Processes the latest camera frame each time it is run, branching on runMode into native object
 * tracking, document edge detection, or a clear that sends an empty result list. update() is the
 * trigger from a TrackObservable: under the object lock it stores the published TrackState, raises
 * hasPending and detected, and hands this object to executor. Both detection branches skip most
 * calls by counting against an interval times speedFactor, which the thermal callbacks set to 1 or
 * 2. They hold FrameLock only around native work on the frame bytes, and deliver ScanRegion lists
 * to resultListener plus listener (tracking) or edgeListener (edges).
 */
package app.detect;

import android.graphics.RectF;
import android.util.Size;

import app.scan.overlay.ScanRegion;

import callback.EdgeCallback;
import callback.FrameResultCallback;

import checks.Checks;

import com.vivo.evmevik.processcore.ProcessCoreApplication;
import com.vivo.evmevik.recognize.algorithm.VAGDetCls;
import com.dorrador.doc.jni.DocDetectApi;
import com.dorrador.doc.jni.DocPoint;

import common.FrameLock;
import common.Logger;
import common.PreviewConfig;

import convert.FrameConverter;

import core.FrameBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import remap.FloatRemapper;

import thermal.ThermalListener;

public final class DrawObserver implements Observer, Runnable, ThermalListener {
    /**
     * Receives this object from update(); while it is null an update stores the state but
     * schedules no run.
     */
    public ExecutorService executor;
    /**
     * Tells runTrack to use trackState and selects trackState.timestamp over 0; raised by update()
     * and by the edge branch, and cleared by the tracking branch once a result has been delivered.
     */
    public boolean hasPending;
    public FrameResultCallback listener;
    public EdgeCallback edgeListener;
    /**
     * True once native initTrack succeeded for trackHandle; set back to false after releaseTrack
     * so a later tracking run initializes again.
     */
    public boolean trackInit;
    /**
     * Raised together with hasPending by update() and by the edge branch; a delivered tracking
     * result consumes it to keep hasPending set for one more result.
     */
    public boolean detected;
    /**
     * Frame processed by run(); while it is null, run() does nothing at all, not even the clear
     * mode.
     */
    public FrameBuffer.Frame frame;
    /**
     * Set from other threads and read by the processing thread; when it turns true during a native
     * tracking call, that result is dropped and the native tracker is released.
     */
    public volatile boolean trackStopped;
    /**
     * Same role for edge detection: when set mid-run, the doc model is released after its result
     * and docInitialized is cleared.
     */
    public volatile boolean docStopped;
    /**
     * Requests one TrackClear before the next tracking call; it is reset even when the tracker was
     * never initialized, so the request is not carried over.
     */
    public volatile boolean trackClearPending;
    /**
     * Created by initEdgeModel; while it is null the edge branch gets no points and reports
     * nothing.
     */
    public DocDetectApi docModel;
    public boolean docInitialized;
    public ResultListener resultListener;
    /**
     * Frame-skip counters; each is reset to 0 when a frame is actually processed.
     */
    public int docFrameCounter;
    public int trackFrameCounter;
    /**
     * Counts empty tracking results and is reset only when it passes noTrackLimit, not by a
     * non-empty result.
     */
    public int noTrackCounter;
    public long trackHandle;
    public TrackObservable.TrackState trackState = new TrackObservable.TrackState();
    /**
     * Class ids whose boxes are kept; while empty, every tracked box is filtered out and an empty
     * region list is delivered.
     */
    public volatile Vector<Integer> detectClassIds = new Vector<>();
    // 101 tracks objects, 102 detects document edges, 103 clears the results.
    public volatile int runMode = 103;
    /**
     * Label given to the single ScanRegion built from document edge points.
     */
    public int edgeLabel = 6;
    public final int docFrameInterval;
    public final int trackFrameInterval;
    public int noTrackLimit;
    /**
     * Multiplier on both frame intervals; the thermal callbacks switch it between
     * normalSpeedFactor (1) and reducedSpeedFactor (2).
     */
    public int speedFactor;
    public final int reducedSpeedFactor;
    public final int normalSpeedFactor;

    public DrawObserver() {
        docFrameInterval = 6;
        trackFrameInterval = 1;
        noTrackLimit = 3;
        speedFactor = 1;
        reducedSpeedFactor = 2;
        normalSpeedFactor = 1;
    }

    /**
     * The mode is written under the object lock, but run() reads the volatile field without it, so
     * a change takes effect in the next run() that starts.
     */
    public final void runDraw(int mode) {
        Logger.debug("DrawObserver", Checks.concat("runDraw:", mode));
        synchronized (this) {
            this.runMode = mode;
        }
    }

    /**
     * Builds and initializes the document model only while docInitialized is false; a failed
     * initModel leaves it false, so each later call creates a fresh DocDetectApi and tries again.
     */
    public final void initEdgeModel() {
        if (!this.docInitialized) {
            DocDetectApi docDetectApi = new DocDetectApi();
            this.docModel = docDetectApi;
            this.docInitialized = docDetectApi.initModel(ProcessCoreApplication.Companion.getInstance(), 1, "com.dorrador.bigbong.ocr");
            Logger.debug("DrawObserver", Checks.concat("init EdgeDetect :", this.docInitialized));
        }
    }

    @Override
    public final void onExit() {
    }

    /**
     * Restores speedFactor to 1, so tracking again processes every 2nd call and edge detection
     * every 7th.
     */
    @Override
    public final void onTemperatureLevelChange() {
        Logger.debug("DrawObserver", "resetNormal: ");
        this.speedFactor = this.normalSpeedFactor;
    }

    /**
     * Sets speedFactor to 2, stretching the skips to every 3rd call for tracking and every 13th
     * for edges.
     */
    @Override
    public final void onTemperatureUpdate() {
        Logger.debug("DrawObserver", "reduceTemperature: ");
        this.speedFactor = this.reducedSpeedFactor;
    }

    @Override
    public final void run() {
        // Reads the frame field once so the whole run works on one frame even if the field is
        // reassigned meanwhile.
        FrameBuffer.Frame currentFrame = this.frame;
        if (currentFrame != null) {
            int mode = this.runMode;
            int pointIndex = 0;
            switch (mode) {
                case 101: {
                    if (this.trackStopped) {
                        return;
                    }
                    // Post-increment skip: with interval 1 and speedFactor 1 the counter goes from
                    // 0 to 1 and returns, then 1 is not below 1, so one call in two is processed;
                    // with speedFactor 2, one in three.
                    if (this.trackFrameCounter++ < this.trackFrameInterval * this.speedFactor) {
                        return;
                    }
                    this.trackFrameCounter = 0;
                    if (!this.trackInit) {
                        boolean initTrack = VAGDetCls.initTrack(this.trackHandle);
                        this.trackInit = initTrack;
                        Logger.debug("DrawObserver", Checks.concat("run: init test track init:", initTrack));
                    }
                    // Tracking also prepares the document model, which the edge branch requires
                    // before it will run.
                    initEdgeModel();
                    // TrackClear is issued only on an initialized tracker, but the request is
                    // consumed either way.
                    if (this.trackClearPending) {
                        if (this.trackInit) {
                            VAGDetCls.TrackClear();
                        }
                        this.trackClearPending = false;
                    }
                    // Start time for the cost that is logged once a result is accepted.
                    long currentTimeMillis = System.currentTimeMillis();
                    int[] params = currentFrame.params;
                    FrameLock frameLock = FrameLock.INSTANCE;
                    // The frame bytes are read only while FrameLock holds this frame, and the lock
                    // is released right after the native call returns.
                    frameLock.acquire(currentFrame);
                    byte[] data = currentFrame.data;
                    long handle = this.trackHandle;
                    // params must hold at least 11 entries; they are passed to runTrack in order,
                    // along with trackState.values.
                    int param0 = params[0];
                    int param1 = params[1];
                    int param2 = params[2];
                    int param3 = params[3];
                    int param4 = params[4];
                    int param5 = params[5];
                    int param6 = params[6];
                    int param7 = params[7];
                    int param8 = params[8];
                    int param9 = params[9];
                    int param10 = params[10];
                    TrackObservable.TrackState state = this.trackState;
                    float[] values = state.values;
                    boolean pending = this.hasPending;
                    long timestamp;
                    // Timestamp of the last published TrackState, used only while hasPending is
                    // set; otherwise 0.
                    if (pending) {
                        timestamp = state.timestamp;
                    } else {
                        timestamp = 0L;
                    }
                    float[] tracked = VAGDetCls.runTrack(data, handle, param0, param1, param2, param3, param4, param5,
                            param6, param7, param8, param9, param10, 2, 0.0F, 0.0F, values, pending, timestamp);
                    frameLock.release(currentFrame);
                    boolean hasResult;
                    // An empty result is swallowed while noTrackCounter++ is at most noTrackLimit:
                    // with limit 3, counts 0 to 3 skip, and the fifth empty result since the last
                    // reset is delivered as an empty region list and resets the counter.
                    if (tracked.length == 0) {
                        if (this.noTrackCounter++ <= this.noTrackLimit) {
                            hasResult = false;
                        } else {
                            this.noTrackCounter = 0;
                            hasResult = true;
                        }
                    } else {
                        hasResult = true;
                    }
                    if (!hasResult) {
                        break;
                    }
                    // A stop that arrived during runTrack drops this result, releases the native
                    // tracker and clears trackInit; hasPending and detected stay as they were.
                    if (this.trackStopped) {
                        Logger.debug("DrawObserver", "releaseTrack: ");
                        VAGDetCls.releaseTrack(this.trackHandle);
                        this.trackInit = false;
                        break;
                    }
                    long costTime = System.currentTimeMillis() - currentTimeMillis;
                    String trackedText = Arrays.toString(tracked);
                    Logger.debug("DrawObserver", "track cost time:" + costTime + " data is:" + trackedText);
                    // Each box is 7 floats: left, top, right and bottom, an id passed first to
                    // ScanRegion, the class id at offset 5 and a value at offset 6; integer
                    // division ignores a trailing partial box.
                    int trackedCount = tracked.length / 7;
                    ArrayList<Float> filtered = new ArrayList<>();
                    for (int box = 0; box < trackedCount; box++) {
                        int offset = box * 7;
                        int classId = (int) tracked[offset + 5];
                        if (this.detectClassIds.contains(classId)) {
                            filtered.add(Float.valueOf(tracked[offset]));
                            filtered.add(Float.valueOf(tracked[offset + 1]));
                            filtered.add(Float.valueOf(tracked[offset + 2]));
                            filtered.add(Float.valueOf(tracked[offset + 3]));
                            filtered.add(Float.valueOf(tracked[offset + 4]));
                            filtered.add(Float.valueOf(tracked[offset + 5]));
                            filtered.add(Float.valueOf(tracked[offset + 6]));
                        }
                    }
                    // Unboxes the kept floats into an array whose length is a multiple of 7.
                    int size = filtered.size();
                    float[] boxes = new float[size];
                    Iterator<Float> iterator = filtered.iterator();
                    int position = 0;
                    while (iterator.hasNext()) {
                        boxes[position] = ((Number) iterator.next()).floatValue();
                        position++;
                    }
                    PreviewConfig.Companion previewConfig = PreviewConfig.Companion;
                    // In orientation 0 the boxes are remapped in place, before the area is
                    // computed and the regions are built.
                    if (PreviewConfig.orientation == 0) {
                        FloatRemapper.INSTANCE.remap(boxes);
                    }
                    FloatRemapper remapper = FloatRemapper.INSTANCE;
                    int boxCount = size / 7;
                    // The grid area is computed only when at least one box survived filtering.
                    if (size >= 7) {
                        String boxesText = Arrays.toString(boxes);
                        Logger.debug("Stratepy", Checks.concat("calculate:", boxesText));
                        // Starts at 1, so a bottom above 1 is clamped without a separate branch.
                        float clampedBottom = 1.0F;
                        float centerX;
                        float centerY;
                        int area;
                        // One box: each edge is clamped to [0, 1] and the centre is the midpoint;
                        // for example, left -0.2 and right 0.6 give centreX 0.3.
                        if (boxCount == 1) {
                            float left = boxes[0];
                            if (left < 0.0F) {
                                left = 0.0F;
                            } else if (left > 1.0F) {
                                left = 1.0F;
                            }
                            float right = boxes[2];
                            if (right < 0.0F) {
                                right = 0.0F;
                            } else if (right > 1.0F) {
                                right = 1.0F;
                            }
                            centerX = (left + right) / 2.0F;
                            float top = boxes[1];
                            if (top < 0.0F) {
                                top = 0.0F;
                            } else if (top > 1.0F) {
                                top = 1.0F;
                            }
                            float bottom = boxes[3];
                            if (bottom < 0.0F) {
                                clampedBottom = 0.0F;
                            } else if (!(bottom > 1.0F)) {
                                clampedBottom = bottom;
                            }
                            centerY = (top + clampedBottom) / 2.0F;
                            // area starts as column 2, the middle column, and the grid step below
                            // overwrites it with 1 or 3 when needed.
                            area = 2;
                        } else {
                            // Several boxes: sums each clamped left+right and top+bottom and
                            // divides by 2 × boxCount, giving the mean of the box midpoints; boxes
                            // spanning (0.1, 0.3) and (0.5, 0.9) give sumX 1.8 / 4 = 0.45.
                            float sumX = 0.0F;
                            float sumY = 0.0F;
                            for (int box = 0; box < boxCount; box++) {
                                int offset = box * 7;
                                float left = boxes[offset];
                                if (left < 0.0F) {
                                    left = 0.0F;
                                } else if (left > 1.0F) {
                                    left = 1.0F;
                                }
                                float right = boxes[offset + 2];
                                if (right < 0.0F) {
                                    right = 0.0F;
                                } else if (right > 1.0F) {
                                    right = 1.0F;
                                }
                                sumX += left + right;
                                float top = boxes[offset + 1];
                                if (top < 0.0F) {
                                    top = 0.0F;
                                } else if (top > 1.0F) {
                                    top = 1.0F;
                                }
                                float bottom = boxes[offset + 3];
                                if (bottom < 0.0F) {
                                    bottom = 0.0F;
                                } else if (bottom > 1.0F) {
                                    bottom = 1.0F;
                                }
                                sumY += top + bottom;
                            }
                            area = 2;
                            float divisor = (float) boxCount * 2;
                            centerX = sumX / divisor;
                            centerY = sumY / divisor;
                        }
                        // Maps the average centre to a 3x3 grid cell numbered 1..9.
                        double x = centerX;
                        // Column first, then row offset: centre (0.7, 0.5) gives column 3 plus 3
                        // for the middle band, so area 6; centre (0.2, 0.1) stays area 1.
                        if (x < 0.33) {
                            area = 1;
                        } else if (!(x >= 0.33) || !(x < 0.66)) {
                            area = 3;
                        }
                        double y = centerY;
                        if (y >= 0.33 && y < 0.66) {
                            area += 3;
                        } else if (y > 0.66) {
                            area += 6;
                        }
                        Logger.debug("Stratepy", Checks.concat("calculate result:", area));
                        // Only the first box's offset-6 slot is overwritten with the area; later
                        // boxes keep their tracked value.
                        boxes[6] = area;
                    }
                    ArrayList<ScanRegion> regions = new ArrayList<>();
                    // One region per box, built from the remapped coordinates; offsets 4, 5 and 6
                    // become the integer arguments.
                    for (int box = 0; box < boxCount; box++) {
                        int offset = box * 7;
                        regions.add(new ScanRegion((int) boxes[offset + 4],
                                new RectF(boxes[offset], boxes[offset + 1], boxes[offset + 2], boxes[offset + 3]), null,
                                (int) boxes[offset + 5], (int) boxes[offset + 6], 16));
                    }
                    Logger.debug("DrawObserver", Checks.concat("data:", regions.size()));
                    // The frame callback receives the frame together with the regions; both
                    // listeners get the same list, which may be empty.
                    FrameResultCallback frameListener = this.listener;
                    if (frameListener != null) {
                        frameListener.onFrameResult(currentFrame, regions);
                    }
                    ResultListener results = this.resultListener;
                    if (results != null) {
                        results.onResults(regions);
                    }
                    // An update() or edge run that set detected keeps hasPending for one more
                    // tracking call, so the next runTrack still receives trackState and its
                    // timestamp; the call after that clears it.
                    if (this.detected) {
                        this.hasPending = true;
                        this.detected = false;
                        break;
                    }
                    this.detected = false;
                    this.hasPending = false;
                    break;
                }
                case 102: {
                    if (this.docStopped) {
                        return;
                    }
                    // Same post-increment skip: with interval 6 and speedFactor 1, the first six
                    // calls return and the seventh is processed; with speedFactor 2, one in 13.
                    if (this.docFrameCounter++ < this.docFrameInterval * this.speedFactor) {
                        return;
                    }
                    this.docFrameCounter = 0;
                    // This branch never initializes the model itself: it skips while
                    // docInitialized is false, which makes the initEdgeModel call below a no-op,
                    // so the model must come from the tracking branch or an outside call.
                    if (!this.docInitialized) {
                        break;
                    }
                    initEdgeModel();
                    FrameLock frameLock = FrameLock.INSTANCE;
                    frameLock.acquire(currentFrame);
                    int width = currentFrame.width;
                    byte[] data;
                    // When the frame width differs from params[1], the detector gets
                    // FrameConverter's shared converted buffer instead of the raw frame bytes; a
                    // null buffer ends the run after the lock is released.
                    if (width != currentFrame.params[1]) {
                        FrameConverter.Companion converter = FrameConverter.Companion;
                        data = FrameConverter.convertedData;
                    } else {
                        data = currentFrame.data;
                    }
                    if (data == null) {
                        frameLock.release(currentFrame);
                        break;
                    }
                    DocDetectApi docDetectApi = this.docModel;
                    DocPoint[] points;
                    if (docDetectApi == null) {
                        points = null;
                    } else {
                        points = docDetectApi.callJniDocDetectSync(data, width, currentFrame.height, 90, false);
                    }
                    frameLock.release(currentFrame);
                    // A stop requested during detection releases the model and clears
                    // docInitialized, so later edge runs skip; this run's points are still
                    // reported.
                    if (this.docStopped) {
                        Logger.debug("DrawObserver", "releaseDocModel ");
                        DocDetectApi docDetectApi2 = this.docModel;
                        if (docDetectApi2 != null) {
                            docDetectApi2.releaseDocModel();
                        }
                        this.docInitialized = false;
                    }
                    // Edge runs set these tracking flags too, so the next tracking run passes
                    // trackState as pending.
                    this.hasPending = true;
                    this.detected = true;
                    String pointsText;
                    if (points == null) {
                        pointsText = null;
                    } else {
                        pointsText = Arrays.toString(points);
                    }
                    Logger.debug("DrawObserver", Checks.concat("edge result:", pointsText));
                    if (points == null) {
                        break;
                    }
                    // Sums every x and y; a total of 0, as when all points sit at the origin, is
                    // treated as no document and reported as an empty list and an empty edge
                    // array.
                    int length = points.length;
                    float sum = 0.0F;
                    int sumIndex = 0;
                    while (sumIndex < length) {
                        DocPoint docPoint = points[sumIndex];
                        sumIndex++;
                        sum += docPoint.getY() + docPoint.getX();
                    }
                    if (sum == 0.0F) {
                        ResultListener results = this.resultListener;
                        if (results != null) {
                            List<ScanRegion> emptyList = Collections.emptyList();
                            results.onResults(emptyList);
                        }
                        EdgeCallback edges = this.edgeListener;
                        if (edges == null) {
                            break;
                        }
                        edges.onEdges(new DocPoint[0]);
                        break;
                    }
                    PreviewConfig.Companion previewConfig = PreviewConfig.Companion;
                    Size previewSize = PreviewConfig.previewSize;
                    int length2 = points.length;
                    int scaleIndex = 0;
                    // Normalizes in place, x by preview height and y by preview width: with a
                    // 1920×1080 preview, the point (540, 960) becomes (0.5, 0.5), and edgeListener
                    // later receives these same normalized objects.
                    while (scaleIndex < length2) {
                        DocPoint docPoint = points[scaleIndex];
                        scaleIndex++;
                        docPoint.setX(docPoint.getX() / previewSize.getHeight());
                        docPoint.setY(docPoint.getY() / previewSize.getWidth());
                    }
                    ArrayList<ScanRegion> regions = new ArrayList<>();
                    // Flattens the points into x, y pairs, so four corners give eight floats.
                    float[] coordinates = new float[points.length * 2];
                    int length3 = points.length;
                    for (; pointIndex < length3; pointIndex++) {
                        int offset = pointIndex * 2;
                        DocPoint docPoint = points[pointIndex];
                        coordinates[offset] = docPoint.getX();
                        coordinates[offset + 1] = docPoint.getY();
                    }
                    // A single region carries the whole outline as coordinates, with no rectangle.
                    regions.add(new ScanRegion(Integer.MAX_VALUE, null, coordinates, this.edgeLabel, 0, 48));
                    Logger.debug("DrawObserver", Checks.concat("edge data:", regions.size()));
                    ResultListener results = this.resultListener;
                    if (results != null) {
                        results.onResults(regions);
                    }
                    EdgeCallback edges = this.edgeListener;
                    if (edges == null) {
                        break;
                    }
                    edges.onEdges(points);
                    break;
                }
                case 103: {
                    // Clear mode sends an empty list to resultListener only; it is reached only
                    // while a frame is set, and onCleared is not called here.
                    ResultListener results = this.resultListener;
                    if (results == null) {
                        break;
                    }
                    List<ScanRegion> emptyList = Collections.emptyList();
                    results.onResults(emptyList);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public final void update(Observable observable, Object obj) {
        // Only TrackObservable notifications are handled; any other source is ignored.
        if (observable instanceof TrackObservable) {
            synchronized (this) {
                // The state and flags are written before the run is submitted, so the run this
                // triggers sees them.
                this.trackState = (TrackObservable.TrackState) obj;
                this.hasPending = true;
                this.detected = true;
                Logger.debug("DrawObserver", Checks.concat("update: TrackObserver, has detection ", true));
                // Any exception from scheduling, such as a rejected execution, is swallowed; the
                // stored state is then used by whichever run comes next.
                try {
                    Executor executor = this.executor;
                    if (executor != null) {
                        executor.execute(this);
                    }
                    float lost = this.trackState.values[5];
                } catch (Exception e) {
                }
            }
        }
    }
}

/*
 * Each run takes the current StreamState frame and runs the native VAGDetCls detection with the
 * frame's eleven-entry parameter table. If the status equals reinitStatus, it reinitialises the
 * detector and retries once. The frame buffer is held only around the native calls. Unless
 * released is set, the results are copied, post-processed for rear-facing frames, converted into
 * lastTrack with a microsecond timestamp, and published through trackObservable. If released is
 * set, the native track handle is freed instead. The temperature callbacks switch
 * temperatureFactor between 1.5 and 1.0.
 */
package app.detect2;

import app.monitor.TemperatureListener;

import app.util.ImageBufferManager;
import app.util.PreviewState;
import app.util.VisionLog;

import com.vivo.evmevik.recognize.algorithm.VAGDetCls;

import app.express2.DownloadProgressCallback;
import app.ui.StreamState;
import app.evmevik.EvmeVikHelper;
import app.camera.component.ComponentTaskLauncher;
import app.compat.StringLogHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs one VAGDetCls detection pass per invocation and publishes the
 * converted tracks through its observable.
 */
public final class DetectObserver implements Runnable, TemperatureListener {
    public static long handlerId;
    /**
     * Shared by all instances; run returns early while it is false, and run itself only ever
     * clears it.
     */
    public static boolean initSuccess;
    public long trackHandle;
    public ThreadPoolExecutor executor;
    public StreamState detector;
    public ComponentTaskLauncher tracker;
    public boolean paused;
    /**
     * Checked only after detection, so a release request takes effect at the end of the current
     * pass.
     */
    public volatile boolean released;
    public final DetectObservable trackObservable = new DetectObservable();
    /**
     * Status value that triggers a detector reinit and one retry.
     */
    public final int reinitStatus = 1000;
    public float temperatureFactor = 1.0f;
    public final Vector pendingFrames = new Vector();
    /**
     * True from before the buffer is acquired until after the tracker list is cleared.
     */
    public volatile boolean detecting;
    public boolean trackEnabled = true;
    public boolean clearEveryFrame = true;
    public int counter;
    /** While codes are scanned every frame is detected. */
    public boolean qrScanMode;

    @Override
    public final void onTemperatureChanged() {
        VisionLog.debug("DetectObserver", "reduceTemperature: ");
        // Set to 1.5 here and reset to 1.0 in onTemperatureUpdated.
        this.temperatureFactor = 1.5f;
    }

    @Override
    public final void onTemperatureUpdated() {
        VisionLog.debug("DetectObserver", "resetNormal: ");
        this.temperatureFactor = 1.0f;
    }

    @Override
    public final void run() {
        StreamState detector = this.detector;
        if (detector != null) {
            if (!initSuccess) {
                VisionLog.warn("DetectObserver", "mInitSuccess not inited, mHander = " + handlerId);
                return;
            }
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            long currentTime = System.currentTimeMillis();
            // Converts milliseconds to microseconds, so 1,000 ms becomes 1,000,000. The value is
            // stored in lastTrack.timestamp.
            long timestampMicros = timeUnit.toMicros(currentTime);
            // 105 floats hold 15 records of 7 values, matching the 15 passed to the native call.
            // out[0] receives the record count.
            float[] dets = new float[105];
            int[] out = new int[1];
            int[] paramTable = detector.table;
            this.detecting = true;
            ImageBufferManager bufferManager = ImageBufferManager.INSTANCE;
            // The buffer is held while the native call reads detector.data, including any retry,
            // and is released right after.
            ImageBufferManager.acquireBuffer(detector);
            int status = VAGDetCls.runDetectionvivoKJ(detector.data, this.trackHandle, paramTable[0], paramTable[1], paramTable[2], paramTable[3], paramTable[4], paramTable[5], paramTable[6], paramTable[7], paramTable[8], paramTable[9], paramTable[10], 0, 0.0f, 0.0f, 0, dets, out, 15);
            // On the reinit status, initSuccess is cleared and the detector is reinitialised with
            // the shared handle from DetectExecutors before a second run. The second status is
            // logged but not retried.
            if (status == this.reinitStatus) {
                VisionLog.warn("DetectObserver", "status is 1000, reinit again");
                initSuccess = false;
                long handle = DetectExecutors.handle;
                EvmeVikHelper.initDetector(handle, "DetectObserver");
                status = VAGDetCls.runDetectionvivoKJ(detector.data, this.trackHandle, paramTable[0], paramTable[1], paramTable[2], paramTable[3], paramTable[4], paramTable[5], paramTable[6], paramTable[7], paramTable[8], paramTable[9], paramTable[10], 0, 0.0f, 0.0f, 0, dets, out, 15);
            }
            ImageBufferManager.releaseBuffer(detector);
            // The tracker's list is cleared each frame only when tracking and clearEveryFrame are
            // both on.
            if (this.trackEnabled && this.clearEveryFrame) {
                ComponentTaskLauncher launcher = this.tracker;
                if (launcher != null) {
                    launcher.controller.trackList.clear();
                }
            }
            this.detecting = false;
            StringBuilder builder = new StringBuilder("run: detect result:");
            String detections = Arrays.toString(dets);
            Intrinsics.checkNotNullExpressionValue(detections, "toString(...)");
            builder.append(detections);
            builder.append(" num:");
            builder.append(out[0]);
            builder.append(" resultCode:");
            builder.append(status);
            builder.append(" mClearEveryFrame：");
            StringLogHelper.logBoolMessageVerbose(builder, this.clearEveryFrame, "DetectObserver");
            // Once released, the track handle is freed and nothing is published for this pass.
            if (this.released) {
                VisionLog.debug("DetectObserver", "releaseDetectvivoKJ");
                VAGDetCls.releaseDetectvivoKJ(this.trackHandle);
                return;
            }
            float[] detections2 = Arrays.copyOf(dets, 105);
            Intrinsics.checkNotNullExpressionValue(detections2, "copyOf(...)");
            int rotation = PreviewState.orientation;
            if (PreviewState.facing == 0) {
                // Rear-facing frames are post-processed on the copy, which is what gets
                // published.
                DownloadProgressCallback.process(detections2);
            }
            DetectObservable detectObservable = this.trackObservable;
            int count = out[0];
            detectObservable.getClass();
            DetectObservable.convertTrack(detections2, count);
            this.trackObservable.getClass();
            // Set after the conversion and before notifying, so observers get the points and time
            // of the same pass.
            DetectObservable.lastTrack.timestamp = timestampMicros;
            this.trackObservable.notifyChanged();
        }
    }
}

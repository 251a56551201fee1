/*
 * Runs per-frame preview work in one of three modes picked by drawMode. MODE_TRACK runs the native
 * tracker on the current frame and keeps only the records whose ID is in trackIdFilter. It tags
 * the first record with a 3x3 grid cell for the targets' mean centre and hands ARTrackResultBean
 * lists to callback and resultListener. MODE_EDGE runs the document edge detector on one frame in
 * every few, rejects point sets that coincide or sit too close together, normalises the rest and
 * publishes them. MODE_STOP_DRAW publishes an empty list. update() stores each TrackState from a
 * DetectObservable and submits this task to executor, and the temperature callbacks scale how many
 * frames edge mode skips.
 */
package app.detect2;

import app.util.CommonUtils;
import app.util.ImageBufferManager;
import app.util.JsonUtil;
import app.util.PreviewState;
import app.util.UiUtils;
import app.util.VisionLog;

import android.graphics.RectF;
import android.util.Size;

import com.vivo.evmevik.common.bean.ARTrackResultBean;
import com.vivo.evmevik.recognize.algorithm.VAGDetCls;
import com.dorrador.doc.jni.DocDetectApi;
import com.dorrador.doc.jni.DocPoint;
import com.dorrador.doc.jni.RetDetectSync;
import com.dorrador.doc.jni.RetInit;

import app.monitor.TemperatureListener;
import app.detect.DocPromptDispatcher;
import app.camera.component.ComponentTaskLauncher;
import app.ui.RateLimiter;
import app.ui.StreamState;
import utils.Utils;
import app.express2.ApplicationHolder;
import core.Strategy;
import callback.TrackCallback;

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

/**
 * 跟踪绘制任务
 */
public final class TrackDrawTask
        implements Runnable, Observer, TemperatureListener {

    /**
     * Values of drawMode that run() switches on. drawMode starts at 103, so nothing is tracked or
     * detected until setDrawMode chooses 101 or 102.
     */
    private static final int MODE_TRACK = 101;

    private static final int MODE_EDGE = 102;

    private static final int MODE_STOP_DRAW = 103;

    /**
     * 文档检测器
     */
    public DocDetectApi docDetectApi;

    /**
     * Result of initModel. Its errorCode decides docModelReady, and its handle is passed to every
     * detect and release call.
     */
    public RetInit docInit;

    /**
     * Base number of frames skipped between edge detections, multiplied by skipMultiplier in
     * run().
     */
    public final int skipBase = 3;

    /**
     * Counts skipped edge frames. It is reset to 0 each time a frame goes through detection.
     */
    public int frameSkipCounter;

    /**
     * Counts empty tracker results. It is reset only when an empty result is published, not by
     * non-empty results.
     */
    public int emptyFrameCount;

    public final int emptyFrameLimit = 3;

    /**
     * Type value stored in the single ARTrackResultBean that carries edge points.
     */
    public final int edgeType = 6;

    /**
     * Receives the accepted document points, or an empty array when a result is rejected.
     */
    public DocPromptDispatcher docListener;

    /**
     * Set to reducedLevel or normalLevel by the temperature callbacks; scales the edge-frame skip
     * count.
     */
    public int skipMultiplier = 1;

    public final int reducedLevel = 2;

    public final int normalLevel = 1;

    // 处理QRC扫描，忽略前几帧
    public boolean isQrScan;

    /**
     * Number of QR-scan frames suppressed so far. It is pinned at qrScanMaxFrames once suppression
     * ends.
     */
    public int qrScanCount;

    /**
     * Upper bound on suppressed frames while isQrScan is set.
     */
    public final int qrScanMaxFrames = 8;

    /**
     * Loads the document model at most once per success. When docModelReady is already true it
     * returns at once. After a failure a fresh DocDetectApi is built on the next call and loading
     * is tried again.
     */
    public void initEdgeModel() {
        if (docModelReady) {
            return;
        }
        docDetectApi = new DocDetectApi();
        // Cache files in the app cache directory, handed to initModel as its two kernel paths.
        String dkernalPath = UiUtils.getCacheFilePath("dkernelCache.bin");
        String ekernalPath = UiUtils.getCacheFilePath("ekernelCache.bin");

        docInit = docDetectApi == null ? null :
                docDetectApi.initModel(ApplicationHolder.getApplication(),
                        dkernalPath, ekernalPath, 0);
        // Ready only when a result came back with errorCode 0; any other code counts as a failed
        // load.
        docModelReady = docInit != null && docInit.errorCode == 0;

        VisionLog.debug("DrawObserver", "init EdgeDetect :" + docModelReady +
                ", result=(code: " + (docInit == null ? null : docInit.errorCode) + ", handle: " + (docInit == null ? null : docInit.handle) + ')');

        // A failed load is reported together with both kernel paths.
        if (!docModelReady) {
            Utils.reportEvent("10145_6", "10145_6_1", 2, "init model: "
                    + dkernalPath + ", " + ekernalPath);
        }
    }

    /**
     * Also cleared after the model is released in edge mode, so a later edge frame loads the model
     * again.
     */
    public boolean docModelReady;

    /**
     * 跟踪检测结果回调
     */
    public TrackCallback callback;

    /**
     * IDs whose tracker records are kept. contains() receives an autoboxed Integer, so only
     * Integer entries can match.
     */
    public volatile Vector trackIdFilter = new Vector();

    /**
     * 跟踪检测器
     */
    public long trackHandle;

    /**
     * Whether VAGDetCls.initTrack succeeded for trackHandle. Cleared after releaseTrack so the
     * next track run initialises again.
     */
    public boolean trackInitialized;

    /**
     * While set, track runs return before touching the frame. If it becomes set during runTrack,
     * the tracker is released and that result is dropped.
     */
    public volatile boolean releaseTrackRequested;

    /**
     * While set, edge runs return at once. If it becomes set during detection, the model is
     * released after that frame.
     */
    public volatile boolean releaseDocRequested;

    /**
     * Written under the object lock in setDrawMode but read without it in run(); volatile makes
     * the new mode visible to the executor thread.
     */
    public volatile int drawMode = 103;

    /**
     * 当前Frame
     */
    public StreamState frame;

    /**
     * 是否有待处理的数据
     */
    public boolean hasPendingUpdate;

    /**
     * 是否检测到目标
     */
    public boolean hasDetection;

    /**
     * 检测结果处理器
     */
    public ComponentTaskLauncher resultListener;

    /**
     * When set, the next track run zeroes trackState.points before calling runTrack.
     */
    public volatile boolean needsReset;

    /**
     * 跟踪状态
     */
    public TrackState trackState;

    /**
     * 绘制执行器
     */
    public ExecutorService executor;

    /**
     * When set, the next track run clears the tracker (only if it is initialised) and drops the
     * flag.
     */
    public volatile boolean clearTrackRequested;

    /**
     * Edge mode publishes only when tryAcquire(false) succeeds. Track mode zeroes its count on
     * every run.
     */
    public final RateLimiter throttle = new RateLimiter(4, 0);

    /**
     * Starts with an empty TrackState so run() and update() never see a null trackState.
     */
    public TrackDrawTask() {
        this.trackState = new TrackState();
    }

    /**
     * Logs outside the lock, then switches mode; the new value applies from the next run().
     */
    public void setDrawMode(int mode) {
        VisionLog.debug("DrawObserver", "runDraw:" + mode);
        synchronized (this) {
            this.drawMode = mode;
        }
    }

    /**
     * 跟踪绘制运行实现
     */
    @Override
    public void run() {
        // Snapshot of the frame field. Nothing runs until a frame has been set.
        StreamState currentFrame = this.frame;

        if (currentFrame == null) {
            return;
        }

        switch (drawMode) {
            case MODE_TRACK:
                throttle.count = 0;
                if (releaseTrackRequested) {
                    VisionLog.debug("DrawObserver", "mStartReleaseTrack:" + releaseTrackRequested);
                    return;
                }

                if (!trackInitialized) {
                    // The tracker is initialised lazily. A failed init is retried on every track
                    // run.
                    trackInitialized = VAGDetCls.initTrack(trackHandle);
                    VisionLog.debug("DrawObserver", "run: init test track init:" + trackInitialized);
                }

                // The document model is also loaded on track runs, so it is ready when the mode
                // later changes to edge.
                initEdgeModel();

                if (clearTrackRequested) {
                    if (trackInitialized) {
                        VAGDetCls.TrackClear();
                    }
                    clearTrackRequested = false;
                }
                // Zeroing in place means runTrack receives a cleared point array for this frame.
                if (needsReset) {
                    float[] pointZeroArray = this.trackState.points;
                    int length = pointZeroArray.length;

                    for (int i = 0; i < length; ++i) {
                        pointZeroArray[i] = 0.0F;
                    }

                    needsReset = false;
                }

                long startTime = System.currentTimeMillis();
                int[] frameTable = currentFrame.table;
                // The buffer is acquired before reading data and released right after runTrack, so
                // the two calls stay paired.
                ImageBufferManager.INSTANCE.acquireBuffer(currentFrame);

                byte[] frameData = currentFrame.data;
                long trackHandle = this.trackHandle;
                // The first eleven table entries go to runTrack unchanged, so the table must hold
                // at least 11 ints.
                int p0 = frameTable[0];
                int p1 = frameTable[1];
                int p2 = frameTable[2];
                int p3 = frameTable[3];
                int p4 = frameTable[4];
                int p5 = frameTable[5];
                int p6 = frameTable[6];
                int p7 = frameTable[7];
                int p8 = frameTable[8];
                int p9 = frameTable[9];
                int p10 = frameTable[10];
                // The last int, angle and scale are always passed as zero.
                int p11 = 0;
                float angle = 0.0F;
                float scale = 0.0F;
                TrackState state = this.trackState;
                float[] trackPoints = state.points;
                boolean detectFlag = hasDetection;
                // The stored timestamp is passed only while hasDetection is true, otherwise 0.
                long timestamp = detectFlag ? state.timestamp : 0L;
                float[] trackResult = VAGDetCls.runTrack(
                        frameData,
                        trackHandle,
                        p0, p1, p2, p3, p4, p5, p6,
                        p7, p8, p9, p10, p11, angle, scale,
                        trackPoints, detectFlag, timestamp
                );

                ImageBufferManager.INSTANCE.releaseBuffer(currentFrame);
                // A null result publishes nothing and leaves hasDetection and hasPendingUpdate
                // unchanged.
                if (trackResult != null) {
                    if (releaseTrackRequested) {
                        VisionLog.debug("DrawObserver", "releaseTrack: ");
                        VAGDetCls.releaseTrack(this.trackHandle);
                        trackInitialized = false;
                    } else {
                        VisionLog.debug("DrawObserver", "track cost time:"
                                + (System.currentTimeMillis() - startTime) + " data is:"
                                + Arrays.toString(trackResult)
                        );


                        // Records are 7 floats each, with the ID at offset 5; trailing floats are
                        // ignored. For example, a length of 15 gives 2 records and drops the last
                        // float.
                        int trackListSize = trackResult.length / 7;
                        List resultList = new ArrayList();
                        for (int i = 0; i < trackListSize; i++) {

                            int idx = 7 * i + 5;
                            int ID = (int) trackResult[idx];

                            if (trackIdFilter.contains(ID)) {
                                // 检测到目标匹配结果
                                resultList.add(Float.valueOf(trackResult[7 * i]));
                                resultList.add(Float.valueOf(trackResult[7 * i + 1]));
                                resultList.add(Float.valueOf(trackResult[7 * i + 2]));
                                resultList.add(Float.valueOf(trackResult[7 * i + 3]));
                                resultList.add(Float.valueOf(trackResult[7 * i + 4]));
                                resultList.add(Float.valueOf(trackResult[7 * i + 5]));
                                resultList.add(Float.valueOf(trackResult[7 * i + 6]));
                            }

                        }

                        // Unboxes the kept floats into a primitive array in the same order.
                        float[] resultFloatArray = new float[resultList.size()];
                        int j = 0;
                        for (Iterator iterator = resultList.iterator(); iterator.hasNext(); ++j) {
                            Number value = (Number) iterator.next();
                            resultFloatArray[j] = value.floatValue();
                        }


                        if (PreviewState.facing == 0) {
                            Strategy.normalizeFaces(resultFloatArray);
                        }

                        // faceCount is 0 when every record was filtered out, which skips the grid
                        // cell and builds an empty bean list.
                        int faceCount = resultFloatArray.length / 7;
                        if (resultFloatArray.length >= 7) {
                            String faceStr = Arrays.toString(resultFloatArray);

                            VisionLog.debug("Stratepy", "calculate:" + faceStr);
                            float targetX;
                            float targetY;

                            // A single target is clamped to [0,1] on each edge and its box centre
                            // is used. For example, left -0.1 and right 0.5 become 0 and 0.5,
                            // giving centreX 0.25.
                            if (faceCount == 1) {
                                float normalizedLeft = resultFloatArray[0];
                                if (normalizedLeft < 0) {
                                    normalizedLeft = 0;
                                } else if (normalizedLeft > 1) {
                                    normalizedLeft = 1;
                                }

                                float normalizedRight = resultFloatArray[2];
                                if (normalizedRight < 0) {
                                    normalizedRight = 0;
                                } else if (normalizedRight > 1) {
                                    normalizedRight = 1;
                                }

                                float centerX = (normalizedLeft + normalizedRight) / 2;

                                float normalizedTop = resultFloatArray[1];
                                if (normalizedTop < 0) {
                                    normalizedTop = 0;
                                } else if (normalizedTop > 1) {
                                    normalizedTop = 1;
                                }

                                float normalizedBottom = resultFloatArray[3];
                                if (normalizedBottom < 0) {
                                    normalizedBottom = 0;
                                } else if (normalizedBottom > 1) {
                                    normalizedBottom = 1;
                                }

                                float centerY = (normalizedTop + normalizedBottom) / 2;
                                targetX = centerX;
                                targetY = centerY;
                            } else {
                                // Several targets add up left+right and top+bottom after clamping,
                                // then divide by 2*count to get the mean centre. For example,
                                // centres 0.2 and 0.6 sum to 0.4+1.2=1.6, and 1.6/4 gives 0.4.
                                float sumCenterX = 0;
                                float sumCenterY = 0;
                                for (int i = 0; i < faceCount; i++) {
                                    float normalizedLeft1 = resultFloatArray[7 * i];
                                    if (normalizedLeft1 < 0) {
                                        normalizedLeft1 = 0;
                                    } else if (normalizedLeft1 > 1) {
                                        normalizedLeft1 = 1;
                                    }

                                    float normalizedRight1 = resultFloatArray[7 * i + 2];
                                    if (normalizedRight1 < 0) {
                                        normalizedRight1 = 0;
                                    } else if (normalizedRight1 > 1) {
                                        normalizedRight1 = 1;
                                    }

                                    sumCenterX = (normalizedLeft1 + normalizedRight1) + sumCenterX;

                                    float normalizedTop1 = resultFloatArray[7 * i + 1];
                                    if (normalizedTop1 < 0) {
                                        normalizedTop1 = 0;
                                    } else if (normalizedTop1 > 1) {
                                        normalizedTop1 = 1;
                                    }

                                    float normalizedBottom1 = resultFloatArray[7 * i + 3];
                                    if (normalizedBottom1 < 0) {
                                        normalizedBottom1 = 0;
                                    } else if (normalizedBottom1 > 1) {
                                        normalizedBottom1 = 1;
                                    }

                                    sumCenterY = (normalizedTop1 + normalizedBottom1) + sumCenterY;
                                }
                                float countDouble = faceCount * 2;
                                targetX = sumCenterX / countDouble;
                                targetY = sumCenterY / countDouble;
                            }

                            // Grid cell numbered 1 to 9 row by row: x picks the column, middle
                            // rows add 3 and bottom rows add 6. For example, x 0.5 and y 0.8 give
                            // 2+6=8.
                            int level;
                            if (targetX < 0.33) {
                                level = 1;
                            } else if (targetX >= 0.33 && targetX < 0.66) {
                                level = 2;
                            } else {
                                level = 3;
                            }

                            if (targetY >= 0.33 && targetY < 0.66) {
                                level += 3;
                            } else if (targetY > 0.66) {
                                level += 6;
                            }

                            VisionLog.debug("Stratepy", "calculate result:" + level);
                            // The cell overwrites offset 6 of the first record only; the other
                            // records keep their own offset-6 value.
                            resultFloatArray[6] = (float) level;
                        }

                        // Each record becomes a bean built from offset 4, the box from offsets
                        // 0-3, the ID at offset 5 and offset 6, with the two other arguments null.
                        List arList = new ArrayList();
                        for (int i = 0; i < faceCount; i++) {

                            ((List) arList).add(new
                                    ARTrackResultBean(
                                    (int) resultFloatArray[7 * i + 4],
                                    new RectF(
                                            resultFloatArray[7 * i],
                                            resultFloatArray[7 * i + 1],
                                            resultFloatArray[7 * i + 2],
                                            resultFloatArray[7 * i + 3]),
                                    null,
                                    (int) resultFloatArray[7 * i + 5],
                                    null,
                                    (int) resultFloatArray[7 * i + 6]));
                        }

                        VisionLog.debug("DrawObserver", "data:" + arList.size() + " mIsQRScan = " + isQrScan + " mCount = " + qrScanCount + " ");

                        // The first scan frame is always suppressed, and later frames with no
                        // beans are suppressed too, up to eight times. The first non-empty frame
                        // after that pins the count at the limit, ending suppression. break skips
                        // the callback, publishing and the hasDetection update.
                        if (isQrScan) {
                            if (qrScanCount < qrScanMaxFrames) {
                                if (qrScanCount == 0 || (qrScanCount > 0 && arList.size() == 0)) {
                                    qrScanCount++;

                                    VisionLog.debug("DrawObserver", "qr scan should ignore the first frame, return");
                                    break;
                                }
                            }
                            qrScanCount = qrScanMaxFrames;
                        }

                        // The field is copied to a local before the call, so a concurrent change
                        // cannot null it between the check and the call.
                        if (callback != null) {

                            TrackCallback callback = this.callback;
                            if (callback != null) {
                                ((TrackCallback) callback).onTrackData(
                                        (List<ARTrackResultBean>) arList, currentFrame);
                            }

                        }
                        // 发布结果
                        if (trackResult.length == 0) {
                            // 连续空帧时仅每隔若干帧发布一次
                            if (emptyFrameCount++ > emptyFrameLimit) {
                                // Entered when the count before incrementing exceeded the limit:
                                // with a limit of 3, counts 0 to 3 publish nothing and 4
                                // publishes, so one in five empty results reaches resultListener.
                                emptyFrameCount = 0;
                                // 清除状态
                                if (resultListener != null) {
                                    // arList is necessarily empty here because the tracker
                                    // returned no records.
                                    resultListener.launchTasks((List<ARTrackResultBean>) arList);
                                }
                            }
                        } else {

                            // Non-empty tracker output is published every frame, even when the ID
                            // filter left the list empty.
                            if (resultListener != null) {
                                resultListener.launchTasks((List<ARTrackResultBean>) arList);
                            }

                        }

                        // A pending update keeps hasDetection true for exactly one more track run,
                        // then it drops to false until update() or edge mode sets the flag again.
                        // This decides whether the timestamp is passed to runTrack.
                        if (hasPendingUpdate) {
                            hasDetection = true;
                            hasPendingUpdate = false;
                        } else {
                            hasDetection = false;
                        }

                    }

                }
                break;
            case MODE_EDGE:
                if (releaseDocRequested) {
                    return;
                }


                // Post-increment means counts 0 to docRate-1 return. With skipBase 3 and
                // multiplier 1, counts 0, 1 and 2 skip and 3 detects, so one frame in four is
                // processed.
                int docRate = skipBase * skipMultiplier;
                if (frameSkipCounter++ < docRate) {
                    return;
                }


                frameSkipCounter = 0;

                // The model is loaded on the first edge frame (initEdgeModel returns at once when it
                // is ready); a failed load skips the frame and is retried on the next.
                initEdgeModel();
                if (!docModelReady) {
                    return;
                }
                ImageBufferManager.INSTANCE.acquireBuffer(currentFrame);

                // The buffer is released before the early return so acquire and release stay
                // paired.
                byte[] resizedData = currentFrame.data;
                if (resizedData == null) {
                    ImageBufferManager.INSTANCE.releaseBuffer(currentFrame);
                    return;
                }

                // Passes the model handle, the frame bytes, and the frame's position and length to
                // the synchronous detect call. docResult is null when the model or API object is
                // absent.
                RetDetectSync docResult = docInit == null ? null : docDetectApi == null ? null : docDetectApi.callJniDocDetectSync(
                        docInit.handle,
                        resizedData,
                        currentFrame.position,
                        currentFrame.length,
                        90,
                        false,
                        true);

                // points is null when there is no result. Null ends in the empty publish below.
                DocPoint[] points = docResult == null ? null : docResult.docPoints;


                // Serialised only for the debug-build log line.
                String docJson = JsonUtil.toJson(points);

                String edgeLog = "edgeDraw result=" + docJson;
                if (CommonUtils.isApkInDebug()) {
                    VisionLog.debug("DrawObserver", edgeLog);
                }

                ImageBufferManager.INSTANCE.releaseBuffer(currentFrame);

                // The model is released after this frame's detection. Clearing docModelReady means
                // a reload happens once the request flag is lowered.
                if (releaseDocRequested) {
                    VisionLog.debug("DrawObserver", "releaseDocModel ");

                    if (docInit != null) {
                        DocDetectApi api = docDetectApi;
                        if (api != null) {
                            api.releaseDocModel(docInit.handle);
                        }
                    }
                    docModelReady = false;
                }


                // Edge runs also mark a pending detection, which affects the timestamp passed on
                // the next track run.
                hasDetection = true;
                hasPendingUpdate = true;

                // When the limiter refuses, this run publishes nothing, not even an empty list.
                if (!throttle.tryAcquire(false)) {
                    break;
                }
                // 检查：存在重合的点时丢弃结果
                if (points != null) {
                    // Pairwise exact comparison of coordinates. Any two equal points null the
                    // whole set, so it is published as empty.
                    boolean isDuplicatePoints = false;
                    int outerLength = points.length;

                    outerLoop:
                    for (int i = 0; i < outerLength - 1; ++i) {
                        DocPoint outPoint = points[i];
                        for (int innerIndex = i + 1; innerIndex < outerLength; ++innerIndex) {
                            DocPoint inPoint = points[innerIndex];
                            if (outPoint.getX() == inPoint.getX()
                                    && outPoint.getY() == inPoint.getY()) {
                                isDuplicatePoints = true;
                                break outerLoop;
                            }
                        }
                    }

                    if (isDuplicatePoints) {
                        points = null;
                    }
                }

                if (points != null) {

                    // A coordinate sum of zero, such as a single point at (0,0), is treated as no
                    // document and published as empty.
                    float overlapSum = 0;
                    int outerLength = points.length;

                    for (int i = 0; i < outerLength; ++i) {
                        DocPoint outTarget = points[i];
                        float sumX = outTarget.getX();
                        float sumY = outTarget.getY();
                        overlapSum += sumX + sumY;
                    }

                    if (overlapSum != 0.0F) {
                        boolean unoverlayed = true;
                        int maxIndex = points.length - 1;

                        // Any two points closer than 20 units, measured before normalisation,
                        // reject the set. For example, (100,100) and (110,115) are
                        // sqrt(100+225)≈18 apart, so the set is rejected.
                        loop:
                        for (int outIdx = 0; outIdx < maxIndex; ++outIdx) {
                            int innerStart = outIdx + 1;
                            int close = points.length;

                            for (int inIdx = innerStart; inIdx < close; ++inIdx) {
                                DocPoint outTarget = points[outIdx];
                                DocPoint inTarget = points[inIdx];
                                double diffX = (double) (outTarget.getX() - inTarget.getX());
                                float squareSumX = (float) Math.pow(diffX, 2);
                                double diffY = (double) (outTarget.getY() - inTarget.getY());
                                float squareSumY = (float) Math.pow(diffY, 2);
                                float distance = (float) Math.sqrt((double) (squareSumX + squareSumY));

                                if (distance < 20.0F) {
                                    unoverlayed = false;
                                    break loop;
                                }
                            }
                        }

                        if (unoverlayed) {
                            // 按预览尺寸归一化坐标
                            Size previewSize = PreviewState.previewSize;
                            for (DocPoint value : points) {
                                value.setX(value.getX() / previewSize.getHeight());

                                value.setY(value.getY() / previewSize.getWidth());
                            }

                            // Builds one bean holding the interleaved x,y array, with
                            // Integer.MAX_VALUE as the first argument, edgeType, and -1 as the
                            // last argument.
                            List edgeResultList = new ArrayList();
                            float[] floatPointArray = new float[points.length * 2];
                            int pointsArrayLength = points.length;

                            for (int i = 0; i < pointsArrayLength; ++i) {
                                int pointX = i * 2;
                                floatPointArray[pointX] = points[i].getX();
                                floatPointArray[pointX + 1] = points[i].getY();
                            }


                            ((List) edgeResultList).add(new ARTrackResultBean(Integer.MAX_VALUE, (RectF) null, floatPointArray, edgeType, (RectF) null, -1));

                            VisionLog.debug("DrawObserver", "edge data:" + edgeResultList.size());

                            if (resultListener != null) {
                                resultListener.launchTasks((List<ARTrackResultBean>) edgeResultList);
                            }
                            if (docListener != null) {
                                // 发布检测
                                docListener.dispatchDocPoints(points);
                            }
                            // Leaves the switch so the empty publish below runs only for rejected
                            // or missing results.
                            break;
                        }
                    }

                }

                // Reached for a null result and for duplicate, zero-sum or too-close points. Empty
                // outputs go to both listeners so they clear what they show.
                if (resultListener != null) {
                    resultListener.launchTasks(Collections.<ARTrackResultBean>emptyList());
                }


                if (docListener != null) {
                    // 发布检测
                    docListener.dispatchDocPoints(new DocPoint[0]);
                }
                break;
            case MODE_STOP_DRAW:// 停止绘制
                // Stop mode sends an empty list on every run; docListener is not notified.
                if (resultListener != null) {
                    resultListener.launchTasks(Collections.<ARTrackResultBean>emptyList());
                }
                break;

            default:
                break;
        }
    }

    /**
     * 按Frame修改当前状态
     */
    @Override
    public void update(Observable observable, Object arg) {
        // Only DetectObservable notifications count. The state is swapped under the same lock that
        // setDrawMode uses, and both detection flags are raised for the next track run.
        if (observable instanceof DetectObservable) {
            synchronized (this) {
                this.trackState = (TrackState) arg;
                this.hasDetection = true;
                hasPendingUpdate = true;
                VisionLog.debug("DrawObserver", "update: TrackObserver, has detection " + hasDetection);
                try {
                    // The task is scheduled only when the state holds at least 4 values and an
                    // executor is set; otherwise the state is stored without a run.
                    if (trackState.points.length >= 4) {
                        Executor executor = this.executor;
                        if (executor != null) {
                            executor.execute(this);
                        }
                        float trackId = trackState.points[5];

                    } else {
                        // Too few values are logged and not scheduled.
                        VisionLog.error("DrawObserver", "update: detect data error. " + trackState.points);
                    }
                } catch (Exception e) {
                    // Exceptions from scheduling or from reading the points are logged, for
                    // example a RejectedExecutionException from a shut-down executor.
                    VisionLog.errorWithThrowable("DrawObserver", "run execute error", e);
                }

            }
        }
    }


    @Override
    public void onTemperatureChanged() {
        // A multiplier of 2 raises docRate to 6, so edge mode detects on one frame in seven.
        VisionLog.debug("DrawObserver", "reduceTemperature: ");
        skipMultiplier = reducedLevel;
    }


    @Override
    public void onTemperatureUpdated() {
        // A multiplier of 1 restores docRate 3, one detection in every four frames.
        VisionLog.debug("DrawObserver", "resetNormal: ");
        skipMultiplier = normalLevel;
    }
}

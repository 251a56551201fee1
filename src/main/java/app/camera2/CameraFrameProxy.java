/*
 * Receives camera preview Images, copies each into one of three shared frame buffers, and routes
 * that buffer to the current fragment of a ComponentController for face recording, face matching,
 * fragment frame hooks, object detection or track/edge drawing. processFrame is the entry point.
 * It drops frames once ImageBufferManager.ready has been raised by the stop-preview task, and it
 * uses the isParsing flag so that only one frame is parsed at a time. It clears that flag on every
 * path. parseFrame picks a buffer, decodes into it under ScanUtils.lock, and then branches on the
 * fragment's resumed, paused, recognizing and face-record state. Heavy work is handed to executors
 * or to coroutines launched on the main dispatcher.
 */
package app.camera2;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.camera.base.CameraActivity;
import app.camera.component.FaceRecognitionCallback;
import app.camera.component.ResultDispatchCoroutine;
import app.camera.component.StopPreviewCoroutine;
import app.compat.StringLogHelper;
import app.coroutines.CoroutineLauncher;
import app.data.face.FaceRepository;
import app.detect2.DetectObserver;
import app.detect2.TrackDrawTask;
import app.face2.FaceNativeHelper;
import runtime.ActionHolder;
import app.tts.AbilityProcessor;
import app.ui.AppContext;
import frames.FrameRequest;
import app.ui.RateLimiter;
import app.ui.StreamState;
import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.util.ImageBufferManager;
import app.util.ScanUtils;
import app.util.ScreenUtils;
import app.util.VisionLog;

import com.vivo.evmevik.common.R;
import com.vivo.evmevik.common.bean.GptFaceRecord;
import com.vivo.evmevik.main.widget.ComponentController;
import com.vivo.evmevik.recognize.algorithm.FaceMemory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import kotlinx.coroutines.Dispatchers;
import recycler.diff.RecognitionResult;

/**
 * 帧回调代理
 */
public final class CameraFrameProxy {
    /**
     * The initial value of strategy for every new proxy, assigned in the instance initializer
     * below; setStrategy replaces it per instance.
     */
    public static final FragmentRegistry DEFAULT_STRATEGY = FragmentRegistry.STRATEGY_MODE_PUSH;
    /**
     * processFrame sets this with compareAndSet and resets it on every exit path, so calls that
     * overlap return false instead of parsing at the same time.
     */
    public final AtomicBoolean isParsing;
    public CameraController cameraOperator;
    public FrameRequest bufferCallback;
    public FrameRequest frameCallback;
    public final RateLimiter primaryLimiter;
    public final RateLimiter secondaryLimiter;
    public FragmentRegistry strategy;

    public final Object lock;
    public final ImageAvailableListener frameHandler;

    {
        strategy = DEFAULT_STRATEGY;
        this.isParsing = new AtomicBoolean(false);
        this.primaryLimiter = new RateLimiter(90, 0);
        this.secondaryLimiter = new RateLimiter(2, 0);
        this.lock = new Object();
        this.frameHandler = new ImageAvailableListener(0, this);
    }

    public final void setStrategy(FragmentRegistry strategy) {
        VisionLog.debug("CameraFrameProxy", "strategy:" + strategy);
        this.strategy = strategy;
    }

    /**
     * 处理预览帧数据
     *
     * @param image 图像数据
     */
    public final boolean parseFrame(Image image, FrameRequest frameCallback) {

        VisionLog.debug("CameraFrameProxy", "start parse data");
        // Checked before any buffer work, so frames that arrive after stop-preview are rejected
        // and false is returned.
        if (ImageBufferManager.ready) {
            VisionLog.debug("CameraFrameProxy", "parseData: isStopPreview");
            return false;
        } else {
            int width = image.getWidth();
            int height = image.getHeight();
            int size = width * height;
            int bpp = ImageFormat.getBitsPerPixel(image.getFormat());
            // Byte size is pixels times bits per pixel over 8. For example, a 1920x1080
            // YUV_420_888 image at 12 bits per pixel gives 2073600 * 12 / 8 = 3110400 bytes.
            int bufferSize = size * bpp / 8;
            // 取第一个未被占用的帧缓冲区
            StreamState buffer;
            // The stop flag is read again because the stop task can raise it between the first
            // check and buffer selection; in that case no buffer is claimed.
            if (ImageBufferManager.ready) {
                VisionLog.debug("ImageBufferManager", "return null cause stop preview");
                buffer = null;
            } else if (!ImageBufferManager.ensureBuffer(bufferSize, "buffer1")) {
                buffer = ImageBufferManager.buffer1;
            } else if (!ImageBufferManager.ensureBuffer(bufferSize, "buffer2")) {
                buffer = ImageBufferManager.buffer2;
            } else if (!ImageBufferManager.ensureBuffer(bufferSize, "buffer3")) {
                buffer = ImageBufferManager.buffer3;
            } else {
                VisionLog.error("ImageBufferManager", "=======MEMORY MAY TO GROW !!!=============> all buffer inUse");
                buffer = null;
            }
            // Decoding holds ScanUtils.lock, the lock the stop task takes to raise
            // ImageBufferManager.ready, so teardown cannot raise the flag in the middle of a
            // decode. A failed decode returns false without dispatching.
            synchronized (ScanUtils.lock) {
                // 将图像数据解码到帧缓冲区
                if (!ScanUtils.decodeNv21(image, buffer)) {
                    VisionLog.debug("CameraFrameProxy", "parseData: decode fail");
                    return false;
                }
            }
            CameraController operator = cameraOperator;
            if (operator != null) {
                LiveData<Integer> cameraCallback = operator.cameraCallback;
                if (cameraCallback != null) {
                    Integer rotation = cameraCallback.getValue();
                }
            }
            // Only a non-null buffer is dispatched, and then the method returns true even if there
            // is no current fragment. A null buffer falls through to the final return false.
            if (buffer != null) {
                VisionLog.debug("CameraFrameProxy", "dispatch frame data");
                // The callback is cast to ComponentController, so callers must pass that type. Any
                // other FrameRequest throws ClassCastException here, which processFrame catches
                // and logs.
                ComponentController controller = (ComponentController) frameCallback;
                final CameraActivity currentFragment = controller.getCurrentFragment();
                if (currentFragment != null) {
                    // The fragment stores the buffer and is notified through onFrameDelivered
                    // before any face or detection routing runs on it.
                    currentFragment.lastFrame = buffer;
                    currentFragment.onFrameDelivered(buffer);
                    if (CommonUtils.isApkInDebug()) {
                        VisionLog.debug("ComponentController", "updatefaceIfNeeded");
                    }

                    // A fragment that is not resumed skips all face handling below, but the
                    // detection routing after this chain still runs for it.
                    if (!currentFragment.isResumed()) {
                        VisionLog.error("ComponentController", "current fragment not onresumed,just return");
                    } else if (currentFragment.isPaused()) {
                        // While recognizing, a visible face container is handed to
                        // StopPreviewCoroutine on the main thread instead of running face
                        // matching here.
                        if (currentFragment.isRecognizing()) {
                            // While the fragment is recognizing, a visible face container is the
                            // only condition checked; no face matching runs for this frame.
                            CameraFragment cameraFragment = controller.getCameraFragment();
                            if (cameraFragment != null) {
                                View container = cameraFragment.faceContainer;
                                if (container != null && container.getVisibility() == View.VISIBLE) {
                                    CoroutineLauncher.launch(controller, Dispatchers.getMain(), new StopPreviewCoroutine(controller, null), 2);
                                }
                            }
                        } else {
                            // Face record mode is on when the fragment's GptFaceRecord reports
                            // isFaceRecord() equal to 1; any other value, or no record, sends the
                            // frame to face matching instead.
                            GptFaceRecord faceRecord = currentFragment.getFaceRecord();
                            if (faceRecord != null && faceRecord.isFaceRecord() == 1) {
                                // 处于人脸识别录制模式
                                GptFaceRecord record = currentFragment.getFaceRecord();

                                // 处于"人脸识别录制模式"，识别人脸特征
                                try {

                                    String faceName = null;
                                    // Recording is skipped while a save is pending, after a
                                    // success, and while stateQueueC.tryAcquire(true) refuses this
                                    // frame. Only a frame that passes all three checks goes on to
                                    // the name checks.
                                    if (controller.recordPending) {
                                        VisionLog.debug("ComponentController", "is saving face, just return");
                                    } else if (controller.recordSuccess) {
                                        VisionLog.debug("ComponentController", "already successed, no need to recognize again");
                                    } else if (!controller.stateQueueC.tryAcquire(true)) { // mCounterFaceDraw
                                        VisionLog.debug("ComponentController", "mCounterFaceDraw not arrive");
                                    } else {
                                        if (record != null) {
                                            faceName = record.getFaceName();
                                        }

                                        // A name that already exists in FaceRepository ends record
                                        // mode with the same-name message. A null name skips both
                                        // name checks.
                                        if ((faceName != null ? FaceRepository.Companion.getInstance().getFaceByName(faceName) : null) != null) {

                                            String message = AppContext.getApplication().getResources().getString(R.string.face_record_error_face_same_name);
                                            ComponentController.exitFaceRecordModeDefault(controller, message, 2);
                                        } else if (faceName != null && Pattern.compile("^[A-Za-z\\s]+$").matcher(faceName).matches()) {

                                            // A name made only of ASCII letters and whitespace,
                                            // such as "Ann Lee", matches the pattern and ends
                                            // record mode with the English-name message.
                                            String message = AppContext.getApplication().getResources().getString(R.string.face_record_error_face_english_name);
                                            ComponentController.exitFaceRecordModeDefault(controller, message, 2);
                                        } else {
                                            long startTime = System.currentTimeMillis();

                                            // A null bitmap is only logged; the face count check
                                            // below still runs, and recognition is skipped for it.
                                            Bitmap bitmap = BitmapUtils.previewToBitmap(buffer);
                                            if (bitmap == null) {
                                                VisionLog.error("ComponentController", "onFaceFrame bitmap is null");
                                            }

                                            // With 30 or more stored faces, as counted by
                                            // getFaces(true), record mode ends with the over-limit
                                            // message and the bitmap is recycled without
                                            // recognition. For example, 29 faces still allows
                                            // recording.
                                            if (FaceRepository.Companion.getInstance().getFaces(true).size() >= 30) {
                                                VisionLog.debug("ComponentController", "face number over limit");
                                                String message = AppContext.getApplication().getResources().getString(R.string.face_record_over_face_number);
                                                ComponentController.exitFaceRecordModeDefault(controller, message, 2);
                                                BitmapUtils.recycleBitmap(bitmap);
                                            } else {
                                                if (bitmap != null) {
                                                    FaceMemory faceRecognizer = FaceMemory.getInstance();
                                                    // Recognition results for this frame are reported
                                                    // through a FaceRecognitionCallback bound to this
                                                    // controller and the current record.
                                                    faceRecognizer.recognizeFromBitmap(bitmap, false, new FaceRecognitionCallback(controller, record));
                                                }

                                                // The controller's stored lastFaceResult, if any, is
                                                // passed to updateFace regardless of the recognition
                                                // call just made.
                                                RecognitionResult recognitionResult = controller.lastFaceResult;
                                                if (recognitionResult != null) {
                                                    controller.updateFace(recognitionResult);
                                                }

                                                String log = "doRecognizeFaceFeature bitmap width = " + (bitmap != null ? bitmap.getWidth() : null) + " height = " + (bitmap != null ? bitmap.getHeight() : null);
                                                if (CommonUtils.isApkInDebug()) {
                                                    VisionLog.debug("ComponentController", log);
                                                }

                                                // The bitmap is recycled right after
                                                // recognizeFromBitmap returns, so that call must not
                                                // rely on the bitmap after it returns.
                                                BitmapUtils.recycleBitmap(bitmap);
                                                VisionLog.debug("ComponentController", "doRecognizeFaceFeature duration = " + (System.currentTimeMillis() - startTime));
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception in record handling is logged here, so one bad
                                    // frame does not reach processFrame's handler.
                                    StringLogHelper.logException(e, new StringBuilder("drawFace Exception "), "ComponentController");
                                }
                            } else {
                                // Outside record mode, recordSuccess is cleared, so the next
                                // record session passes the "already successed" check. Matching
                                // then runs only when stateQueueB.tryAcquire(true) admits this
                                // frame.
                                controller.recordSuccess = false;
                                if (controller.stateQueueB.tryAcquire(true)) {
                                    try {
                                        List<Pair<Integer, Rect>> matchResult = null;
                                        Bitmap bitmap = BitmapUtils.previewToBitmap(buffer);
                                        if (bitmap == null) {
                                            VisionLog.error("ComponentController", "onFaceFrame bitmap is null");
                                        }

                                        if (bitmap != null) {
                                            matchResult = FaceNativeHelper.matchFacesFromBitmap(bitmap);
                                        }
                                        // The bitmap is recycled once matching is done; only its
                                        // dimensions are read afterwards, for the log line.
                                        BitmapUtils.recycleBitmap(bitmap);

                                        VisionLog.debug("ComponentController", "recognizeresult freeze bitmap width = " + (bitmap != null ? bitmap.getWidth() : null) + "  height = " + (bitmap != null ? bitmap.getHeight() : null) + " matchResult.size result：" + (matchResult != null ? matchResult.size() : null));

                                        // The holder collects one 8-element Float array per match:
                                        // left, top, 0, 0, right, bottom, 0, 0.
                                        ActionHolder actions = new ActionHolder();
                                        actions.value = new ArrayList();

                                        if (matchResult != null) {
                                            for (Pair result : matchResult) {
                                                Integer id = (Integer) result.first;
                                                Rect rect = (Rect) result.second;
                                                Float[] faceCoords;
                                                if (rect != null) {
                                                    // For the back lens the rect is kept as it is. For
                                                    // any other facing, left and right are mirrored
                                                    // across the screen width. For example, with width
                                                    // 1080, left 100 and right 300 become 780 and 980.
                                                    int screenWidth = ScreenUtils.getScreenWidth();
                                                    float left = rect.left;
                                                    float right = rect.right;
                                                    float top = rect.top;
                                                    float bottom = rect.bottom;

                                                    VisionLog.debug("CommonUtils", "mCurrentFacing = " + CommonUtils.currentFacing + "  mCurrentFacing == CameraCharacteristics.LENS_FACING_BACK -> " + (CommonUtils.currentFacing == CameraCharacteristics.LENS_FACING_BACK));
                                                    // 前置摄像头时水平镜像坐标
                                                    faceCoords = CommonUtils.currentFacing == CameraCharacteristics.LENS_FACING_BACK
                                                            ? new Float[]{left, top, 0.0F, 0.0F, right, bottom, 0.0F, 0.0F}
                                                            : new Float[]{screenWidth - right, top, 0.0F, 0.0F, screenWidth - left, bottom, 0.0F, 0.0F};
                                                } else {
                                                    // A match without a rect still adds an all-zero
                                                    // entry, so the list holds exactly one entry per
                                                    // match.
                                                    faceCoords = new Float[8];
                                                    Arrays.fill(faceCoords, 0.0f);
                                                }

                                                ((List) actions.value).add(faceCoords);
                                                VisionLog.debug("ComponentController", "Matched face ID: " + id + ", Rect: " + rect + (rect != null ? " left = " + rect.left + " top = " + rect.top + " right = " + rect.right + " bottom = " + rect.bottom : ""));
                                            }
                                        }
                                        // The coordinate list is delivered through
                                        // ResultDispatchCoroutine on the main dispatcher, even
                                        // when it is empty because matching returned null.
                                        CoroutineLauncher.launch(controller, Dispatchers.getMain(), new ResultDispatchCoroutine(true, controller, actions, null), 2);
                                    } catch (Exception e) {
                                        VisionLog.error("ComponentController", "matchFace EXCEPTION " + e.getMessage() + " ", e);
                                    }
                                }
                            }
                        }
                    } else {
                        // A resumed fragment that is not paused launches StopPreviewCoroutine when
                        // the camera fragment's face container is visible, the same hand-off used
                        // while recognizing.
                        CameraFragment cameraFragment = controller.getCameraFragment();
                        if (cameraFragment != null) {
                            View container = cameraFragment.faceContainer;
                            if (container != null && container.getVisibility() == View.VISIBLE) {
                                CoroutineLauncher.launch(controller, Dispatchers.getMain(), new StopPreviewCoroutine(controller, null), 2);
                            }
                        }
                    }

                    // Face-detect-mode fragments get the buffer through onFrameReady, paused
                    // fragments get nothing more, and all others feed the AbilityProcessor's
                    // detection and track/edge tasks.
                    if (currentFragment.isFaceDetectMode()) {
                        currentFragment.onFrameReady(buffer);
                    } else if (currentFragment.isPaused()) {
                        VisionLog.warn("ComponentController", "onPreviewFrame current fragment isOpenQa, just return ");
                    } else {

                        AbilityProcessor filterController = controller.getFilterController();
                        StringLogHelper.logWithFlag(new StringBuilder("onFrame, mRunDetect = ").append(filterController.runDetect).append(" mRunTrack = ").append(filterController.runTrack).append(" mRunEdge = "), filterController.runEdge, "AbilityProcessor");
                        if (filterController.runDetect) {
                            DetectObserver detectObserver = filterController.detectObserver;
                            String threadId = Thread.currentThread().getName();
                            StringLogHelper.logWithFlag(new StringBuilder("update: DetectObserver,thread id is ").append(threadId).append(" frame:").append(detectObserver.counter).append(" mStartReleaseSdk:"), detectObserver.released, "DetectObserver");
                            // After the detect observer is marked released, it no longer receives
                            // frames or runs.
                            if (!detectObserver.released) {
                                // The buffer is stored on the observer on every frame, not only on
                                // frames that are due, so a run uses the newest buffer.
                                detectObserver.detector = buffer;
                                // 扫码时每帧都检测，否则按计数间隔检测
                                boolean frameDue;
                                if (detectObserver.qrScanMode) {
                                    VisionLog.debug("DetectObserver", "is QR Scan do frame");
                                    frameDue = true;
                                } else {
                                    // Outside QR mode, the post-increment compares the old counter
                                    // with 15 * temperatureFactor. With a factor of 1, counter
                                    // values 0 to 15 are skipped, and the 17th frame (old value
                                    // 16) is due and resets the counter to 0.
                                    frameDue = detectObserver.counter++ > 15 * detectObserver.temperatureFactor;
                                    if (frameDue) {
                                        detectObserver.counter = 0;
                                    }
                                }
                                if (frameDue) {
                                    StringLogHelper.logWithFlag(new StringBuilder("to do frame mDetecting = "), detectObserver.detecting, "DetectObserver");

                                    try {
                                        // A run is queued only when the observer is not already
                                        // detecting and has an executor. A rejected submission is
                                        // logged and this frame's detection is dropped.
                                        if (!detectObserver.detecting) {
                                            ThreadPoolExecutor executor = detectObserver.executor;
                                            if (executor != null) {
                                                executor.execute(detectObserver);
                                            }
                                        }
                                    } catch (RejectedExecutionException e) {
                                        VisionLog.errorWithThrowable("DetectObserver", "onFrame: ", e);

                                    }
                                }
                            }
                        }

                        if (filterController.runTrack || filterController.runEdge) {
                            TrackDrawTask drawTask = filterController.trackDraw;
                            String releaseInfo = "mStartReleaseTrack:" + drawTask.releaseTrackRequested + " mStartReleaseEdge:" + drawTask.releaseDocRequested;
                            if (CommonUtils.isApkInDebug()) {
                                VisionLog.debug("DrawObserver", releaseInfo);
                            }

                            // Drawing runs unless both release flags are set, so the frame still
                            // goes to trackDraw while either track or edge is not being released.
                            if (!drawTask.releaseTrackRequested || !drawTask.releaseDocRequested) {
                                // The frame is stored on the task before execute, so the task's
                                // run sees this buffer.
                                drawTask.frame = buffer;

                                String stackTrace;
                                try {
                                    Executor executor = drawTask.executor;
                                    if (executor != null) {
                                        executor.execute(drawTask);
                                    }
                                } catch (Exception e) {
                                    // A submission failure is turned into a full stack trace and
                                    // logged at debug level; the frame is not retried.
                                    StringWriter stringWriter = new StringWriter();
                                    PrintWriter printWriter = new PrintWriter(stringWriter);
                                    e.printStackTrace(printWriter);
                                    printWriter.flush();
                                    stackTrace = stringWriter.toString();
                                    VisionLog.debug("DrawObserver", stackTrace);
                                }

                            } else {
                                String stackTrace1 = "mStartReleaseTrack:" + drawTask.releaseTrackRequested + " mStartReleaseEdge:" + drawTask.releaseDocRequested + " return";
                                VisionLog.debug("DrawObserver", stackTrace1);
                            }
                        } else {
                            StringLogHelper.logWithFlag(new StringBuilder("mRunTrack:").append(filterController.runTrack).append(" mRunEdge:"), filterController.runEdge, "AbilityProcessor");
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 处理图像帧
     */
    public boolean processFrame(Image image, FrameRequest frameCallback) {
        // The stop flag is checked before the guard, so a stopped preview never takes isParsing.
        if (ImageBufferManager.ready) {
            return false;
        }
        // compareAndSet admits exactly one caller. Overlapping frames return false and are
        // dropped, not queued.
        if (!this.isParsing.compareAndSet(false, true)) {
            VisionLog.debug("CameraFrameProxy", "running buffer");
            return false;
        }

        boolean success = false;
        if (frameCallback != null) {
            try {
                success = parseFrame(image, frameCallback);
            } catch (Exception e) {
                VisionLog.errorWithThrowable("CameraFrameProxy", "parse data error", e);
            } finally {
                // Clearing the flag in finally keeps the guard from staying set when parseFrame
                // throws; the null-callback branch below clears it as well.
                this.isParsing.set(false);
            }
        } else {
            this.isParsing.set(false);
        }

        // False when the frame was dropped, when parsing threw, or when parseFrame rejected the
        // frame.
        return success;
    }
}

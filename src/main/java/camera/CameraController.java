/*
 * Drives a Camera2 lens for a preview TextureView and two ImageReaders. startPreview picks the
 * camera whose lens matches facing, derives the preview, JPEG and analysis sizes, fits and
 * transforms the view, then opens the device under cameraOpenLock with callbacks on
 * backgroundHandler. updatePreview turns the shared captureBuilder into the repeating preview
 * request; setTorch and unlockFocus edit or re-send it, and captureStillPicture pauses it to send
 * one JPEG request to captureReader. stopPreview closes session, device and capture reader under
 * the same lock, switchCamera toggles facing and restarts both, and startBackgroundThreads and
 * stopBackgroundThreads create and tear down the handler threads.
 */
package camera;

import app.lazy.ErrorInfo;
import app.lazy.SynchronizedLazy;

import app.camera.OrientationLiveData;
import capture.CallbackPair;
import app.camera2.CaptureResultCallback;
import capture.PreviewCaptureCallback;
import app.compat.StringLogHelper;
import app.ui.AppContext;
import app.ui.RateLimiter;
import app.util.CommonUtils;
import app.util.ScreenUtils;
import app.util.UiUtils;
import app.util.VisionLog;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;

import androidx.appcompat.widget.l1_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.common.widget.AutoFitTextureView;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * CameraController 是一个与相机交互的核心类，主要功能包括：
 *
 * 相机配置和状态管理：
 * - 通过 `CameraManager` 进行相机的打开、关闭和状态管理。
 * - 支持前置和后置相机的切换，包括设置相机的朝向（`facing`）。
 * - 使用 `CameraDevice.StateCallback` 来处理相机的状态更新（打开、断开、错误等）。
 * - 维护相机状态的同步锁 `cameraOpenLock` 以确保在打开或关闭相机时不会出现竞态条件。
 *
 * 图像预览与捕获：
 * - 通过 `TextureView` 进行相机预览，支持多种分辨率选择。
 * - 使用 `ImageReader` 来处理图像捕获，支持高分辨率和分析图像的处理。
 * - 配置 `CaptureRequest` 以控制相机的捕获行为，如自动对焦（AF）、自动曝光（AE）等。
 * - 处理图像捕获流程，支持静态图像捕获和实时预览。
 *
 * 背景线程管理：
 * - 提供专用的后台线程以处理图像和帧的处理，避免阻塞 UI 线程。
 * - 通过 `HandlerThread` 和 `Handler` 进行后台任务的调度。
 *
 * 相机功能控制：
 * - 提供设置自动闪光灯和手电筒的功能（`setTorch`）。
 * - 支持对焦控制和曝光设置。
 * - 通过 `OrientationLiveData` 处理设备方向变化，以调整相机输出的方向。
 *
 * 异常处理和资源管理：
 * - 处理相机打开和关闭时可能出现的异常，如 `CameraAccessException`。
 *
 */
public final class CameraController {
    /**
     * Preview target surface; its transform is set by configureTransform and its aspect ratio is
     * set in startPreview from previewSize.
     */
    public final AutoFitTextureView textureView;
    /**
     * Host activity: source of the display rotation and, when it is a LifecycleOwner, the owner
     * that orientation observers are bound to and removed from.
     */
    public final Activity activity;
    /**
     * Upper bound for preview size outside folded foldables: once the chosen width exceeds
     * maxPreviewWidth (1600), the size becomes 1600x720.
     */
    public final int maxPreviewWidth = 1600;
    public final int maxPreviewHeight = 720;
    /**
     * Cap used instead on a foldable in folded state: a preview wider than 1600 becomes 1600x1600.
     */
    public final int maxSquareSize = 1600;

    /**
     * When non-null, the value startPreview shrinks the shorter preview side to before looking up
     * a YUV analysis size; null skips that scaling.
     */
    public final Integer targetMaxSide;

    // ImageReader callbacks
    public HandlerThread imageReaderThread;
    /**
     * Handler on imageReaderThread that receives camera state, capture results and reader images;
     * null before startBackgroundThreads and after stopBackgroundThreads.
     */
    public Handler backgroundHandler;
    /**
     * Lens facing that startPreview searches for; switchCamera toggles it between LENS_FACING_BACK
     * and LENS_FACING_FRONT.
     */
    public int facing = CameraCharacteristics.LENS_FACING_BACK;
    /**
     * The three sizes start at 1600x720 and are replaced by startPreview once a matching camera
     * with a stream map is found; the reader factories read them at call time.
     */
    public Size previewSize = new Size(maxPreviewWidth, maxPreviewHeight);
    public Size takePictureSize = new Size(maxPreviewWidth, maxPreviewHeight);
    public Size analyzeSize = new Size(maxPreviewWidth, maxPreviewHeight);

    /**
     * Reader whose surface updatePreview adds as a second target of the repeating preview request
     * when it is non-null.
     */
    public ImageReader previewReader;
    /**
     * Sole target of the still request in captureStillPicture; closed and cleared by stopPreview.
     */
    public ImageReader captureReader;

    /**
     * One permit: startPreview takes it with a 2500 ms limit before openCamera, and stopPreview
     * waits for it before closing session and device, so opening and closing do not interleave.
     */
    public final Semaphore cameraOpenLock = new Semaphore(1);

    /**
     * Set by startBackgroundThreads; opened after the open request, released in stopPreview and
     * given the new facing by switchCamera.
     */
    public FrameCallback frameCallback;

    // analyze thread
    public HandlerThread analyzeThread;
    /**
     * updatePreview and captureStillPicture return early while this is null; stopPreview closes
     * and clears it.
     */
    public CameraDevice cameraDevice;
    /**
     * Every use is null-checked; stopPreview stops, aborts, closes and clears it.
     */
    public CameraCaptureSession captureSession;
    /**
     * Read from FLASH_INFO_AVAILABLE of the chosen camera; gates setAutoFlash.
     */
    public boolean flashSupported;
    /**
     * Sensor rotation in degrees from SENSOR_ORIENTATION, added into the JPEG orientation in
     * captureStillPicture.
     */
    public int sensorOrientation;
    /**
     * Recreated for each matching camera in startPreview after the previous one is unregistered
     * and its observers removed.
     */
    public OrientationLiveData orientationListener;
    /**
     * Shared preview builder: updatePreview, setTorch and unlockFocus all write into it, so a
     * setting made by one is kept in every later build.
     */
    public CaptureRequest.Builder captureBuilder;
    public ImageSaver imageSaver;
    public byte[] imageBytes;
    /**
     * Lazily built SparseIntArray from display rotation to degrees, looked up in
     * captureStillPicture.
     */
    public final SynchronizedLazy orientations = support.FileUtils.lazy(OrientationMapper.INSTANCE);
    public final AtomicBoolean busy = new AtomicBoolean(false);
    public final RateLimiter fpsRange = new RateLimiter(90, 0);
    public Surface previewSurface;
    /**
     * Last request built by updatePreview; unlockFocus re-issues it as the repeating request.
     */
    public CaptureRequest previewRequest;
    /**
     * Reset to 0 by unlockFocus once the AF cancel has been sent.
     */
    public int captureState;
    /**
     * switchCamera restarts the camera only when this is null or differs from the new facing.
     */
    public Integer lastFacing;
    /**
     * Callback stored by switchCamera just before it restarts the camera.
     */
    public Function0 pendingListener;
    /**
     * Passed to openCamera, so device state changes arrive on backgroundHandler.
     */
    public final CameraStateCallback stateCallback = new CameraStateCallback(this);

    public final CameraSessionCallback captureCallback = new CameraSessionCallback(this);

    public final PreviewCaptureCallback previewCaptureCallback = new PreviewCaptureCallback(2, this);

    /**
     * Built with 0 and attached to the JPEG reader; analyzeImageListener is the same class built
     * with 1 and attached to the YUV reader.
     */
    public final CameraImageListener takeImageListener = new CameraImageListener(this, 0);

    // 图像分析监听器，处理实时图像分析任务
    public final CameraImageListener analyzeImageListener = new CameraImageListener(this, 1);

    /**
     * Only targetMaxSide is filtered by the mask: a set 0x20 bit stores null, so startPreview then
     * skips analysis scaling.
     */
    public CameraController(AutoFitTextureView textureView, Activity activity, Integer targetMaxSide, int defaultsMask) {
        this.textureView = textureView;
        this.activity = activity;
        // bit 0x20 of the mask means the analyze size limit was left at its default
        this.targetMaxSide = (defaultsMask & 0x20) != 0 ? null : targetMaxSide;
    }

    /**
     * Uses analyzeSize as it is now, which is still the 1600x720 default until startPreview picks
     * one. With maxImages 1, each image must be closed before the next can be acquired; images are
     * delivered on backgroundHandler.
     */
    public final ImageReader createAnalyzeReader() {
        VisionLog.debug("CameraController", "createAnalyzeReader mAnalyzeSize:" + this.analyzeSize);
        // 在图像分析模式下创建和返回一个ImageReader，负责实时帧捕获和处理
        final ImageReader imageReader = ImageReader.newInstance(this.analyzeSize.getWidth(), this.analyzeSize.getHeight(), ImageFormat.YUV_420_888, 1);
        imageReader.setOnImageAvailableListener(this.analyzeImageListener, this.backgroundHandler);

        return imageReader;
    }

    /**
     * maxImages 2 lets one JPEG be held while the next arrives; uses takePictureSize as it stands
     * when called.
     */
    public final ImageReader createTakeImageReader() {
        VisionLog.debug("CameraController", "createTakeImageReader mTakeViewSize:" + this.takePictureSize);
        ImageReader imageReader = ImageReader.newInstance(
                takePictureSize.getWidth(), takePictureSize.getHeight(),
                ImageFormat.JPEG, /*maxImages*/2);
        // 设置图像可用监听器，在有可用图像时进行处理
        imageReader.setOnImageAvailableListener(takeImageListener, backgroundHandler);
        return imageReader;
    }

    /**
     * Sets continuous-picture AF and, with flash, auto-flash AE on captureBuilder, targets the
     * texture surface and previewReader, stores the built request in previewRequest and makes it
     * repeating. Returns quietly when cameraDevice or captureBuilder is null; a
     * CameraAccessException is rethrown unchecked.
     */
    public final void updatePreview() {
        try {
            if (this.cameraDevice == null) {
                return;
            } else {
                CaptureRequest.Builder builder = this.captureBuilder;
                if (builder == null) {
                    VisionLog.error("CameraController", "requestPreviewCapture builder is null");
                    return;
                } else {
                    this.captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                    this.setAutoFlash(this.captureBuilder);
                    // The Surface is made once and cached in previewSurface; its buffer size comes
                    // from previewSize only at creation.
                    if (previewSurface == null) {
                        SurfaceTexture texture = textureView.getSurfaceTexture();
                    /* default buffer size */
                        texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
                        previewSurface = new Surface(texture);
                    }
                    // Every target must be one of the current session's outputs, or the repeating
                    // request is rejected.
                    this.captureBuilder.addTarget(previewSurface);
                    ImageReader reader = this.previewReader;

                    if (reader != null) {
                        this.captureBuilder.addTarget(reader.getSurface());
                    }

                    this.previewRequest = this.captureBuilder.build();
                    VisionLog.debug("CameraController", "requestPreviewCapture");
                    CameraCaptureSession captureSession = this.captureSession;
                    // Without a session the request is still built and kept in previewRequest, so
                    // unlockFocus can send it later.
                    if (captureSession != null) {
                        // 设置一个重复请求，以便在捕获并拍照或录制视频时进行图像预览
                        captureSession.setRepeatingRequest(this.previewRequest, this.previewCaptureCallback, this.backgroundHandler);
                    }
                }
            }
        } catch (CameraAccessException e) {
            // sneakyThrow rethrows the original CameraAccessException without wrapping and never
            // returns; the throw only ends the method.
            throw sneakyThrow(e);
        }
    }

    /**
     * Does nothing when the camera has no flash or builder is null.
     */
    public final void setAutoFlash(CaptureRequest.Builder builder) {
        if (this.flashSupported && builder != null) {
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
        }
    }

    /**
     * 设置相机的闪光灯状态。
     *
     * <p>此方法通过调整 {@code CaptureRequest} 来控制相机的闪光灯。
     * 如果传入的参数为 {@code true}，并且设备支持隐私模式和隐身模式，
     * 则不会操作闪光灯。如果传入 {@code true}，则根据应用的用户设置决定是否启用闪光灯；
     * 如果传入 {@code false}，则关闭闪光灯。
     *
     * @param state 如果为 {@code true}，尝试启用闪光灯；如果为 {@code false}，则禁用闪光灯。
     */
    public final void setTorch(boolean state) {
        l1_2.x("setTorch:", state, "CameraController");
        // Only turning the torch on can be dropped here, and only when both checks report enabled;
        // the builder and preview are then left untouched.
        if (state && UiUtils.isSensorPrivacyEnabled() && UiUtils.isStealthModeEnabled()){
            VisionLog.debug("CameraController", "support SensorPrivate and enable SensorPrivate");
            return;
        }
        // The torch needs both state and the stored flash_light_switch setting, which defaults to
        // true when unset; every other case writes FLASH_MODE_OFF. The new mode takes effect when
        // updatePreview re-issues the request, and its exceptions, including the rethrown
        // CameraAccessException, are logged instead of thrown.
        try {
            final CaptureRequest.Builder builder = this.captureBuilder;
            // 根据传入的状态设置闪光灯的模式
            if (state && MMKV.g().c("flash_light_switch", true)) {
                if (builder != null) {
                    // 启用闪光灯
                    builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                }
            } else if (builder != null) {
                // 禁用闪光灯
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            }
            // 更新预览
            this.updatePreview();
        } catch (Exception e) {
            // 捕获并记录异常信息
            StringLogHelper.logError("setTorch error: ", e, "CameraController");
        }
    }

    /**
     * Builds the TextureView matrix from display rotation: ROTATION_0 leaves it as identity,
     * ROTATION_180 gives a half turn about the view centre, and ROTATION_90 or ROTATION_270 map
     * the view onto the preview buffer, scale and turn it.
     */
    public final void configureTransform(int viewWidth, int viewHeight) {
        VisionLog.debug("CameraController", "configureTransform() called with: viewWidth = " + viewWidth + ", viewHeight = " + viewHeight);
        Activity activity = this.activity;

        int rotation;

        // Activity.getDisplay exists from API 30; older versions read the window manager's default
        // display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            rotation = activity.getDisplay().getRotation();
        } else {
            rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        }

        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0.0F, 0.0F, (float) viewWidth, (float) viewHeight);
        // Width and height are swapped so the buffer rect matches the view after a quarter turn.
        RectF bufferRect = new RectF(0.0F, 0.0F, (float) previewSize.getHeight(), (float) previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();

        if (Surface.ROTATION_90 != rotation && Surface.ROTATION_270 != rotation) {
            if (Surface.ROTATION_180 == rotation) {
                matrix.postRotate(180.0F, centerX, centerY);
            }
        } else {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            float scaleY = (float) viewHeight / (float) previewSize.getHeight();
            float scaleX = (float) viewWidth / (float) previewSize.getWidth();
            // The larger ratio wins so the preview covers the view. Example: view 1920x1080 with
            // preview 1600x720 gives 1080/720 = 1.5 and 1920/1600 = 1.2, so both axes scale by
            // 1.5.
            if (scaleY < scaleX) {
                scaleY = scaleX;
            }
            matrix.postScale(scaleY, scaleY, centerX, centerY);
            // ROTATION_90 is 1 and ROTATION_270 is 3, so this turns by -90 or +90 degrees.
            matrix.postRotate((float) (90 * (rotation - 2)), centerX, centerY);
        }
        textureView.setTransform(matrix);
    }


    /**
     * Returns before opening when there is no CameraManager, no camera, or no matching camera with
     * a stream map; in the last two cases facing is still published to CommonUtils.
     */
    public final void startPreview() {
        try {
            VisionLog.debug("CameraController", "startPreview");
            // "camera" is the value of Context.CAMERA_SERVICE; any other returned type leaves
            // manager null.
            Object systemService = AppContext.getApplication().getSystemService("camera");
            final CameraManager manager = systemService instanceof CameraManager ? (CameraManager) systemService : null;
            if (manager == null) {
                VisionLog.error("CameraController", "refreshCameraParams CameraManager is null");
                return;
            } else {
                int internalCameraId = this.facing;
                ErrorInfo findParams = null;
                if (manager.getCameraIdList().length != 0) {
                    // 获取相机 ID 列表
                    for (String cameraId : manager.getCameraIdList()) {
                        VisionLog.debug("CameraController", "openDriver.cameraId = " + cameraId);
                        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                        // A null result ends the whole search, not just this camera, leaving
                        // findParams null.
                        if (characteristics == null) {
                            VisionLog.error("CameraController", "characteristics is null");
                            break;
                        }
                        Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                        // 检查相机是否朝向
                        if (lensFacing != null && lensFacing == internalCameraId) {
                            // get stream map
                            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                            Object value = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                            // Characteristics that lack this key count as no flash.
                            this.flashSupported = Boolean.TRUE.equals(value);
                            value = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                            // Unboxed directly, so the chosen camera must report this key.
                            this.sensorOrientation = (Integer) value;
                            Activity hostActivity = this.activity;
                            // The listener is only replaced when the activity is a LifecycleOwner;
                            // the old one loses its observers and sensor listener before the new
                            // one, built from this camera's characteristics, is observed.
                            if (hostActivity instanceof LifecycleOwner) {
                                LiveData liveData = this.orientationListener;
                                if (liveData != null) {
                                    liveData.removeObservers((LifecycleOwner) this.activity);
                                }

                                OrientationLiveData old = this.orientationListener;
                                if (old != null) {
                                    VisionLog.debug(old.logTag, "release unRegisterOrientationSensorListener");
                                    old.unregisterListener("release");
                                }

                                OrientationLiveData newListener = new OrientationLiveData(hostActivity, characteristics);
                                newListener.observe((LifecycleOwner) hostActivity, new CallbackPair(OrientationLogger.INSTANCE, 2));
                                this.orientationListener = newListener;
                            }

                            // Once a map is found the loop breaks, after the flash,
                            // sensor-orientation and listener setup above.
                            if (map != null) {
                                // first holds the camera id and second its stream map; both are
                                // read back below.
                                findParams = new ErrorInfo(cameraId, map);
                                break;
                            }
                        }
                    }
                } else {
                    findParams = null;
                    VisionLog.debug("CameraController", "openDriver.the devices has non camera , return ");
                }

                // Published whether or not a camera matched.
                CommonUtils.currentFacing = this.facing;
                if (CommonUtils.isApkInDebug()) {
                    VisionLog.debug("CameraController", "set facing mSetFacing : " + this.facing);
                }

                // refresh process
                AutoFitTextureView tv = this.textureView;
                if (findParams == null) {
                    VisionLog.error("CameraController", "findCameraParams is null");
                } else {
                    VisionLog.debug("CameraController", "before mPreviewSize:" + previewSize);

                    StreamConfigurationMap streamMap = (StreamConfigurationMap) findParams.second;
                    // 获取预览尺寸
                    Size[] outputSizes = streamMap.getOutputSizes(SurfaceTexture.class);
                    // 确定预览尺寸
                    int height = tv.getHeight();
                    int width = tv.getWidth();
                    VisionLog.debug("CameraController", "findPreviewSize findMinSizeForView height=" + height + " width=" + width);
                    // The preview size is picked from the SurfaceTexture outputs against the
                    // view's current pixel size, then capped.
                    previewSize = UiUtils.getOptimalSize(outputSizes, width, height);

                    // Example: a chosen 1920x1080 becomes 1600x1600 on a folded foldable and
                    // 1600x720 otherwise; widths up to 1600 are kept.
                    if (UiUtils.isFoldableProduct() && ScreenUtils.isFoldedState()) {
                        if (previewSize.getWidth() > maxSquareSize) {
                            previewSize = new Size(maxSquareSize, maxSquareSize);
                            VisionLog.debug("CameraController", "changed previewSize:" + previewSize + "}");
                        }
                    } else {
                        if (previewSize.getWidth() > maxPreviewWidth) {
                            previewSize = new Size(maxPreviewWidth, maxPreviewHeight);
                            VisionLog.debug("CameraController", "changed previewSize:" + previewSize + "}");
                        }
                    }

                    VisionLog.debug("CameraController", "after mPreviewSize:" + previewSize);

                    // 更新布局
                    if (AppContext.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        int ratioWidth = previewSize.getWidth();
                        int ratioHeight = previewSize.getHeight();
                        if (ratioWidth < 0 || ratioHeight < 0) {
                            throw new IllegalArgumentException("Size cannot be negative.");
                        }
                        tv.ratioWidth = ratioWidth;
                        tv.ratioHeight = ratioHeight;
                        tv.requestLayout();
                    } else {
                        int ratioWidth = previewSize.getHeight();
                        int ratioHeight = previewSize.getWidth();
                        if (ratioWidth < 0 || ratioHeight < 0) {
                            throw new IllegalArgumentException("Size cannot be negative.");
                        }
                        tv.ratioWidth = ratioWidth;
                        tv.ratioHeight = ratioHeight;
                        tv.requestLayout();
                    }

                    // find mTakeViewSize
                    takePictureSize = previewSize;
                    // 确定拍照尺寸
                    int height2 = tv.getHeight();
                    int width2 = tv.getWidth();
                    // The view still reports its size from the last layout pass, since the layout
                    // request above is processed later.
                    takePictureSize = UiUtils.getPreviewSize(streamMap.getOutputSizes(ImageFormat.JPEG), width2, height2);

                    // 获取相机 YUV_420_888 格式的输出尺寸
                    Size[] outputSizes2 = streamMap.getOutputSizes(ImageFormat.YUV_420_888);
                    // The analysis request size starts from the capped preview size.
                    Size newSize = new Size(previewSize.getWidth(), previewSize.getHeight());
                    Integer maxSide = this.targetMaxSide;
                    if (maxSide != null) {
                        int target = maxSide;
                        int inWidth = newSize.getWidth();
                        int inHeight = newSize.getHeight();
                        // Scaling happens only when both sides exceed the target; the aspect is
                        // kept and the shorter side becomes the target. Example: 1600x720 with
                        // target 480 gives 1600 * (480/720) = 1066.67, truncated to 1066, so
                        // 1066x480; 1600x400 stays unchanged because 400 is not above 480.
                        if (inWidth > target && inHeight > target) {
                            // scale so that the shorter side matches the target
                            int outWidth;
                            int outHeight;
                            if (inWidth > inHeight) {
                                outWidth = (int) (inWidth * ((float) target / inHeight));
                                outHeight = target;
                            } else {
                                outWidth = target;
                                outHeight = (int) (inHeight * ((float) target / inWidth));
                            }
                            Size scaled = new Size(outWidth, outHeight);
                            VisionLog.debug("Camera2ConfigurationUtils", "scaleSize: inSize:" + newSize + " outSize:" + scaled);
                            newSize = scaled;
                        } else {
                            newSize = new Size(newSize.getWidth(), newSize.getHeight());
                        }
                    }

                    VisionLog.debug("CameraController", "findAnalyzeSize findMinSizeForView newSize=" + newSize);
                    // The final analysis size is chosen by getOptimalSize from the YUV_420_888
                    // outputs.
                    analyzeSize = UiUtils.getOptimalSize(outputSizes2, newSize.getWidth(), newSize.getHeight());
                    VisionLog.debug("CameraController", "refreshCameraParams mPreviewSize: " + previewSize
                            + ", mTakeViewSize: " + takePictureSize + ", mAnalyzeSize: " + analyzeSize);
                }

                ErrorInfo pairParams = findParams;
                if (pairParams == null) {
                    VisionLog.error("CameraController", "startPreview pairParams is null");
                    return;
                } else {
                    // 调整 TextureView 大小并设置相机
                    this.configureTransform(tv.getWidth(), tv.getHeight());
                    String cameraId = (String) pairParams.first;
                    //noinspection MissingPermission
                    try {
                        if (!this.cameraOpenLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                            throw new RuntimeException("Time out waiting to lock camera opening.");
                        }

                        // openCamera returns at once; the result reaches stateCallback through
                        // backgroundHandler.
                        manager.openCamera(cameraId, this.stateCallback, this.backgroundHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        // Interruption is rethrown unchecked with the cause attached.
                        throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
                    }

                    // Opened right after the open request, without waiting for the device to
                    // report that it is open.
                    FrameCallback cb = frameCallback;
                    if (cb != null) {
                        cb.open();
                    }
                }
            }
        } catch (CameraAccessException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Starts ImageReaderThread, whose looper backs backgroundHandler, and ImageAnalyzeThread, then
     * stores callback as frameCallback.
     */
    public final void startBackgroundThreads(FrameCallback callback) {
        HandlerThread handlerThread1 = new HandlerThread("ImageReaderThread");
        handlerThread1.start();
        this.imageReaderThread = handlerThread1;
        this.backgroundHandler = new Handler(this.imageReaderThread.getLooper());
        HandlerThread handlerThread2 = new HandlerThread("ImageAnalyzeThread");
        handlerThread2.start();
        this.analyzeThread = handlerThread2;
        Handler analyzeHandler = new Handler(this.analyzeThread.getLooper());
        this.frameCallback = callback;
    }

    // closeCamera
    public final void stopPreview() {
        // Stops the repeating request and in-flight captures, logging failures, then under
        // cameraOpenLock closes the session, the device and captureReader and releases
        // frameCallback; finally it releases the permit and detaches orientation observers. Other
        // failures, including interruption while waiting, become a RuntimeException.
        Activity hostActivity = this.activity;
        Semaphore lock = this.cameraOpenLock;

        VisionLog.debug("CameraController", "stopPreview");
        boolean locked = false;
        try {
            try {
                // Stopping happens before waiting for the permit.
                if (captureSession != null) captureSession.stopRepeating();
                if (captureSession != null) captureSession.abortCaptures();
            } catch (CameraAccessException | IllegalStateException e) {
                VisionLog.exception("CameraController", "stopPreview stop captures error", e);
            }
            // Waits without a time limit, unlike the 2500 ms limit in startPreview.
            lock.acquire();
            locked = true;

            // The session is closed before the device that owns it.
            if (captureSession != null) captureSession.close();
            captureSession = null;

            if (cameraDevice != null) cameraDevice.close();
            cameraDevice = null;

            if (captureReader != null) captureReader.close();
            captureReader = null;

            FrameCallback cb = frameCallback;
            if (cb != null) {
                cb.release();
            }
        } catch (Exception e) {
            VisionLog.exception("CameraController", "stopPreview Interrupted while trying to lock camera closing.", e);
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            // Releases only a permit that was acquired above.
            if (locked) lock.release();
            // Observers are detached whether or not closing succeeded.
            if (hostActivity instanceof LifecycleOwner) {
                LiveData liveData = this.orientationListener;
                if (liveData != null) {
                    liveData.removeObservers((LifecycleOwner) hostActivity);
                }
            }
        }
    }

    // stopBackgroundThreads
    public final void stopBackgroundThreads() {
        // quitSafely lets messages already due run before the looper exits, and join waits for the
        // thread to end before the handler reference is dropped.
        if (this.imageReaderThread != null) {
            this.imageReaderThread.quitSafely();
        }

        try {
            if (this.imageReaderThread != null) {
                Thread readerThread = this.imageReaderThread;
                if (readerThread != null) {
                    readerThread.join();
                }
            }

            this.imageReaderThread = null;
            this.backgroundHandler = null;
        } catch (InterruptedException e) {
            // On interruption the reader-thread fields stay set, and the analyze thread is still
            // stopped below.
            e.printStackTrace();
        }

        if (this.analyzeThread != null) {
            HandlerThread thread = this.analyzeThread;
            if (thread != null) {
                thread.quitSafely();
            }
        }

        try {
            if (this.analyzeThread != null) {
                Thread thread = this.analyzeThread;
                if (thread != null) {
                    thread.join();
                }
            }

            this.analyzeThread = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换相机的朝向（前置或后置）。
     *
     * <p>此方法会根据当前相机的朝向进行切换。如果当前是前置相机，则切换为后置相机；
     * 反之，如果当前是后置相机，则切换为前置相机。
     * 如果新的朝向与上次的朝向不同，该方法会停止当前预览并重新打开相机预览。
     * </p>
     *
     * @param method 一个 {@link Function0} 回调，保存为待处理的监听器，用于处理切换相机后的操作。
     */
    public final void switchCamera(Function0 method) {
        // Any facing other than LENS_FACING_BACK switches to back. CommonUtils and frameCallback
        // receive the new facing before the restart, so frames after it carry the new lens.
        int newFacing;
        // 判断当前相机朝向，并切换到对应的朝向
        if (this.facing == CameraCharacteristics.LENS_FACING_BACK) {
            newFacing = CameraCharacteristics.LENS_FACING_FRONT;
            CommonUtils.currentFacing = newFacing;
            if (CommonUtils.isApkInDebug()) {
                VisionLog.debug("CameraController", "set facing back" );
            }
            // 更新回调中的朝向信息
            FrameCallback cb = frameCallback;
            if (cb != null) {
                cb.facing = CameraCharacteristics.LENS_FACING_FRONT;
            }
        } else {
            newFacing = CameraCharacteristics.LENS_FACING_BACK;
            CommonUtils.currentFacing = newFacing;
            if (CommonUtils.isApkInDebug()) {
                VisionLog.debug("CameraController", "set facing front" );
            }
            FrameCallback cb = frameCallback;
            if (cb != null) {
                cb.facing = CameraCharacteristics.LENS_FACING_BACK;
            }
        }
        // 更新当前相机朝向
        this.facing = newFacing;
        // 如果朝向有变化，停止并重新启动相机预览
        Integer lastFacing = this.lastFacing;
        // lastFacing is only read here; while it is null every switch restarts the camera, and
        // startPreview then redoes the size search for the new lens.
        if (lastFacing == null || newFacing != lastFacing) {
            this.pendingListener = method; // 设置待处理的回调监听器
            this.stopPreview(); // 停止当前相机预览
            this.startPreview(); // 启动新的相机预览
        }
    }

    /**
     * Sends one capture that cancels any AF trigger, resets captureState to 0 and restores the
     * repeating previewRequest. Returns early when captureBuilder is null; without a session only
     * captureState changes.
     */
    public final void unlockFocus() {
        try {
            CaptureRequest.Builder builder = captureBuilder;
            if (builder == null) {
                VisionLog.debug("CameraController", "unlockFocus requestBuilder is null");
                return;
            }
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            setAutoFlash(builder);
            if (captureSession != null) {
                captureSession.capture(builder.build(), previewCaptureCallback, backgroundHandler);
            }
            captureState = 0;
            if (previewRequest != null && captureSession != null) {
                captureSession.setRepeatingRequest(previewRequest, previewCaptureCallback, backgroundHandler);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行静态图片捕获的过程。
     *
     * <p>该方法通过 {@link CameraDevice} 创建一个用于捕获静态图片的 {@link CaptureRequest}，
     * 配置相关参数后发送请求以捕获图片。捕获的图片将在后台线程处理。
     * 相机访问异常和无效状态异常会被记录下来。
     */
    public static final void captureStillPicture(final CameraController controller) {
        // After the still capture the repeating preview stays stopped until unlockFocus or
        // updatePreview sends it again.
        try {
            if (controller.cameraDevice == null) return;
            CaptureRequest.Builder builder = null;
            // 创建一个静态拍照请求
            if (controller.cameraDevice != null) {
                // A fresh builder from the still template, so torch or other settings in
                // captureBuilder do not carry over.
                builder = controller.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            }

            if (builder == null) {
                VisionLog.debug("CameraController", "captureStillPicture captureBuilder is null");
                return;
            }

            // 将捕获结果的表面添加到请求中
            if (controller.captureReader != null) {
                builder.addTarget(controller.captureReader.getSurface());
            }

            // 设置自动对焦模式为图片连续对焦
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            controller.setAutoFlash(builder);
            builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);

            Activity activity = controller.activity;
            // Display rotation selects an entry of orientations, and the JPEG orientation is
            // (entry + sensorOrientation + 270) % 360; an entry of 90 with sensor 90 gives 450 %
            // 360 = 90.
            int rotation = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                rotation = activity.getDisplay().getRotation();
            } else {
                rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            }
            // 根据设备当前旋转设置 JPEG 图片的方向，以正确显示
            builder.set(CaptureRequest.JPEG_ORIENTATION, (((SparseIntArray) controller.orientations.getValue()).get(rotation) + controller.sensorOrientation + 270) % 360);
            // Result callback for the single still request; with a null handler it runs on the
            // calling thread's looper.
            CaptureResultCallback c = new CaptureResultCallback(1);
            if (controller.captureSession != null) {
                // Preview repeating and queued captures are stopped first so the still request is
                // not queued behind preview frames.
                controller.captureSession.stopRepeating();
            }
            if (controller.captureSession != null) {
                controller.captureSession.abortCaptures();
            }
            if (controller.captureSession != null) {
                controller.captureSession.capture(builder.build(), c, null);
            }

        } catch (CameraAccessException e) {
            // Access failures and closed-session states are logged, not thrown.
            VisionLog.exception("CameraController", "captureStillPicture error ", e);
        } catch (IllegalStateException e) {
            VisionLog.exception("CameraController", "captureStillPicture error ", e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown unchanged and callers need
        // not declare it; the RuntimeException return type allows writing throw sneakyThrow(e).
        throw (T) thrown;
    }

}

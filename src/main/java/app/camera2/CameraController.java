/*
 * Runs a camera2 capture pipeline for a fragment: it opens a device, builds a preview reader and a
 * still-picture reader, drives the repeating preview and torch requests, and takes still captures
 * that are saved as rotated JPEG files with EXIF data. Preview-reader callbacks and
 * repeating-request results run on a camera thread, and still images arrive on an image-reader
 * thread. Preview start work is posted to an operator thread owned by each instance. openCamera
 * and saveImage turn callback-style work into Kotlin suspend calls through a cancellable
 * continuation. The device, session, readers and sizes live in shared fields, and takePhoto and
 * setTorch only add reader surfaces that initSurfaces has already created.
 */
package app.camera2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ExifInterface;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Range;
import android.util.Size;
import android.view.View;

import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.camera.sur.AutoFitSurfaceView;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.sensor.LightSensorRegister;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TimeZone;

import account.sdk.AccountInfoNonSysAppImpl;
import app.camera.OrientationLiveData;
import app.compat.StringLogHelper;
import app.compat2.AgentUtils;
import app.tabs.BackgroundTask;
import app.ui.RateLimiter;
import app.util.BitmapUtils;
import app.util.ImageBufferManager;
import app.util.PreviewState;
import app.util.ScanUtils;
import app.util.ScreenUtils;
import app.util.SystemPropertiesHelper;
import app.util.UiUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import text.StringUtils;
import app.io.FileUtils;
import kotlin.Lazy;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import metering.RegionMapper;
import coroutine.CoroutineHelper;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CoroutineScope;


public final class CameraController implements CoroutineScope {
    public OrientationLiveData cameraCallback;
    public long lastTimestamp;
    public static int cameraCount;
    /**
     * Coroutine scope behind getCoroutineContext, so coroutines launched on this controller share
     * its context.
     */
    public final CoroutineScope contextHolder = CoroutineHelper.createScope();
    public final CameraFragment fragment;
    public final AutoFitSurfaceView surfaceView;
    public final androidx.fragment.app.FragmentActivity activity;
    public final ImageReader.OnImageAvailableListener imageAvailableListener;
    public CameraDevice cameraDevice;
    public CameraCharacteristics cameraCharacteristics;
    /**
     * Camera id handed to CameraManager.openCamera; it starts empty and has to be set before
     * openCamera runs.
     */
    public String cameraId = "";
    // 1 is CameraCharacteristics.LENS_FACING_BACK. With that name as the initializer, Kotlin
    // 2.0.21's compiler crashed once on CameraDriver.kt's read of this field, so the number stays.
    public int facing = 1;
    public final Lazy sensorPrivateLazy = FileUtils.lazy(SensorPrivateHolder.INSTANCE);

    /**
     * Looper for camera-side callbacks: the preview reader's listener and results of the repeating
     * request set by setTorch run here.
     */
    public final HandlerThread cameraThread;
    public final Handler cameraHandler;
    /**
     * Looper for still-picture work; takePhotoListener and the still capture's captureCallback
     * both run here, off the main thread.
     */
    public final HandlerThread imageReaderThread;
    public final Handler imageReaderHandler;

    public Size previewSize;
    public Size pictureSize;
    public ImageReader previewReader;
    public ImageReader pictureReader;
    public CameraCaptureSession captureSession;

    /**
     * Holds acquired Image objects; clearImages pops and closes every entry before a new still
     * capture.
     */
    public final Stack imageStack;
    public final Handler mainHandler;
    public final RateLimiter rateLimiter;
    public final androidx.appcompat.app.MeteringHelper meteringHelper;
    public final BackgroundTask switchCameraRunnable;
    /**
     * Operator looper that startPreview posts to, so preview start never runs on the caller's
     * thread.
     */
    public final Handler cameraOperatorHandler;

    public final ImageAvailableListener takePhotoListener;
    public final FrameReleaseListener frameReleaseListener;
    public final CaptureResultCallback captureCallback;
    public final AutoStateCallback repeatingCallback;

    /**
     * Last torch state requested through setTorch; volatile so a write from one thread is seen by
     * the next caller on another.
     */
    public volatile boolean torchOn;
    public FocusResetRunnable focusResetTask;
    public Range fpsRange;
    public Range[] fpsRanges;
    public StreamConfigurationMap streamConfigMap;
    public SoftReference cachedRef;

    public CameraController(CameraFragment cameraFragment, AutoFitSurfaceView autoFitSurfaceView, androidx.fragment.app.FragmentActivity fragmentActivity, ImageAvailableListener imageAvailableListener) {
        this.fragment = cameraFragment;
        this.surfaceView = autoFitSurfaceView;
        this.activity = fragmentActivity;
        this.imageAvailableListener = imageAvailableListener;

        // Both loopers start in the constructor, so their handlers are usable as soon as the
        // controller exists.
        this.cameraThread = new HandlerThread("CameraThread");
        this.cameraThread.start();
        this.cameraHandler = new Handler(this.cameraThread.getLooper());
        this.imageReaderThread = new HandlerThread("ImageReaderThread");
        this.imageReaderThread.start();
        this.imageReaderHandler = new Handler(this.imageReaderThread.getLooper());

        // Defaults equal the non-foldable entry of resetPreviewSizes and configureViewSize until
        // one of those paths or initSurfaces replaces them.
        this.previewSize = new Size(1600, 720);
        this.pictureSize = new Size(1600, 720);

        this.imageStack = new Stack();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.rateLimiter = new RateLimiter(5, 0);
        this.meteringHelper = new androidx.appcompat.app.MeteringHelper(20, 0);
        this.switchCameraRunnable = new BackgroundTask(10, this);

        // The static counter gives each controller's operator thread its own name: the first
        // instance gets CameraOperator1, the second CameraOperator2.
        int i = cameraCount + 1;
        cameraCount = i;
        HandlerThread thread = new HandlerThread("CameraOperator" + i);
        thread.start();
        this.cameraOperatorHandler = new Handler(thread.getLooper());

        // Created once and reused: initSurfaces and every takePhoto attach this same listener to
        // the picture reader.
        this.takePhotoListener = new ImageAvailableListener(1, this);
        this.frameReleaseListener = new FrameReleaseListener();
        new AutoStateCallback(0, this);
        this.captureCallback = new CaptureResultCallback(0);
        // Receives the results of the repeating request that setTorch installs.
        this.repeatingCallback = new AutoStateCallback(1, this);
    }

    /**
     * Suspending wrapper around CameraManager.openCamera: the CameraStateCallback gets the
     * continuation, the requested facing and this controller, and camera state callbacks arrive on
     * mainHandler. An exception thrown synchronously by openCamera is logged and the continuation
     * is handed null through AgentUtils.deliver, guarded by isActive so it is not resumed twice.
     */
    public static final Object openCamera(final CameraController cameraController, CameraManager cameraManager, final int facing, final Handler mainHandler, Continuation $completion) {
        Continuation intercepted = IntrinsicsKt.intercepted($completion);
        final CancellableContinuationImpl continuation = new CancellableContinuationImpl(intercepted, 1);
        // Links the continuation to the caller's job so that cancelling the caller is observed
        // here.
        continuation.initCancellability();

        try {
            cameraManager.openCamera(cameraController.cameraId, new CameraStateCallback(continuation, facing, cameraController), mainHandler);
        } catch (Exception e) {
            VisionLog.error("CameraOperator", "Open Camera error: " + e.getMessage());
            if (continuation.isActive()) {
                AgentUtils.deliver(null, continuation);
            }
        }

        // getResult yields COROUTINE_SUSPENDED while nothing has resumed the continuation, which
        // makes the Kotlin caller suspend; if the catch path already delivered, the value comes
        // back at once.
        Object result = continuation.getResult();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return result;
    }

    /**
     * Suspending save of a captured image: JPEG bytes are decoded, rotated by the result's
     * orientation and written to a new file, and that File is delivered to the continuation.
     */
    public static final Object saveImage(CameraController cameraController, CombinedCaptureResult combinedCaptureResult, Continuation $completion) {
        Continuation intercepted = IntrinsicsKt.intercepted($completion);
        final CancellableContinuationImpl continuation = new CancellableContinuationImpl(intercepted, 1);
        continuation.initCancellability();

        int format = combinedCaptureResult.format;
        Image image = combinedCaptureResult.image;

        // Only JPEG and DEPTH_JPEG take the single-plane byte path; any other format resumes with
        // null.
        if (format == ImageFormat.JPEG || format == ImageFormat.DEPTH_JPEG) {
            // A JPEG image carries its compressed bytes in its first plane.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            try {
                // The photo goes into the app's image folder under a time-stamped JPEG name.
                File imageDir = new File(UiUtils.getAppImageDirectory());
                imageDir.mkdirs();
                File imageFile = new File(imageDir, UiUtils.generateImageName() + ".jpg");
                // Errors from decoding or writing are logged here and do not stop the file from
                // being delivered below.
                try {
                    saveRotatedJpeg(cameraController, imageFile, buffer, combinedCaptureResult.orientation);
                } catch (Exception jpegException) {
                    VisionLog.errorWithThrowable("CameraOperator", "save image error", jpegException);
                }

                VisionLog.error("CameraOperator", "out put " + imageFile.getAbsolutePath());
                AgentUtils.deliver(imageFile, continuation);
            } catch (Exception ioException) {
                VisionLog.errorWithThrowable("CameraOperator", "Unable to write JPEG image to file", ioException);
                continuation.resumeWith(ResultKt.createFailure(ioException));
            }
        } else {
            VisionLog.error("CameraOperator", "saveResult error: Unknown image format: " + image.getFormat());
            AgentUtils.deliver(null, continuation);
        }

        Object result = continuation.getResult();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return result;
    }

    /**
     * Fires a single still capture into pictureReader. Images still held or queued are closed
     * first, so the listener only sees this capture's output and the reader has free slots. With
     * no device it returns quietly; errors from request creation or capture are logged, not
     * thrown.
     */
    public static final void takePhoto(final CameraController cameraController) {
        cameraController.clearImages();
        CaptureRequest.Builder stillCaptureBuilder = null;

        try {
            CameraDevice device = cameraController.cameraDevice;
            if (device != null) {
                // With no device the method returns without capturing.
                stillCaptureBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            }
            if (stillCaptureBuilder == null) {
                return;
            }
            ImageReader reader = cameraController.pictureReader;

            if (reader != null) {
                reader.setOnImageAvailableListener(cameraController.takePhotoListener, cameraController.imageReaderHandler);
                // Flash settings are decided per capture from the current lens and the light
                // conditions at that moment.
                cameraController.applyFlashMode(stillCaptureBuilder);
                stillCaptureBuilder.addTarget(reader.getSurface());
            }

            try {
                CameraCaptureSession session = cameraController.captureSession;
                if (session != null) {
                    // capture is one-shot, so the repeating preview request keeps running
                    // afterwards; its result goes to captureCallback on the image-reader thread.
                    session.capture(stillCaptureBuilder.build(), cameraController.captureCallback, cameraController.imageReaderHandler);
                }
            } catch (Exception e) {
                VisionLog.error("CameraOperator", "takePhoto error: " + e.getMessage());
            }
        } catch (Exception e) {
            StringLogHelper.logExceptionMessage("takePhoto error: ", e, "CameraOperator");
        }
    }

    /**
     * Writes capture time, model and make into a saved JPEG's EXIF data and asks the media scanner
     * to index the file. Files whose extension is not jpg are neither tagged nor scanned. EXIF
     * failures are only logged and the scan broadcast is still sent. The orientation argument is
     * only logged.
     */
    public static final void writeExifAndScan(final CameraController cameraController, final File file, final String orientation) {
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");

        if (Intrinsics.areEqual(StringUtils.getExtension('.', name, ""), "jpg")) {
            final Map stringStringHashMap = new HashMap();
            final long currentTimeMillis = System.currentTimeMillis();
            final TimeZone timeZone = TimeZone.getDefault();
            // Subtracting the zone's raw offset and then formatting in the default zone gives UTC
            // wall time while no daylight saving applies: at 20:00 local time in UTC+8 the string
            // reads 12:00.
            final Date date = new Date(currentTimeMillis - timeZone.getRawOffset());
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            final String dateTime = simpleDateFormat.format(date);

            // The pattern holds exactly one space, so split yields the yyyy-MM-dd part and the
            // HH:mm:ss part for the two GPS tags.
            final String[] split = dateTime.split(" ");
            final String dateStamp = split[0];
            final String timeStamp = split[1];
            stringStringHashMap.put("GPSDateStamp", dateStamp);
            stringStringHashMap.put("GPSTimeStamp", timeStamp);
            stringStringHashMap.put("DateTime", dateTime);
            stringStringHashMap.put("DateTimeOriginal", dateTime);
            stringStringHashMap.put("DateTimeDigitized", dateTime);
            // Falls back through the device name properties until one is known
            String withDefault = SystemPropertiesHelper.getOrUnknown("ro.vivo.camera.watermark");
            if ("unknown".equals(withDefault)) {
                withDefault = SystemPropertiesHelper.getOrUnknown("ro.vivo.internet.name");
                if ("unknown".equals(withDefault)) {
                    withDefault = SystemPropertiesHelper.getOrUnknown("ro.vivo.market.name");
                    if ("unknown".equals(withDefault)) {
                        withDefault = SystemPropertiesHelper.getOrUnknown("ro.product.model");
                    }
                }
            }
            stringStringHashMap.put("Model", withDefault);
            stringStringHashMap.put("Make", "vivo");
            VisionLog.debug("CameraOperator", "saveOr:" + orientation);

            {
                final String absolutePath = file.getAbsolutePath();

                // Attributes are written only for a non-empty path and a non-empty map; a failed
                // open skips every attribute, and a failed save is only logged.
                if (!TextUtils.isEmpty(absolutePath)) {
                    if (!stringStringHashMap.isEmpty()) {
                        ExifInterface exifInterface = null;
                        try {
                            exifInterface = new ExifInterface(absolutePath);
                        } catch (IOException ex) {
                            VisionLog.error("ExifUtils", "setExifByPath ex: " + ex.getMessage());
                        }
                        if (exifInterface != null) {
                            for (Map.Entry entry : (Set<Map.Entry>) stringStringHashMap.entrySet()) {
                                exifInterface.setAttribute((String) entry.getKey(), (String) entry.getValue());
                            }
                            try {
                                exifInterface.saveAttributes();
                            } catch (IOException unused) {
                                VisionLog.error("ExifUtils", "setExifByPath: save error");
                            }
                        }
                    }
                }

            }
            final String absolutePath2 = file.getAbsolutePath();
            // Sent through the application context so the new file gets indexed by the media
            // store.
            final Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(new File(absolutePath2)));
            CommonApplication.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * Copies the buffer's remaining bytes, decodes them, rotates the bitmap with a matrix built
     * from n and writes it out as JPEG at quality 100. Reading consumes the buffer: its position
     * ends at the limit, so a second call on the same buffer would see zero bytes. A failed decode
     * (null bitmap) or a stream error throws to the caller, and saveImage catches and logs it.
     */
    public static final void saveRotatedJpeg(final CameraController cameraController, final File to, final ByteBuffer from, final int n) throws FileNotFoundException {
        final byte[] array = new byte[from.remaining()];
        from.get(array);
        // The matrix is built lazily by RotationMatrixProvider from n and is read once, in
        // createBitmap.
        Lazy matrixLazy = FileUtils.lazy(new RotationMatrixProvider(n, 0));

        final BitmapFactory.Options options = new BitmapFactory.Options();
        final Bitmap decodeByteArray = BitmapFactory.decodeByteArray(array, 0, array.length, options);
        // The matrix is applied over the whole decoded area with filtering on, producing a new
        // bitmap sized to the transformed bounds.
        final Bitmap bitmap = Bitmap.createBitmap(decodeByteArray, 0, 0, decodeByteArray.getWidth(), decodeByteArray.getHeight(), (Matrix) matrixLazy.getValue(), true);
        final FileOutputStream fileOutputStream = new FileOutputStream(to);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        FileUtils.closeQuietly(fileOutputStream);
        // Both bitmaps are recycled after the stream is closed, so neither may be used afterwards.
        BitmapUtils.recycleBitmap(decodeByteArray);
        BitmapUtils.recycleBitmap(bitmap);
    }

    /**
     * Frees every image this controller still holds: stack entries are popped and closed, then the
     * picture reader is drained until acquireNextImage returns null. This matters because an
     * ImageReader stops delivering once its maxImages (3 for the picture reader) are held open.
     */
    public final void clearImages() {
        while (!imageStack.isEmpty()) {
            ((Image) this.imageStack.pop()).close();
        }
        // Drains any images still queued in the picture reader
        ImageReader reader = this.pictureReader;
        Image image = reader != null ? reader.acquireNextImage() : null;

        for (; image != null; image = reader != null ? reader.acquireNextImage() : null) {
            image.close();
            // The field is read again on each pass, so if pictureReader becomes null the drain
            // stops.
            reader = this.pictureReader;
        }
    }

    /**
     * Lets frames in again before the repeating preview request is set; stopping the preview
     * refuses them under the same lock.
     */
    public final void preparePreview() {
        synchronized (ScanUtils.lock) {
            ImageBufferManager.ready = false;
        }
    }

    public final void startPreview() {
        VisionLog.debug("CameraOperator", "handlerStartPreview() ===> called");

        // The task runs later on this controller's operator thread, so startPreview returns before
        // any preview work has happened.
        CameraActionTask task = new CameraActionTask(this, 1);
        this.cameraOperatorHandler.post(task);
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.contextHolder.getCoroutineContext();
    }


    /**
     * Builds both ImageReaders from the current sizes and publishes preview geometry: PreviewState
     * gets previewSize, the surface view gets its aspect ratio, and meteringHelper gets a portrait
     * rectangle mapped through whatever cameraCharacteristics holds now. The preview reader keeps
     * up to 4 images and reports on the camera thread; the picture reader keeps up to 3 and
     * reports on the image-reader thread.
     */
    public final void initSurfaces() {
        VisionLog.info("CameraOperator", "initOutSurface:width" + previewSize.getWidth() + " height" + previewSize.getHeight());

        int orientation = PreviewState.orientation;
        Size size = previewSize;
        Intrinsics.checkNotNullParameter(size, "<set-?>");
        PreviewState.previewSize = size;

        previewReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), 35, 4);
        this.configureViewSize();

        androidx.appcompat.app.MeteringHelper helper = this.meteringHelper;
        Size currentPreviewSize = previewSize;
        CameraCharacteristics characteristics = this.cameraCharacteristics;
        Intrinsics.checkNotNullParameter(currentPreviewSize, "previewSize");
        // The short side becomes the width and the long side the height: a 1600x720 preview gives
        // Rect(0, 0, 720, 1600).
        Rect rect = new Rect(0, 0, Math.min(currentPreviewSize.getWidth(), currentPreviewSize.getHeight()), Math.max(currentPreviewSize.getWidth(), currentPreviewSize.getHeight()));
        helper.previewRect = rect;
        helper.regionMapper = new RegionMapper(characteristics, new RectF(rect));

        ImageReader previewImageReader = previewReader;
        if (previewImageReader != null) {
            Handler handler = this.cameraHandler;
            previewImageReader.setOnImageAvailableListener(imageAvailableListener, handler);
        }

        // The picture size falls back to the preview size when no stream configuration map is
        // known.
        pictureSize = previewSize;

        StreamConfigurationMap configMap = this.streamConfigMap;
        if (configMap != null) {
            View view = surfaceView;
            // Reads the view's current layout size; before the first layout pass both values are
            // 0.
            int measuredHeight = view.getMeasuredHeight();
            int width = view.getWidth();

            VisionLog.debug("CameraOperator", "initTakeReader mStreamConfigurationMap width=" + width + " height=" + measuredHeight);
            // Picks among the sizes the camera offers for format 256, matched against the view's
            // size.
            pictureSize = UiUtils.getPreviewSize(configMap.getOutputSizes(256), width, measuredHeight);
            VisionLog.debug("CameraOperator", "initTakeReader mStreamConfigurationMap mPicTureSize.width=" + pictureSize.getWidth() + " mPicTureSize.height=" + pictureSize.getHeight());
        }

        ImageReader reader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(), 256, 3);

        pictureReader = reader;

        if (reader != null) {
            Handler handler = this.imageReaderHandler;
            reader.setOnImageAvailableListener(takePhotoListener, handler);
        }

    }

    /**
     * Sets flash for a still-capture request, and only on the back lens. There the torch flash
     * mode is chosen only when all three checks below pass; in every other back-lens case auto
     * exposure is set to plain ON without auto flash.
     */
    public final void applyFlashMode(final CaptureRequest.Builder captureRequest$BuilderCompat) {
        // Flash is only handled for the back lens; otherwise the request is left alone.
        if (facing != CameraCharacteristics.LENS_FACING_BACK) {
            return;
        }

        // All three must hold: a registered sensor reporting low light still gets no torch if the
        // flash_light_switch check fails.
        if (MMKV.g().c("flash_light_switch", true) && LightSensorRegister.Companion.isLowLight() && LightSensorRegister.Companion.getSensorRegistered()) {

            if (captureRequest$BuilderCompat != null) {
                captureRequest$BuilderCompat.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
            }
        } else {
            if (captureRequest$BuilderCompat != null) {
                captureRequest$BuilderCompat.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
            }
        }

    }

    /**
     * Sets the surface view's aspect ratio by device form: square 1920x1920 on a folded foldable,
     * 2480x1100 unfolded, 1600x720 otherwise, the same table resetPreviewSizes uses for the
     * preview size.
     */
    public final void configureViewSize() {
        boolean isFoldable = UiUtils.isFoldableProduct();
        AutoFitSurfaceView sfView = surfaceView;

        if (isFoldable) {
            if (ScreenUtils.isFoldedState()) {
                sfView.setAspectRatio(1920, 1920);
            } else {
                sfView.setAspectRatio(2480, 1100);
            }
        } else {
            sfView.setAspectRatio(1600, 720);
        }

    }

    /**
     * Turns the torch on or off by replacing the repeating preview request. A call with the
     * current state returns at once. torchOn is updated before the sensor-privacy check, so when
     * that check returns early the flag still reads on and a later setTorch(true) does nothing.
     */
    public final void setTorch(final boolean torch) {
        StringLogHelper.logBoolMessageVerbose(
                StringLogHelper.buildBoolMessage("setTorch:", torch, " isTorch = "),
                this.torchOn,
                "CameraOperator"
        );

        if (this.torchOn == torch) {
            return;
        }

        this.torchOn = torch;

        // When the sensor-privacy option is supported and stealth mode is on, turning the torch on
        // stops here without sending any request.
        if (torch && ((Boolean) sensorPrivateLazy.getValue()).booleanValue() && UiUtils.isStealthModeEnabled()) {
            VisionLog.debug("CameraOperator", "support SensorPrivate and enable SensorPrivate");
            return;
        }

        try {
            CameraDevice cameraDevice = this.cameraDevice;
            CaptureRequest.Builder captureRequestBuilder = null;

            if (cameraDevice != null) {
                // The request replaces the repeating preview on both surfaces.
                captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            }

            // Front-lens requests get no flash or exposure override; on the back lens, turning the
            // torch off sets AE to ON_AUTO_FLASH, unlike applyFlashMode, which uses plain ON.
            if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                if (torch && MMKV.g().c("flash_light_switch", true)) {
                    if (captureRequestBuilder != null) {
                        captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
                    }
                } else {
                    if (captureRequestBuilder != null) {
                        captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH);
                    }
                }
            }

            // 添加目标Surface
            if (captureRequestBuilder != null) {
                captureRequestBuilder.addTarget(surfaceView.getHolder().getSurface());
            }

            ImageReader previewReader = this.previewReader;
            if (previewReader != null && captureRequestBuilder != null) {
                captureRequestBuilder.addTarget(previewReader.getSurface());
            }

            // 构建并处理CaptureRequest
            CaptureRequest request = null;
            if (captureRequestBuilder != null) {
                request = captureRequestBuilder.build();
            }

            if (request != null) {
                CameraCaptureSession session = this.captureSession;
                if (session != null) {
                    // Results go to repeatingCallback on the camera thread; this replaces any
                    // repeating request in place, including one set by a FocusResetRunnable.
                    session.setRepeatingRequest(request, this.repeatingCallback, this.cameraHandler);
                }
            }

        } catch (Exception e) {
            StringLogHelper.logExceptionMessage("setTorch error: ", e, "CameraOperator");
        }
    }

    public final void switchCamera() {
        VisionLog.debug("CameraOperator", "switchCamera: ");

        // Debounced: each call drops the pending run and schedules a new one 300 ms out, so calls
        // at 0, 100 and 200 ms give a single switch at 500 ms.
        this.mainHandler.removeCallbacks(this.switchCameraRunnable);
        this.mainHandler.postDelayed(this.switchCameraRunnable, 300L);
    }

    /**
     * Resets both sizes to the device-form default, with preview and picture sharing one Size
     * object; initSurfaces may later replace pictureSize with a size picked from the camera's
     * stream map.
     */
    public final void resetPreviewSizes() {
        boolean isFoldable = UiUtils.isFoldableProduct();

        if (isFoldable) {
            if (ScreenUtils.isFoldedState()) {
                Size foldedSize = new Size(1920, 1920);
                previewSize = foldedSize;
                pictureSize = foldedSize;
            } else {
                Size defaultSize = new Size(2480, 1100);
                previewSize = defaultSize;
                pictureSize = defaultSize;
            }
        } else {
            Size standardSize = new Size(1600, 720);
            previewSize = standardSize;
            pictureSize = standardSize;
        }
    }
}

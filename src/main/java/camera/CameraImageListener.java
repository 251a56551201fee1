/*
 * Handles frames from the camera's image readers in one of two modes. Mode 0 hands a captured
 * still to the controller's ImageSaver on the background handler. Any other mode copies a preview
 * frame into the controller's reusable byte buffer for analysis. The controller's busy flag allows
 * one analysis at a time: frames are dropped while it is set, this code clears it on a copy
 * failure, and otherwise FrameDispatchTask clears it on the main thread after the frame callback.
 * Both analysis paths also step the controller's fpsRange counter, which can notify the light
 * sensor helper while the counter is zero.
 */
package camera;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Pair;


import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import app.io.FileUtils;
import app.resources.ResUtils;
import app.thread.MainThreadPoster;
import app.ui.RateLimiter;
import app.util.ScanUtils;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;

public final class CameraImageListener implements ImageReader.OnImageAvailableListener {
    /**
     * 0 selects the still-capture path; every other value selects analysis.
     */
    public final int mode;
    public final CameraController owner;

    public CameraImageListener(CameraController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        boolean decoded;
        byte[] frameBytes;
        int listenerMode = mode;
        CameraController cameraConfig = owner;
        switch (listenerMode) {
            case 0:
                Intrinsics.checkParameterIsNotNull(cameraConfig, "this$0");
                // acquireNextImage takes the oldest pending image, so no still is skipped.
                Image takeImage = imageReader != null ? imageReader.acquireNextImage() : null;
                if (takeImage != null) {
                    Handler handler = cameraConfig.backgroundHandler;
                    if (handler != null) {
                        // The one shared ImageSaver is given the image and run on the background
                        // thread; without a handler the image is closed at once, so the reader
                        // gets its buffer back.
                        handler.post(() -> {
                            ImageSaver saver = cameraConfig.imageSaver;
                            saver.image = takeImage;
                            saver.run();
                        });
                        return;
                    } else {
                        FileUtils.closeImage(takeImage);
                        return;
                    }
                } else {
                    return;
                }
            default:
                Intrinsics.checkParameterIsNotNull(cameraConfig, "this$0");
                // acquireLatestImage drops older queued frames, so analysis always works on the
                // newest one.
                Image acquiredImage = imageReader.acquireLatestImage();
                if (acquiredImage == null) {
                    VisionLog.verboseIfEnabled("CameraController", "frame is not arrive");
                } else {
                    AtomicBoolean analyze = cameraConfig.busy;
                    // If another frame is still being analyzed, this one only steps the counter
                    // and is closed. At count 0 the Y plane is read and the count is left
                    // unchanged. From 1 to limit-1 the count increments, and at limit or above it
                    // resets to 0; e.g. with limit 3 the count goes 1, 2, 3, 0.
                    if (!analyze.compareAndSet(false, true)) {
                        RateLimiter fpsController = cameraConfig.fpsRange;
                        int frameCount = fpsController.count;
                        if (frameCount == 0) {
                            if (ScanUtils.readYPlane(acquiredImage) != null) {
                                ResUtils.notifyLightSensor();
                            }
                        } else if (frameCount >= fpsController.limit) {
                            fpsController.count = 0;
                        } else {
                            fpsController.count = frameCount + 1;
                        }
                        VisionLog.verboseIfEnabled("CameraController", "mAnalyzeAvailableListener analyze is running");
                        FileUtils.closeImage(acquiredImage);
                        return;
                    }
                    int imageWidth = acquiredImage.getWidth();
                    int imageHeight = acquiredImage.getHeight();
                    // The buffer size comes from the format's bits per pixel; a 640x480 frame at
                    // 12 bits per pixel gives 640*480*12/8 = 460800 bytes.
                    int size = ((imageHeight * imageWidth) * ImageFormat.getBitsPerPixel(acquiredImage.getFormat())) / 8;
                    // The shared imageBytes buffer is reused across frames and reallocated only
                    // when the size changes; the swap is synchronized on the controller.
                    synchronized (cameraConfig) {
                        frameBytes = cameraConfig.imageBytes;
                        if (frameBytes == null) {
                            frameBytes = new byte[size];
                            cameraConfig.imageBytes = frameBytes;
                        } else if (frameBytes.length != size) {
                            frameBytes = new byte[size];
                            cameraConfig.imageBytes = frameBytes;
                        }
                    }
                    VisionLog.debug("ScanUtils", "parse data: decodeNv21");
                    // Copy the Y plane followed by the interleaved chroma plane into the frame buffer.
                    Image.Plane[] planes = acquiredImage.getPlanes();
                    ByteBuffer yBuffer = planes[0].getBuffer();
                    ByteBuffer uBuffer = planes[1].getBuffer();
                    ByteBuffer vBuffer = planes[2].getBuffer();
                    // Both strides are read from the third plane and applied to the Y and chroma
                    // copies.
                    int pixelStride = planes[2].getPixelStride();
                    int rowStride = planes[2].getRowStride();
                    int planeWidth = acquiredImage.getWidth();
                    int planeHeight = acquiredImage.getHeight();
                    int yRemaining = yBuffer.remaining();
                    int uRemaining = uBuffer.remaining();
                    int vRemaining = vBuffer.remaining();
                    byte[] yBytes = new byte[yRemaining];
                    byte[] uBytes = new byte[uRemaining];
                    byte[] vBytes = new byte[vRemaining];
                    yBuffer.get(yBytes);
                    uBuffer.get(uBytes);
                    vBuffer.get(vBytes);
                    boolean copied = true;
                    // In this branch Y is copied as one block of rowStride*height bytes, and V as
                    // a block one byte short of half that size.
                    if (pixelStride == planeWidth) {
                        int planeSize = rowStride * planeHeight;
                        System.arraycopy(yBytes, 0, frameBytes, 0, planeSize);
                        System.arraycopy(vBytes, 0, frameBytes, planeSize, planeSize / 2 - 1);
                    } else {
                        // Otherwise rows are copied one by one, which drops row padding. Each Y
                        // row takes planeWidth bytes from offset rowStride*row, and each even row
                        // also copies a chroma row from half that offset. On the next-to-last row
                        // the chroma copy is one byte shorter, so it ends exactly at vuCopy's size
                        // of planeSize/2 - 1.
                        int planeSize = planeWidth * planeHeight;
                        byte[] yCopy = new byte[planeSize];
                        byte[] vuCopy = new byte[planeSize / 2 - 1];
                        try {
                            for (int row = 0; row < planeHeight; row++) {
                                int srcOffset = rowStride * row;
                                int dstOffset = planeWidth * row;
                                System.arraycopy(yBytes, srcOffset, yCopy, dstOffset, planeWidth);
                                if (row % 2 == 0) {
                                    if (row == planeHeight - 2) {
                                        System.arraycopy(vBytes, srcOffset / 2, vuCopy, dstOffset / 2, planeWidth - 1);
                                    } else {
                                        System.arraycopy(vBytes, srcOffset / 2, vuCopy, dstOffset / 2, planeWidth);
                                    }
                                }
                            }
                            System.arraycopy(yCopy, 0, frameBytes, 0, planeSize);
                            System.arraycopy(vuCopy, 0, frameBytes, planeSize, planeSize / 2 - 1);
                        } catch (Exception e) {
                            VisionLog.error("ScanUtils", e.getMessage());
                            copied = false;
                        }
                    }
                    VisionLog.debug("ScanUtils", "parse data: decodeNv21 finish...");
                    Pair pair;
                    if (copied) {
                        // The pair carries yBytes, the raw Y plane, while the analysis data itself
                        // stays in frameBytes.
                        pair = new Pair<>(Boolean.TRUE, yBytes);
                    } else {
                        pair = new Pair<>(Boolean.FALSE, null);
                    }
                    // The counter logic is the same as for dropped frames; at zero the light
                    // sensor helper is notified whenever the copy succeeded, since yBytes is then
                    // present.
                    RateLimiter fpsController = cameraConfig.fpsRange;
                    int frameCount = fpsController.count;
                    if (frameCount == 0) {
                        if (((byte[]) pair.second) != null) {
                            ResUtils.notifyLightSensor();
                        }
                    } else if (frameCount >= fpsController.limit) {
                        fpsController.count = 0;
                    } else {
                        fpsController.count = frameCount + 1;
                    }
                    decoded = ((Boolean) pair.first).booleanValue();
                    if (!decoded) {
                        VisionLog.debug("CameraController", "mAnalyzeAvailableListener parseData: decode fail");
                        // On failure busy is cleared here so later frames can be analyzed.
                        analyze.set(false);
                        FileUtils.closeImage(acquiredImage);
                        return;
                    }
                    int imageWidth2 = acquiredImage.getWidth();
                    int imageHeight2 = acquiredImage.getHeight();
                    // On success busy stays set, so no later frame rewrites frameBytes before
                    // FrameDispatchTask delivers it on the main thread and clears the flag; the
                    // image can be closed now because its data is already copied.
                    MainThreadPoster.post(new FrameDispatchTask(frameBytes, cameraConfig, imageWidth2, imageHeight2)::invoke);
                    FileUtils.closeImage(acquiredImage);
                }
                return;
        }
    }
}

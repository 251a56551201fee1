/*
 * Handles new images from an ImageReader in one of two ways chosen by kind. Kind 0 serves a frame
 * proxy: the latest preview image, where its limiters allow, is used for light detection and then
 * handed to a pending one-shot request or to the buffer callback, and is closed afterwards. Any
 * other kind serves a camera controller taking a photo: the next image is pushed onto its stack, a
 * save task is launched with a rotation chosen by lens facing, and the listener is removed from
 * the picture reader.
 */
package app.camera2;

import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;
import android.media.ImageReader;

import kotlin.jvm.internal.Intrinsics;
import collections.CollectionUtils;
import coroutines.CoroutineLauncher;
import frames.FrameRequest;
import app.io.FileUtils;
import app.resources.ResUtils;
import app.util.ImageBufferManager;
import app.util.ScanUtils;
import app.util.VisionLog;

import java.util.Stack;

public final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    /**
     * 0 selects the frame-proxy branch and any other value the controller branch; target must be
     * of the matching type or the cast fails.
     */
    public final int kind;
    public final Object target;

    public ImageAvailableListener(final int kind, final Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override // android.media.ImageReader.OnImageAvailableListener
    public final void onImageAvailable(final ImageReader imageReader) {
        switch (this.kind) {
            case 0: {
                final CameraFrameProxy cameraFrameProxy = (CameraFrameProxy)this.target;
                Intrinsics.checkNotNullParameter(cameraFrameProxy, "this$0");
                final ImageBufferManager imageBufferManager = ImageBufferManager.INSTANCE;
                // While the buffer manager reports ready, the frame is skipped without acquiring
                // an image.
                if (ImageBufferManager.ready) {
                    VisionLog.debug("CameraFrameProxy", "cant preview");
                    return;
                }
                // acquireLatestImage drops older queued images and returns null when none is
                // waiting.
                final Image acquireLatestImage = imageReader.acquireLatestImage();
                // The null check comes first, so a limiter permit is never requested for a missing
                // image.
                if (acquireLatestImage != null && cameraFrameProxy.primaryLimiter.tryAcquire(true)) {
                    VisionLog.debug("CameraFrameProxy", "start light detect");
                    // A second check skips light detection if ready became set after the first
                    // check.
                    if (ImageBufferManager.ready) {
                        VisionLog.debug("CameraFrameProxy", "lightDetect: has stop preview");
                    }
                    else {
                        // Reading the Y plane is done under the scan lock, and the light sensor is
                        // notified only when that read returns data.
                        synchronized (ScanUtils.lock) {
                            if (ScanUtils.readYPlane(acquireLatestImage) != null) {
                                ResUtils.notifyLightSensor();
                            }
                        }
                    }
                }
                // Unlike the first gate, the limiter is tried before the null check; a null image
                // and a refused permit both end in the else branch.
                if (cameraFrameProxy.secondaryLimiter.tryAcquire(true) && acquireLatestImage != null) {
                    // In GET mode a frame goes to a one-shot request, which is taken before the
                    // send (the consumer may ask for the next frame while it runs) and put back
                    // if the send fails. Otherwise every frame goes to the buffer callback.
                    if (cameraFrameProxy.strategy == FragmentRegistry.STRATEGY_MODE_GET) {
                        synchronized (cameraFrameProxy.lock) {
                            final FrameRequest frameCallback = cameraFrameProxy.frameCallback;
                            if (frameCallback != null) {
                                cameraFrameProxy.frameCallback = null;
                                final boolean b = cameraFrameProxy.processFrame(acquireLatestImage, frameCallback);
                                VisionLog.verbose("CameraFrameProxy", "sendSuccess: " + b);
                                if (!b) {
                                    cameraFrameProxy.frameCallback = frameCallback;
                                }
                            }
                        }
                    }
                    else {
                        // The buffer callback gets every permitted frame, and its result is
                        // ignored.
                        cameraFrameProxy.processFrame(acquireLatestImage, cameraFrameProxy.bufferCallback);
                    }
                    // The image is closed as soon as processFrame returns, so processing must be
                    // done with it within that call.
                    FileUtils.closeImage(acquireLatestImage);
                }
                else {
                    VisionLog.warn("CameraFrameProxy", "frame is not arrive");
                    // For a null image this hands null to closeImage.
                    FileUtils.closeImage(acquireLatestImage);
                }
                return;
            }
            default: {
                final CameraController cameraOperator = (CameraController)this.target;
                Intrinsics.checkNotNullParameter(cameraOperator, "this$0");
                // A null reader returns before the stack is touched.
                if (imageReader == null) {
                    return;
                }
                final Stack imageStack = cameraOperator.imageStack;
                // With three or more images already held, the new image is not acquired, which
                // keeps the stack bounded.
                if (imageStack.size() >= 3) {
                    VisionLog.debug("CameraOperator", "onImageAvailable error: image stack size larger than IMAGE_BUFFER_SIZE.");
                    return;
                }
                final Image image = imageReader.acquireNextImage();
                VisionLog.debug("CameraOperator", "onImageAvailable image.width=" + image.getWidth() + " image.height=" + image.getHeight());
                imageStack.push(image);
                // The front lens uses 270 degrees and any other uses 90 before the rotation mapping.
                final boolean front = cameraOperator.facing == CameraCharacteristics.LENS_FACING_FRONT;
                int sensorDegrees;
                if (front) {
                    sensorDegrees = 270;
                }
                else {
                    sensorDegrees = 90;
                }
                // A front lens passes 270 and true here; any other lens passes 90 and false.
                final int rotation = CollectionUtils.rotationFor(sensorDegrees, front);
                VisionLog.debug("CameraOperator", "rotation: " + sensorDegrees + " onCaptureCompleted: " + rotation);
                final ImageReader pictureReader = cameraOperator.pictureReader;
                if (pictureReader != null) {
                    if (!imageStack.isEmpty()) {
                        // The save runs in a coroutine launched on the controller and gets the
                        // rotation computed above and the reader.
                        CoroutineLauncher.launch(cameraOperator, null, new PhotoSaver(cameraOperator, rotation, pictureReader, null), 3);
                    }
                    else {
                        VisionLog.info("CameraOperator", "savePicture error: image stack is empty.");
                    }
                }
                // The reader is read again and its listener cleared, whether or not a save was
                // launched, so later images are not handled until a listener is set anew.
                final ImageReader l2 = cameraOperator.pictureReader;
                if (l2 != null) {
                    l2.setOnImageAvailableListener(null, null);
                }
                return;
            }
        }
    }
}

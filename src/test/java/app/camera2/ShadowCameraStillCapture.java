package app.camera2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.os.Handler;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Collection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowImageReader;

/**
 * Stand-in for the camera sensor's still capture. Robolectric's capture session takes a request
 * and sends nothing; here a capture puts one frame, the scene the test puts before the camera, into
 * each image reader the request targets, and that reader hands it out as a JPEG image, as the
 * camera's JPEG stream does. Used with {@link JpegImage}.
 */
@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
public class ShadowCameraStillCapture extends ShadowCameraCaptureSessionImpl {
    /** What the camera sees. */
    public static Bitmap scene;

    @Implementation
    @Override
    protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler)
            throws android.hardware.camera2.CameraAccessException {
        try {
            @SuppressWarnings("unchecked")
            Collection<Surface> targets = (Collection<Surface>) CaptureRequest.class.getMethod("getTargets").invoke(request);
            for (Surface target : targets) {
                // An image reader's surface (the photo reader): one frame is queued on it.
                if (target.getClass().getEnclosingClass() == ShadowImageReader.class) {
                    Canvas canvas = target.lockCanvas(null);
                    target.unlockCanvasAndPost(canvas);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return super.capture(request, callback, handler);
    }

    /** The reader's image of a still frame: the scene, JPEG-encoded, in one plane. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class JpegImage extends ShadowImageReader.ShadowSurfaceImage {
        @Implementation
        protected Image.Plane[] getPlanes() {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            scene.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
            ByteBuffer bytes = ByteBuffer.wrap(jpeg.toByteArray());
            return new Image.Plane[] {new Image.Plane() {
                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return bytes;
                }
            }};
        }
    }
}

package app.camera2;

import android.graphics.Bitmap;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.os.Handler;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Collection;

import android.media.ImageReader;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stand-in for the camera sensor's still capture. Robolectric's capture session takes a request
 * and sends nothing; here a capture puts one frame, the scene the test puts before the camera, into
 * each image reader the request targets, and that reader hands it out as a JPEG image, as the
 * camera's JPEG stream does. Used with {@link JpegReader}, under native graphics.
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
                JpegReader.capture(target);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return super.capture(request, callback, handler);
    }

    /** The scene JPEG-encoded, in one plane. */
    static Image.Plane[] jpegPlanes() {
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

    /**
     * With native graphics: the JPEG reader (format 256) a still capture targets gets the scene as
     * its next image and its listener is told, as the camera's JPEG stream does; the native reader
     * can't be drawn on in that format.
     */
    @Implements(value = ImageReader.class, callNativeMethodsByDefault = true)
    public static class JpegReader extends ShadowNativeImageReader {
        private static final Set<JpegReader> readers = Collections.newSetFromMap(new WeakHashMap<>());
        @RealObject ImageReader reader;
        private ImageReader.OnImageAvailableListener listener;
        private Handler handler;
        private int pending;

        static void capture(Surface target) {
            for (JpegReader shadow : readers.toArray(new JpegReader[0])) {
                if (shadow.reader.getImageFormat() == 256 && shadow.reader.getSurface() == target && shadow.listener != null) {
                    shadow.pending++;
                    ShadowPreviewFrames.tell(shadow.reader, shadow.listener, shadow.handler);
                }
            }
        }

        @Implementation
        protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
            readers.add(this);
            reflector(ReaderDirect.class, reader).setOnImageAvailableListener(listener, handler);
        }

        @Implementation
        protected Image acquireNextImage() {
            if (reader.getImageFormat() != 256) {
                return reflector(ReaderDirect.class, reader).acquireNextImage();
            }
            // The host reader always hands out a buffer; the camera's JPEG stream has none
            // until a still is captured.
            if (pending == 0) {
                return null;
            }
            pending--;
            Image.Plane[] planes = jpegPlanes();
            return new Image() {
                @Override public int getFormat() { return 256; }
                @Override public int getWidth() { return scene.getWidth(); }
                @Override public int getHeight() { return scene.getHeight(); }
                @Override public long getTimestamp() { return 0; }
                @Override public int getTransform() { return 0; }
                @Override public int getScalingMode() { return 0; }
                @Override public Image.Plane[] getPlanes() { return planes; }
                @Override public void close() { }
            };
        }

        @ForType(ImageReader.class)
        interface ReaderDirect {
            @Direct
            void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler);

            @Direct
            Image acquireNextImage();
        }
    }
}

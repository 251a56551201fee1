package app.camera2;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the camera sensor's preview stream. Robolectric's capture session runs no repeating
 * request, so no preview frame ever reaches a reader; here each {@link #deliver} puts the scene
 * before the camera into every YUV_420_888 reader that has a listener (the preview reader), as the
 * sensor does: the scene sampled to the reader's size, in three planes (Y, then V and U
 * interleaved with pixel stride 2, as a camera's NV21 buffer gives them), and the reader's listener
 * is told on its handler. Other readers (the still reader) keep Robolectric's behaviour.
 */
@Implements(ImageReader.class)
public class ShadowPreviewFrames extends ShadowImageReader {
    private static final Set<ShadowPreviewFrames> readers = Collections.newSetFromMap(new WeakHashMap<>());

    @RealObject ImageReader reader;
    private ImageReader.OnImageAvailableListener listener;
    private Handler handler;
    private volatile Image pending;

    /** One preview frame of the scene to every preview reader. */
    public static void deliver(Bitmap scene) {
        ShadowPreviewFrames[] all;
        synchronized (readers) {
            all = readers.toArray(new ShadowPreviewFrames[0]);
        }
        for (ShadowPreviewFrames shadow : all) {
            if (shadow.reader.getImageFormat() != ImageFormat.YUV_420_888 || shadow.listener == null) {
                continue;
            }
            shadow.pending = yuvImage(scene, shadow.reader.getWidth(), shadow.reader.getHeight());
            tell(shadow.reader, shadow.listener, shadow.handler);
        }
    }

    /** Tells the reader's listener that an image is there, on its handler if it gave one. */
    static void tell(ImageReader reader, ImageReader.OnImageAvailableListener listener, Handler handler) {
        Runnable tell = () -> listener.onImageAvailable(reader);
        if (handler != null) {
            handler.post(tell);
        } else {
            tell.run();
        }
    }

    private static Image yuvImage(Bitmap scene, int width, int height) {
        int sizeY = width * height;
        byte[] nv21 = new byte[sizeY + sizeY / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = scene.getPixel(x * scene.getWidth() / width, y * scene.getHeight() / height);
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                nv21[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int vu = sizeY + (y / 2) * width + x;
                    nv21[vu] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[vu + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        Image.Plane[] planes = {
            plane(ByteBuffer.wrap(nv21, 0, sizeY).slice(), width, 1),
            plane(ByteBuffer.wrap(nv21, sizeY + 1, sizeY / 2 - 1).slice(), width, 2),
            plane(ByteBuffer.wrap(nv21, sizeY, sizeY / 2 - 1).slice(), width, 2),
        };
        return new Image() {
            @Override public int getFormat() { return ImageFormat.YUV_420_888; }
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Image.Plane[] getPlanes() { return planes; }
            @Override public void close() { }
        };
    }

    private static Image.Plane plane(ByteBuffer buffer, int rowStride, int pixelStride) {
        return new Image.Plane() {
            @Override
            public int getRowStride() {
                return rowStride;
            }

            @Override
            public int getPixelStride() {
                return pixelStride;
            }

            @Override
            public ByteBuffer getBuffer() {
                return buffer;
            }
        };
    }

    @Implementation
    protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
        synchronized (readers) {
            readers.add(this);
        }
        reflector(ReaderDirect.class, reader).setOnImageAvailableListener(listener, handler);
    }

    @Implementation
    protected Image acquireLatestImage() {
        Image frame = pending;
        if (frame == null) {
            return reflector(ReaderDirect.class, reader).acquireLatestImage();
        }
        pending = null;
        return frame;
    }

    @ForType(ImageReader.class)
    interface ReaderDirect {
        @Direct
        void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler);

        @Direct
        Image acquireLatestImage();
    }
}

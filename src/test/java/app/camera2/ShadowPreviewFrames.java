/*
 * Robolectric shadow of ImageReader that feeds readers the camera's frames. A reader joins the
 * static weak set when it gets a listener. Each frame call finds the reader whose surface a
 * request targets, then stores a YUV image for a preview reader or counts a pending still for a
 * JPEG reader. It then posts onImageAvailable to the reader's handler, and acquireLatestImage or
 * acquireNextImage hands out what was stored. The rotation and the NV21 buffer are cached per
 * scene, since the same bitmap arrives many times a second.
 */
package app.camera2;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;

import app.util.BitmapUtils;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the camera's image streams, the readers' side of {@link ShadowCameraStillCapture}:
 * a reader that a capture session's request targets gets the scene before the camera as its next
 * image and its listener is told on its handler, as the camera's streams do. A YUV_420_888 reader
 * (the preview's) gets the scene sampled to its size in three planes (Y, then V and U interleaved
 * with pixel stride 2, as a camera's NV21 buffer gives them); a JPEG reader (the still's) gets the
 * scene JPEG-encoded in one plane. The scene is what the user sees holding the phone upright; the
 * back sensor, mounted at 90° as a phone's is, sees it turned a quarter counter-clockwise, and so
 * the frames hold it (the program turns them a quarter clockwise). Until a frame comes, a reader
 * has no image, as the camera's streams have none. Under native graphics (the start's): the host's
 * reader makes the surfaces a session takes, but can't be drawn on in these formats.
 */
@Implements(value = ImageReader.class, callNativeMethodsByDefault = true)
public class ShadowPreviewFrames extends ShadowNativeImageReader {
    /**
     * Weakly held, so a reader the program dropped leaves the set; every access locks the set
     * because the sensor thread and the capture callers both use it.
     */
    private static final Set<ShadowPreviewFrames> readers = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Cache of the last NV21 conversion: the rotated bitmap, the width and the buffer made from
     * them.
     */
    private static Bitmap lastScene;
    private static int lastWidth;
    private static byte[] lastNv21;
    /**
     * Cache of the last rotation, keyed by the identity of the scene bitmap.
     */
    private static Bitmap lastSeen;
    private static Bitmap lastSensed;

    @RealObject ImageReader reader;
    private ImageReader.OnImageAvailableListener listener;
    private Handler handler;
    /**
     * The one preview image waiting; a newer frame replaces one not yet taken.
     */
    private volatile Image pending;
    /**
     * Stills captured but not yet acquired; guarded by this shadow's lock.
     */
    private int stills;

    /** Puts the scene before the camera; the camera's session sends it on as its frames. */
    public static void deliver(Bitmap scene) {
        ShadowCameraStillCapture.scene = scene;
    }

    /**
     * One frame of the scene into the reader whose surface is the target, if it has a listener;
     * false once the reader's handler no longer runs (its camera thread ended).
     */
    static boolean frame(Surface target, Bitmap scene, boolean still) {
        ShadowPreviewFrames[] all;
        synchronized (readers) {
            // Copied under the lock so the listener calls below run without holding it.
            all = readers.toArray(new ShadowPreviewFrames[0]);
        }
        for (ShadowPreviewFrames shadow : all) {
            int format = shadow.reader.getImageFormat();
            // A reader matches by surface identity, a set listener and the format the frame kind
            // needs: JPEG for stills, YUV_420_888 for preview.
            if (shadow.listener == null || shadow.reader.getSurface() != target
                    || format != (still ? ImageFormat.JPEG : ImageFormat.YUV_420_888)) {
                continue;
            }
            if (still) {
                synchronized (shadow) {
                    shadow.stills++;
                }
            } else {
                // Built on the sender's thread, so the listener later finds it ready.
                shadow.pending = yuvImage(scene, shadow.reader.getWidth(), shadow.reader.getHeight());
            }
            // Only the first matching reader gets the frame.
            return tell(shadow.reader, shadow.listener, shadow.handler);
        }
        // Finding no matching reader is not an error; the sensor keeps running.
        return true;
    }

    /** Tells the reader's listener that an image is there, on its handler if it gave one. */
    static boolean tell(ImageReader reader, ImageReader.OnImageAvailableListener listener, Handler handler) {
        Runnable tell = () -> listener.onImageAvailable(reader);
        if (handler != null) {
            // Handler.post returns false once its looper is quitting, which is what ends the
            // sensor loop.
            return handler.post(tell);
        }
        // With no handler the listener runs on the calling thread, the sensor's or the capture's.
        tell.run();
        return true;
    }

    /** The scene as the back sensor sees it, turned a quarter counter-clockwise (270 degrees), once per scene. */
    private static synchronized Bitmap sensed(Bitmap scene) {
        if (scene != lastSeen) {
            // A quarter turn swaps the sides: a 64×48 scene becomes 48 wide and 64 high.
            lastSensed = BitmapUtils.rotateBitmap(scene, 270);
            lastSeen = scene;
        }
        return lastSensed;
    }

    /** The scene as the sensor's NV21 buffer at the size, sampled once per scene. */
    private static synchronized byte[] nv21(Bitmap seen, int width, int height) {
        Bitmap scene = sensed(seen);
        // With the width equal, the buffer length width*height*3/2 stands in for the height, so a
        // new reader size or scene rebuilds the buffer; lastNv21 is only read after lastScene
        // matched, when a buffer exists.
        if (scene == lastScene && width == lastWidth && lastNv21.length == width * height * 3 / 2) {
            return lastNv21;
        }
        int[] pixels = new int[scene.getWidth() * scene.getHeight()];
        scene.getPixels(pixels, 0, scene.getWidth(), 0, 0, scene.getWidth(), scene.getHeight());
        int sizeY = width * height;
        byte[] nv21 = new byte[sizeY + sizeY / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Nearest-sample scaling: for a 48×64 rotated scene and a 96×128 reader, pixel
                // x=10, y=20 reads source column 10*48/96=5 and row 20*64/128=10.
                int c = pixels[(y * scene.getHeight() / height) * scene.getWidth() + x * scene.getWidth() / width];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                // Integer BT.601 conversion; pure red (255,0,0) gives Y 82, V 240, U 90.
                nv21[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma is taken once per 2×2 block, from its top-left pixel.
                if ((x & 1) == 0 && (y & 1) == 0) {
                    // V then U interleaved after the Y plane: in a 4×4 frame sizeY is 16, and
                    // pixel (2,2) writes V at 16+1*4+2=22 and U at 23.
                    int vu = sizeY + (y / 2) * width + x;
                    nv21[vu] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[vu + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        lastScene = scene;
        lastWidth = width;
        lastNv21 = nv21;
        return nv21;
    }

    private static Image yuvImage(Bitmap scene, int width, int height) {
        byte[] nv21 = nv21(scene, width, height);
        int sizeY = width * height;
        // Planes come in Y, U, V order. Y is all sizeY bytes at stride 1. U starts one byte into
        // the VU block and V at its start, both with pixel stride 2 over the same bytes. Each is
        // one byte short of the block so the shifted U view stays inside the array, and slice()
        // makes each view start at index 0.
        return image(ImageFormat.YUV_420_888, width, height,
                plane(ByteBuffer.wrap(nv21, 0, sizeY).slice(), width, 1),
                plane(ByteBuffer.wrap(nv21, sizeY + 1, sizeY / 2 - 1).slice(), width, 2),
                plane(ByteBuffer.wrap(nv21, sizeY, sizeY / 2 - 1).slice(), width, 2));
    }

    private static Image jpegImage(Bitmap seen) {
        Bitmap scene = sensed(seen);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // Quality 100; the image's size is the rotated bitmap's, not the reader's.
        scene.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        // A JPEG plane has no row or pixel stride, so both are 0.
        return image(ImageFormat.JPEG, scene.getWidth(), scene.getHeight(), plane(ByteBuffer.wrap(jpeg.toByteArray()), 0, 0));
    }

    private static Image image(int format, int width, int height, Image.Plane... planes) {
        // A minimal Image: timestamp and transform are 0 and close does nothing, so the plane
        // buffers stay usable after the program closes it.
        return new Image() {
            @Override public int getFormat() { return format; }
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
            // Joining the set here is what makes a reader eligible for frames.
            readers.add(this);
        }
        // Also runs the real ImageReader method, bypassing this shadow, so the reader's own
        // listener setup still happens.
        reflector(ReaderDirect.class, reader).setOnImageAvailableListener(listener, handler);
    }

    @Implementation
    protected Image acquireLatestImage() {
        Image frame = pending;
        // Cleared on take, so each frame is handed out once and a second call before the next
        // frame returns null.
        pending = null;
        return frame;
    }

    @Implementation
    protected Image acquireNextImage() {
        // Preview readers share acquireLatestImage's single slot.
        if (reader.getImageFormat() != ImageFormat.JPEG) {
            return acquireLatestImage();
        }
        synchronized (this) {
            // No still pending gives null.
            if (stills == 0) {
                return null;
            }
            stills--;
        }
        // Encodes the scene current at acquisition, not the one seen at capture time.
        return jpegImage(ShadowCameraStillCapture.scene);
    }

    @ForType(ImageReader.class)
    interface ReaderDirect {
        @Direct
        void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler);
    }
}

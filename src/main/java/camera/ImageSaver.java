/*
 * Writes one JPEG Image to a content Uri: run copies the first plane's bytes, decodes them to a
 * Bitmap, applies a matrix built from rotation and a mirror flag, compresses at quality 100 to
 * outputUri, then closes the image and stream and runs callback.
 */
package camera;

import app.ui.AppContext;
import app.util.VisionLog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;
import android.net.Uri;

import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class ImageSaver implements Runnable {

    /**
     * The image to save.
     */
    public Image image = null;
    /**
     * 拍照后图片存储的Uri
     */
    public final Uri outputUri;

    /**
     * 自拍或后置
     */
    public int facing;

    /**
     * JPEG图片的方向
     */
    public int rotation;

    /**
     * 图片保存回调
     */
    public final Runnable callback;

    /**
     * Defaults to the back lens and 90 degrees until the caller sets facing and rotation.
     */
    public ImageSaver(Uri outputUri, Runnable callback) {
        this.outputUri = outputUri;
        this.facing = CameraCharacteristics.LENS_FACING_BACK;
        this.rotation = 90;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (image == null) {
            VisionLog.debug("ImageSaver", "ImageSaver image is null");
            return;
        }
        // A JPEG Image keeps all its data in the first plane.
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        OutputStream outputStream = null;
        try {
            // 0 is LENS_FACING_FRONT, so only front-lens shots pass true as the mirror flag.
            boolean isMirror = this.facing == 0;
            int orientation = imaging.CollectionUtils.orientationFor(rotation, isMirror);
            Matrix matrix = imaging.CollectionUtils.matrixFor(orientation);
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            Bitmap newBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // With a null outputUri the bitmap is built but nothing is written.
            if (outputUri != null) {
                outputStream = AppContext.getApplication().getContentResolver().openOutputStream(outputUri);
                newBm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }
        } catch (Exception e) {
            VisionLog.error("ImageSaver","error msg=" + e.getMessage());
        } finally {
            app.io.FileUtils.closeImage(image);
            app.io.FileUtils.closeQuietly(outputStream);
        }
        // Runs even when decoding or writing failed, but not when image was null.
        if (callback != null)
            callback.run();
    }
}

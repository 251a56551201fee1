/*
 * Completes a still capture. For each image the reader makes available, it decodes a JPEG or
 * DEPTH_JPEG payload into a Bitmap and resumes the waiting continuation through AgentUtils.deliver
 * with that bitmap, or with null when decoding fails. The image is released on every path once
 * handling ends.
 */
package app.camera2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;

import androidx.lifecycle.LiveData;

import java.nio.ByteBuffer;

import app.compat2.AgentUtils;
import app.image.FileUtils;
import app.util.VisionLog;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class FreezeImageListener implements ImageReader.OnImageAvailableListener {
    public final CameraController operator;
    public final CancellableContinuation continuation;

    public FreezeImageListener(CameraController operator, CancellableContinuation continuation) {
        this.operator = operator;
        this.continuation = continuation;
    }

    @Override public final void onImageAvailable(ImageReader reader) {
        // acquireNextImage takes the oldest queued image, so captures are handled in the order the
        // reader received them.
        Image image = reader.acquireNextImage();
        int format = image.getFormat();
        // Besides JPEG, DEPTH_JPEG is accepted; images of any other format are released without
        // resuming the continuation.
        if (format == ImageFormat.JPEG || format == ImageFormat.DEPTH_JPEG) {
            VisionLog.debug("CameraOperator", "captureFreeze: width=" + image.getWidth() + "  height=" + image.getHeight());
            // The compressed bytes are in the first plane; they are copied into an array sized to
            // the buffer's remaining bytes before decoding.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);

            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // A null or recycled bitmap resumes the continuation with null, so the caller is never
            // left waiting after a failed decode.
            boolean valid = bitmap != null && !bitmap.isRecycled();
            if (valid) {
                // The rotation from cameraCallback only decides whether a log line is written; the
                // bitmap is delivered exactly as decoded.
                LiveData<Integer> callback = operator.cameraCallback;
                if (callback != null) {
                    Integer rotation = callback.getValue();
                    if (rotation != null) {
                        VisionLog.debug("CameraOperator", "rotation:90");
                    }
                }

                AgentUtils.deliver(bitmap, continuation);
            } else {
                AgentUtils.deliver(null, continuation);
            }

        }
        // Release happens after decoding, and also for images of other formats, so the reader's
        // slot is freed each time.
        FileUtils.releaseImage(image);
    }
}

/*
 * Discards frames: it acquires the latest image from the reader and releases it through FileUtils
 * without processing it.
 */
package app.camera2;

import android.media.Image;
import android.media.ImageReader;

import app.image.FileUtils;

public final class FrameReleaseListener implements ImageReader.OnImageAvailableListener {
    @Override public final void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        FileUtils.releaseImage(image);
    }
}

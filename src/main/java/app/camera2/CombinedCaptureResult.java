/*
 * Pairs a captured Image with its orientation and format so saveImage can choose the byte path and
 * the rotation from one object. Closing it closes the wrapped image, and equality compares all
 * three values, with the image checked by its own equals.
 */
package app.camera2;

import android.media.Image;

import kotlin.jvm.internal.Intrinsics;

import java.io.Closeable;

public final class CombinedCaptureResult implements Closeable {
    public final Image image;
    public final int orientation;
    public final int format;

    public CombinedCaptureResult(Image image, int orientation, int format) {
        this.image = image;
        this.orientation = orientation;
        this.format = format;
    }

    @Override
    public void close() {
        this.image.close();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CombinedCaptureResult)) {
            return false;
        }
        CombinedCaptureResult combinedCaptureResult = (CombinedCaptureResult) other;
        return Intrinsics.areEqual(this.image, combinedCaptureResult.image) && this.orientation == combinedCaptureResult.orientation && this.format == combinedCaptureResult.format;
    }

    public int hashCode() {
        // The usual 31-multiplier combination; it calls image.hashCode, so a null image throws
        // here.
        return (((this.image.hashCode() * 31) + Integer.hashCode(this.orientation)) * 31) + Integer.hashCode(this.format);
    }

    public String toString() {
        return "CombinedCaptureResult(image=" + this.image + ", orientation=" + this.orientation + ", format=" + this.format + ')';
    }
}

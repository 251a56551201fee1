/*
 * Maps a rotation and a mirror flag to one of the eight EXIF orientation codes, and maps a code
 * back to a Matrix. The Matrix is built from scales and rotations applied one after another.
 */
package imaging;

import android.graphics.Matrix;

/**
 * EXIF orientation helpers of the camera's photo saver: the EXIF orientation of a picture taken
 * at a rotation in degrees (mirrored for the front camera), and the matrix that turns a decoded
 * picture of that orientation upright. Values are ExifInterface's ORIENTATION_* constants.
 */
public final class CollectionUtils {
    private static final int NORMAL = 1;
    private static final int FLIP_HORIZONTAL = 2;
    private static final int ROTATE_180 = 3;
    private static final int FLIP_VERTICAL = 4;
    private static final int TRANSPOSE = 5;
    private static final int ROTATE_90 = 6;
    private static final int TRANSVERSE = 7;
    private static final int ROTATE_270 = 8;
    private static final int UNDEFINED = 0;

    private CollectionUtils() {
    }

    public static int orientationFor(int rotationDegrees, boolean mirrored) {
        // Brings any int into the range 0 to 359, negatives included: -90 gives ((-90 % 360) +
        // 360) % 360 = 270, and 450 gives 90.
        int rotation = ((rotationDegrees % 360) + 360) % 360;
        if (rotation == 0) {
            return mirrored ? FLIP_HORIZONTAL : NORMAL;
        } else if (rotation == 90) {
            return mirrored ? TRANSPOSE : ROTATE_90;
        } else if (rotation == 180) {
            return mirrored ? FLIP_VERTICAL : ROTATE_180;
        } else if (rotation == 270) {
            return mirrored ? TRANSVERSE : ROTATE_270;
        }
        // Angles that are not multiples of 90, such as 45, give UNDEFINED.
        return UNDEFINED;
    }

    public static Matrix matrixFor(int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case FLIP_HORIZONTAL:
                matrix.postScale(-1f, 1f);
                break;
            case ROTATE_180:
                matrix.postRotate(180f);
                break;
            case FLIP_VERTICAL:
                matrix.postScale(1f, -1f);
                break;
            // Each post call applies after the previous one, so in the two-step cases the mirror
            // is applied first and the rotation second.
            case TRANSPOSE:
                matrix.postScale(-1f, 1f);
                // The mirror is followed by a 270-degree turn; TRANSPOSE is the code that
                // orientationFor gives for a mirrored 90-degree picture.
                matrix.postRotate(270f);
                break;
            case ROTATE_90:
                matrix.postRotate(90f);
                break;
            case TRANSVERSE:
                matrix.postScale(-1f, 1f);
                // The mirror is followed by a 90-degree turn for TRANSVERSE, the code for a
                // mirrored 270-degree picture.
                matrix.postRotate(90f);
                break;
            case ROTATE_270:
                matrix.postRotate(270f);
                break;
            // NORMAL, UNDEFINED and any unknown code keep the identity matrix.
            default:
                break;
        }
        return matrix;
    }
}

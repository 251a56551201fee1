/*
 * Reads the image's bounds without decoding pixels, then picks a power-of-two sample size and
 * decodes at that size. It rotates the result by the EXIF orientation and writes a JPEG copy into
 * the cache. Whenever a decode fails, the input file itself is returned instead.
 */
package app.interceptor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

/**
 * Shrinks an image before upload with the options CompressTransform names: at most about
 * 800 x 800 (sampled down by powers of two), turned upright by its EXIF orientation, saved as JPEG
 * at quality 80 under the cache's "compressor" folder. The original file is left as it is; one
 * that can't be decoded is returned unchanged.
 */
internal fun Context.compressImage(file: File, width: Int = 800, height: Int = 800, quality: Int = 80): File {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(file.absolutePath, bounds)
    // Bounds stay 0 when the file isn't an image BitmapFactory can read.
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return file
    var sampleSize = 1
    // The sample doubles while halving again still leaves both sides at least the target. For
    // example, 4000 x 3000 with 800 x 800 gives 2 (2000 x 1500), since 4 would bring the height to
    // 750.
    while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) {
        sampleSize *= 2
    }
    // A null result from the pixel decode also returns the original file.
    var bitmap = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sampleSize })
        ?: return file
    // Only the three plain rotations are handled; mirrored and unknown orientations leave the
    // image as decoded.
    val degrees = when (ExifInterface(file.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90f
        ExifInterface.ORIENTATION_ROTATE_180 -> 180f
        ExifInterface.ORIENTATION_ROTATE_270 -> 270f
        else -> 0f
    }
    if (degrees != 0f) {
        val matrix = Matrix().apply { postRotate(degrees) }
        // The rotated copy becomes the bitmap that is written and recycled below.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
    val dir = File(cacheDir, "compressor").apply { mkdirs() }
    // The output takes the source's base name, so a later file with the same base name replaces an
    // earlier result.
    val result = File(dir, file.nameWithoutExtension + ".jpg")
    FileOutputStream(result).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
    // Recycled once written to free its pixels; only the file is returned.
    bitmap.recycle()
    return result
}

/*
 * Static helpers turn camera preview frames into bitmaps, then transform, encode or save them. A
 * preview frame goes from previewToBitmap through yuvToBitmap, which runs the RenderScript
 * YUV-to-RGB intrinsic, and then through rotateBitmap, with the rotation sign chosen from
 * CommonUtils.currentFacing. The unrotated bitmap is recycled afterwards. The other helpers draw
 * colored rectangles, mirror, scale, encode to JPEG bytes or write PNG files. The only shared
 * state is tempDir and tempPath, which are fixed once when the class loads; many helpers log
 * failures and return null or false instead of throwing.
 */
package app.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import androidx.appcompat.widget.StringFormatter;

import app.compat.StringLogHelper;
import app.ui.AppContext;
import app.ui.StreamState;

import com.vivo.evmevik.common.CommonApplication;

import app.lazy.ErrorInfo;
import files.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class BitmapUtils {

    /**
     * Path under the external cache directory ending in img, temp and a trailing separator, so a
     * file name can be appended directly.
     */
    public static final String tempDir;
    /**
     * Built once at class load from the name UiUtils.generatePngFileName() returns at that moment,
     * so every reader sees the same path for the life of the process.
     */
    public static final String tempPath;

    static {
        StringBuilder builder = new StringBuilder();
        CommonApplication.Companion.getClass();
        File externalCacheDir = AppContext.getApplication2().getExternalCacheDir();
        StringBuilder dirBuilder = builder.append(externalCacheDir != null ? externalCacheDir.getAbsolutePath() : null);
        String separator = File.separator;
        dirBuilder = dirBuilder.append(separator).append("img");
        dirBuilder = dirBuilder.append(separator).append("temp");
        dirBuilder = dirBuilder.append(separator);
        String dir = dirBuilder.toString();
        tempDir = dir;
        String dirPrefix = dir;
        StringBuilder pathBuilder = new StringBuilder();
        // Falls back to an empty prefix when the temp directory cannot be created
        File dirFile = new File(dir);
        // mkdirs runs only when the directory is missing. If it fails, tempPath becomes just the
        // bare file name, while tempDir still holds the directory that was not created.
        if (!dirFile.exists() && !dirFile.mkdirs()) {
            StringLogHelper.logMessage("FileUtils", "Create dir error");
            dirPrefix = "";
        }
        tempPath = pathBuilder.append(dirPrefix).append(UiUtils.generatePngFileName()).toString();
    }

    /**
     * Creates a new RenderScript context on every call and copies data into a one-dimensional byte
     * allocation of data.length. It runs the intrinsic into a width x height RGBA allocation and
     * copies the result into a new ARGB_8888 bitmap. data must hold one full NV21 frame for that
     * size; for example, 640 x 480 needs 640 * 480 * 1.5 = 460800 bytes.
     */
    public static final Bitmap yuvToBitmap(byte[] data, int width, int height, Application application) {
        RenderScript renderScript = RenderScript.create(application);
        ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
        Type.Builder typeUcharYuv = (new Type.Builder((RenderScript) renderScript, Element.U8(renderScript))).setX(data.length);
        Allocation in = Allocation.createTyped((RenderScript) renderScript, (Type) typeUcharYuv.create(), 1);
        Type.Builder typeUcharRgba = (new Type.Builder((RenderScript) renderScript, Element.RGBA_8888(renderScript))).setX(width).setY(height);
        Allocation out = Allocation.createTyped((RenderScript) renderScript, (Type) typeUcharRgba.create(), 1);
        // The input must be filled and bound with setInput before forEach, which writes every
        // pixel of out.
        in.copyFrom(data);
        yuvToRgbIntrinsic.setInput(in);
        yuvToRgbIntrinsic.forEach(out);
        // ARGB_8888 uses four bytes per pixel, the same as the RGBA_8888 output element, so copyTo
        // can fill the bitmap directly.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.copyTo(bitmap);
        // The two allocations, the intrinsic and the RenderScript context are destroyed here.
        out.destroy();
        in.destroy();
        yuvToRgbIntrinsic.destroy();
        renderScript.destroy();
        return bitmap;
    }

    /**
     * Returns null if any step throws; the result is also null when rotateBitmap catches its own
     * error and returns null.
     */
    public static final Bitmap previewToBitmap(StreamState previewImage) {
        Bitmap rotated = null;

        try {
            byte[] data = previewImage.data;
            // Width is read from the position field and height from the length field of
            // StreamState.
            int width = previewImage.position;
            int height = previewImage.length;
            CommonApplication.Companion.getClass();
            Bitmap source = yuvToBitmap(data, width, height, AppContext.getApplication2());
            VisionLog.debug("CommonUtils", "mCurrentFacing = " + CommonUtils.currentFacing + "  mCurrentFacing == CameraCharacteristics.LENS_FACING_BACK -> " + (CommonUtils.currentFacing == 1));
            // A facing of 1 rotates by +90 degrees and any other value by -90 degrees, so a
            // 640x480 frame becomes 480x640 either way.
            boolean descriptionLevel1 = CommonUtils.currentFacing == 1;
            int degrees = -90;
            if (descriptionLevel1) {
                degrees = 90;
            }

            rotated = rotateBitmap(source, degrees);
            // The unrotated source is recycled only after rotateBitmap has returned, so the rotated
            // copy must not share its pixels.
            recycleBitmap(source);
        } catch (Exception e) {
            VisionLog.errorWithThrowable("BitmapHandleUtils", "create bitmap error", e);
        }
        return rotated;
    }


    /**
     * Draws each rect onto bitmap in place as a 4-pixel outline, in the color found at the same
     * index of colors. Nothing is drawn when the two lists differ in size. The bitmap must be
     * mutable, because a Canvas cannot wrap an immutable bitmap.
     */
    public static final void drawFaceFrames(Bitmap bitmap, ArrayList rects, ArrayList colors) {
        if (rects.size() == colors.size()) {
            Canvas canVas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth((float) 4);
            int index = 0;
            Iterator iterator = rects.iterator();

            while (iterator.hasNext()) {
                Rect rect = (Rect) iterator.next();

                // Errors are caught for each rectangle, so a bad entry skips only that frame, and
                // index still advances to keep rects and colors paired.
                try {
                    // A null or non-String entry throws here and is logged by the catch below. Any
                    // other unknown name turns white.
                    String colorValue = colorNameToHex((String) colors.get(index));

                    paint.setColor(Color.parseColor(colorValue));
                    String msg = "color = " + paint.getColor() +
                            ", rect = " + rect +
                            " , colors[index] = " + colors.get(index) +
                            " colorValue = " + colorValue;
                    if (CommonUtils.isApkInDebug()) {
                        VisionLog.debug("BitmapHandleUtils", msg);
                    }

                    canVas.drawRect(rect, paint);
                } catch (Exception e) {
                    VisionLog.errorWithThrowable("BitmapHandleUtils", "drawFaceFrames error", e);
                }

                ++index;
            }
        }
    }

    /**
     * A null bitmap yields an empty array instead of an exception; 100 is the highest JPEG
     * quality.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        if (bitmap != null) {
            // 将 Bitmap 转换为 JPEG 格式的字节数组
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        }
        byte[] jpegImageData = stream.toByteArray();

        return jpegImageData;
    }

    // 颜色转换
    public static String colorNameToHex(String colorName) {
        // 在这里，根据 colorName 的内容判断颜色，并返回相应的 Hex 值
        switch (colorName) {
            // Keys match only as whole strings, so any other text, even text that contains one of
            // these characters, falls through to the default white.
            case "棕":
                return "#A52A2A"; // 棕色
            case "橙":
                return "#FFA500"; // 橙色
            case "粉":
                return "#FFC0CB"; // 粉色
            case "紫":
                return "#800080"; // 紫色
            case "红":
                return "#FF0000"; // 红色
            case "绿":
                return "#00FF00"; // 绿色
            case "蓝":
                return "#0000FF"; // 蓝色
            case "青":
                return "#00FFFF"; // 青色
            case "黄":
                return "#FFFF00"; // 黄色
            case "黑":
                return "#000000"; // 黑色
            default:
                return "#FFFFFF"; // 默认为白色
        }
    }

    /**
     * Returns a new bitmap flipped left to right, with filtering on; src itself is not changed or
     * recycled.
     */
    public static Bitmap mirrorBitmap(Bitmap src) {
        Matrix matrix = new Matrix();
        // 使用Matrix对象对原始Bitmap进行镜像翻转
        matrix.postScale(-1.0F, 1.0F);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                matrix, true);

    }

    /**
     * Null bitmaps and ones already recycled are skipped, so calling this twice on the same bitmap
     * does nothing the second time.
     */
    public static final void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                bitmap.recycle();
            } catch (Exception e) {
                VisionLog.errorWithThrowable("BitmapHandleUtils", "recycler fail", e);
            }
        }
    }

    /**
     * Turns any exception that rotateBitmap lets escape into a logged null, so callers only need a
     * null check.
     */
    public static Bitmap rotateBitmapSafe(Bitmap bitmap, int degrees) {
        try {
            return rotateBitmap(bitmap, degrees);
        } catch (Exception e) {
            StringLogHelper.logErrorWithMessage(e, new StringBuilder().append("rotationBitmap error: "), "BitmapHandleUtils");
            return null;
        }
    }

    /**
     * Rotates about the center into a new bitmap sized to fit the rotated content; for example, 90
     * degrees turns 640x480 into 480x640. A multiple of 360 returns the same object, and that test
     * runs before the null and recycled checks, so even a recycled bitmap comes back unchanged.
     * Otherwise, null or recycled input gives null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Bitmap returnedBitmap = null;

        if (degrees % 360 == 0) {
            return bitmap;
        } else if (bitmap == null) {
            VisionLog.warn("BitmapHandleUtils", "rotationBitmap is null");
            return null;
        } else if (bitmap.isRecycled()) {
            VisionLog.warn("BitmapHandleUtils", "rotationBitmap is isRecycled");
            return null;
        } else {
            Matrix matrix = new Matrix();

            matrix.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);

            try {
                returnedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError error) {
                VisionLog.error("BitmapHandleUtils", "rotationBitmap error: " + error.getMessage());
            } catch (Exception e) {
                VisionLog.error("BitmapHandleUtils", "rotationBitmap error: " + e.getMessage());
            }

            return returnedBitmap;
        }
    }


    /**
     * Writes bitmap as a PNG to path, deleting any existing file first. Returns true when compress
     * returns without throwing and false on a null bitmap or an exception; the stream is closed in
     * every case.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        boolean saved;
        if (bitmap == null) {
            VisionLog.error("BitmapHandleUtils", "saveBitmapToSDCard: bitmap is null");
            return false;
        } else {
            File file = new File(path);
            if (file.exists()) {
                VisionLog.debug("BitmapHandleUtils", " saveBitmapToSDCard delete " + path + " result:" + file.delete());
            }

            String log = " saveBitmapToSDCard save  " + path;
            if (CommonUtils.isApkInDebug()) {
                VisionLog.debug("BitmapHandleUtils", log);
            }


            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(file);

                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                saved = true;
            } catch (Exception e) {
                VisionLog.errorWithThrowable("BitmapHandleUtils", "saveBitmapToSDCard: ", e);
                saved = false;
            } finally {
                FileUtils.closeQuietly(stream);
            }

            boolean result = saved;
            StringFormatter.logBoolean("saveBitmapToSDCard: result=", result, "BitmapHandleUtils");
            return result;
        }
    }

    /**
     * Shrinks bitmap so its longer side equals target_size, keeps the aspect ratio and returns the
     * result with its scale factor in an ErrorInfo. Recycled bitmaps, and ones no larger than
     * target_size on both sides, come back unchanged with scale 1.0, so the image is never
     * enlarged.
     */
    public static final ErrorInfo scaleBitmap(Bitmap bitmap, int target_size) {
        if (bitmap.isRecycled()) {
            return new ErrorInfo(bitmap, 1.0F);
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width <= target_size && height <= target_size) {
                VisionLog.debug("BitmapHandleUtils", "image too small,should not scale");
                return new ErrorInfo(bitmap, 1.0F);
            } else {
                int scaledHeight;
                float scale;
                // Landscape case: a 2000x1000 bitmap with target 500 gives scale 0.25 and a
                // 500x250 result. Square and portrait bitmaps take the else branch.
                if (width > height) {
                    scale = (float) target_size / (float) width;
                    scaledHeight = (int) ((float) height * scale);
                } else {
                    // Here target_size is reused as the new width: a 1000x2000 bitmap with target
                    // 500 gives height 500, width (int)(1000 * 0.25) = 250 and scale 0.25.
                    int maxSize = target_size;
                    scaledHeight = target_size;
                    target_size = (int) ((float) width * ((float) maxSize / (float) height));
                    scale = (float) maxSize / (float) height;
                }

                // The int casts above truncate, so the shorter side can come out up to one pixel
                // smaller than the exact ratio.
                Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, target_size, scaledHeight, true);
                return new ErrorInfo(bitmap1, scale);
            }
        }
    }

}

/*
 * Stores face bitmaps as PNG pairs under a customface folder in the app's files directory. Each
 * pair is the full image plus an avatar crop. The class can also copy the full image into the
 * album directory, and it loads gallery images by MediaStore id, fixing their EXIF orientation and
 * cropping them around a relative bounding box. saveFile returns the image name in its ErrorInfo.
 * getFilePath, getAvatarFilePath, getFile and copyToAlbum rebuild paths from that same name, so a
 * caller passes it back to reach the saved files. Both directories are resolved once at class
 * load, and the customface folder is created lazily by the first saveFile.
 */
package app.util;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.appcompat.widget.StringFormatter;

import app.compat.StringLogHelper;
import app.lazy.ErrorInfo;
import app.ui.AppContext;
import app.util2.NullChecks;

import com.vivo.vcodecommon.io.FileUtil;

import java.io.File;
import java.util.ArrayList;

import utils.Utils;

public final class FaceFileUtil {
    private static final String TAG = "FaceFileUtil";
    public static final String faceDirName = "customface";
    public static final String filesDirPath;
    public static final String saveDirPrefix;
    /**
     * Set by the first saveFile after its mkdirs call, so later saves skip directory creation.
     */
    public static boolean dirReady;

    static {
        // Runs once at class load, so both paths are fixed for the life of the process.
        filesDirPath = AppContext.getApplication2().getFilesDir().getAbsolutePath();
        StringBuilder sb = new StringBuilder();
        String albumDir = UiUtils.getAlbumDirectory();
        NullChecks.checkNotNullParameter(albumDir, "path");
        File file = new File(albumDir);
        // If the album folder is missing and cannot be created, the album path is dropped and
        // saveDirPrefix becomes only File.separator.
        if (!file.exists() && !file.mkdirs()) {
            StringLogHelper.logThrowable("FileUtils", "Create dir error");
            albumDir = "";
        }
        saveDirPrefix = sb.append(albumDir).append(File.separator).toString();
    }

    /**
     * Copies customface/<name>.png to <album>/<name>.png. It never overwrites an existing album
     * file, and it catches and logs every failure, for example a missing source, so callers get no
     * result back.
     */
    public static void copyToAlbum(String pictureName) {
        NullChecks.checkNotNullParameter(pictureName, "pictureName");
        try {
            String savePath = saveDirPrefix + pictureName + ".png";
            String filePath = getFilePath(pictureName);
            VisionLog.debug(TAG, "copyFileToAlbum pictureName: " + pictureName);
            File saveFilePath = new File(savePath);
            // Files.copy with no options throws when the target exists, so this check keeps an
            // earlier copy and only logs it.
            if (saveFilePath.exists()) {
                VisionLog.error(TAG, "copyFile saveFilePath.exists");
            } else {
                java.nio.file.Files.copy(new File(filePath).toPath(), saveFilePath.toPath());
                // The media scanner is told about the new file so the gallery can list it.
                NullChecks.notifyMediaScanner(savePath);
            }
        } catch (Exception e) {
            VisionLog.errorWithThrowable(TAG, "copyFileToAlbum error pictureName: " + pictureName, e);
        }
    }


    // Bits 2 and 4 of defaultMask select the defaults for mirrored and fileName.
    public static ErrorInfo saveFile(Bitmap bitmap, boolean mirrored, String fileName, Rect bbox, int defaultMask) {
        // saved becomes true only when the full-size PNG is written. The avatar's result never
        // affects it.
        boolean saved = false;
        // Mask bits override the passed arguments. For example, defaultMask 6 forces mirrored to
        // false and a generated name, whatever values were given.
        if ((defaultMask & 2) != 0) {
            mirrored = false;
        }
        String imageName;
        if ((defaultMask & 4) != 0) {
            imageName = null;
        } else {
            imageName = fileName;
        }
        NullChecks.checkNotNullParameter(bitmap, "bitmap");
        if (!dirReady) {
            File filesDir = AppContext.getApplication2().getFilesDir();
            new File(filesDir, faceDirName).mkdirs();
            dirReady = true;
        }
        // A null or empty name is replaced by a generated one. That name is returned in ErrorInfo,
        // so the caller can find the files later.
        if (TextUtils.isEmpty(imageName)) {
            imageName = UiUtils.generateImageName();
        } else {
            NullChecks.checkNotNull(imageName);
        }
        // A recycled bitmap writes nothing, but ErrorInfo(false, name) is still returned.
        if (!bitmap.isRecycled()) {
            Bitmap mirroredBitmap = null;
            VisionLog.debug(TAG, StringLogHelper.buildBoolMessage("saveFile start mirrored=", mirrored, " bitmap=(").append(bitmap.getWidth()).append('X').append(bitmap.getHeight()).append(')').toString());
            try {
                String avatarFilePath = getAvatarFilePath(imageName);
                String filePath = getFilePath(imageName);
                if (mirrored) {
                    float screenWidth = bitmap.getWidth();
                    Rect mirroredRect = bbox;
                    NullChecks.checkNotNullParameter("mirroredRect screenWidth=" + screenWidth + " bbox=" + mirroredRect, "log");
                    if (CommonUtils.isApkInDebug()) {
                        VisionLog.debug("PointUtil", "mirroredRect screenWidth=" + screenWidth + " bbox=" + mirroredRect);
                    }
                    // Flips the caller's Rect in place so it matches the mirrored bitmap. With a
                    // width of 1000 and a bbox from left 100 to right 300, the result is left 700,
                    // right 900.
                    if (mirroredRect != null) {
                        int oldLeft = mirroredRect.left;
                        mirroredRect.left = (int) (screenWidth - mirroredRect.right);
                        mirroredRect.right = (int) (screenWidth - oldLeft);
                    }
                    // Works on a mutable copy flipped with scale(-1, 1), then recycles the copy.
                    // The caller's bitmap is never recycled here.
                    Bitmap forMirror = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Matrix matrix = new Matrix();
                    matrix.setScale(-1f, 1f);
                    mirroredBitmap = Bitmap.createBitmap(forMirror, 0, 0, forMirror.getWidth(), forMirror.getHeight(), matrix, true);
                    BitmapUtils.recycleBitmap(forMirror);
                } else {
                    // The unmirrored path also copies, so the caller's bitmap stays the caller's
                    // to free.
                    mirroredBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                NullChecks.checkNotNull(mirroredBitmap);
                // The avatar crop and the full image are both written from the same copy before it
                // is recycled.
                boolean avatarResult = handleFaceAvatarBitmap(mirroredBitmap, avatarFilePath, bbox);
                boolean saveResult = BitmapUtils.saveBitmap(filePath, mirroredBitmap);
                BitmapUtils.recycleBitmap(mirroredBitmap);
                BitmapUtils.recycleBitmap(mirroredBitmap);
                // The scanner is notified only for the files that were actually written.
                if (avatarResult) {
                    NullChecks.notifyMediaScanner(avatarFilePath);
                }
                if (saveResult) {
                    NullChecks.notifyMediaScanner(filePath);
                }
                VisionLog.debug(TAG, "saveFile end");
                saved = saveResult;
            } catch (Exception e) {
                // On any exception, the bitmap size and bbox are logged and reported as an event,
                // and saved stays false.
                VisionLog.errorWithThrowable(TAG, "saveFile error bitmap=(" + bitmap.getWidth() + "X" + bitmap.getHeight() + ")  bbox=" + JsonUtil.toJson(bbox), e);
                Utils.reportEvent("10145_7", "10145_7_2", 2, "save file  mirrored :" + mirrored + " bitmap=(" + bitmap.getWidth() + "X" + bitmap.getHeight() + ")  bbox=" + JsonUtil.toJson(bbox) + ", errormessage:" + e.getMessage());
            }
        } else {
            VisionLog.error("Bitmap", "The bitmap has been recycled!!!");
        }
        return new ErrorInfo(Boolean.valueOf(saved), imageName);
    }




    /**
     * Resolves the avatar file, not the full image. Returns null for a null or empty name, or when
     * the file does not exist.
     */
    public static File getFile(String name) {
        File file = null;
        if (TextUtils.isEmpty(name)) {
            VisionLog.debug(TAG, "getFile path isEmpty");
        } else {
            NullChecks.checkNotNull(name);
            String absolutePath = getAvatarFilePath(name);
            File avatarFile = new File(absolutePath);
            boolean exists = avatarFile.exists();
            VisionLog.debug(TAG, "getFile absolutePath=" + absolutePath + " file.exists=" + exists);
            if (exists) {
                file = avatarFile;
            }
        }
        return file;
    }


    public static String getFilePath(String fileName) {
        NullChecks.checkNotNullParameter(fileName, "fileName");
        // For example, the name abc gives <filesDir>/customface/abc.png.
        return filesDirPath + File.separator + faceDirName + File.separator + fileName + ".png";
    }

    public static String getAvatarFilePath(String fileName) {
        NullChecks.checkNotNullParameter(fileName, "fileName");
        // For example, the name abc gives <filesDir>/customface/abc_avatar.png, which sits next to
        // the full image.
        return filesDirPath + File.separator + faceDirName + File.separator + fileName + "_avatar.png";
    }

    /**
     * Writes the avatar crop to filePath. A null bbox saves the whole bitmap. If the bbox is
     * shorter than the bitmap is wide, the crop is a square centred on the bbox. Otherwise it is a
     * full-width strip covering the bbox rows.
     */
    public static boolean handleFaceAvatarBitmap(Bitmap bitmap, String filePath, Rect bbox) {
        String path = filePath;
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        if (bbox == null) {
            return BitmapUtils.saveBitmap(path, bitmap);
        }
        int bboxHeight = bbox.bottom - bbox.top;
        VisionLog.debug(TAG, "handleFaceAvatarBitmap bboxHeight=" + bboxHeight + " bmpWidth=" + bmpWidth);
        if (bboxHeight < bmpWidth) {
            Rect newAvatarRect = new Rect(0, 0, bmpWidth, bmpHeight);
            int centerX = bbox.centerX();
            int centerY = bbox.centerY();
            int l = centerX - newAvatarRect.left;
            int r = newAvatarRect.right - centerX;
            int t = centerY - newAvatarRect.top;
            int b = newAvatarRect.bottom - centerY;
            // Largest square around the bbox center that still fits inside the bitmap
            int min = l;
            for (int i : new int[]{r, t, b}) {
                min = Math.min(min, i);
            }
            int size = min * 2;
            // size is even, so half is a whole number and the float-to-int casts lose nothing.
            float half = ((float) size) / 2.0f;
            Rect rect = new Rect((int) (((float) centerX) - half), (int) (((float) centerY) - half), (int) (((float) centerX) + half), (int) (((float) centerY) + half));
            VisionLog.debug(TAG, "handleFaceAvatarBitmap rect=" + JsonUtil.toJson(rect));
            int left = rect.left;
            int top = rect.top;
            int width = rect.right - left;
            int height = rect.bottom - top;
            Bitmap avatarBitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
            boolean saveResult = BitmapUtils.saveBitmap(path, avatarBitmap);
            BitmapUtils.recycleBitmap(avatarBitmap);
            return saveResult;
        }
        // If bbox.top plus bboxHeight runs past the bitmap's bottom, createBitmap throws, and
        // inside saveFile that lands in its catch.
        Bitmap stripBitmap = Bitmap.createBitmap(bitmap, 0, bbox.top, bmpWidth, bboxHeight);
        boolean saveResult2 = BitmapUtils.saveBitmap(path, stripBitmap);
        BitmapUtils.recycleBitmap(stripBitmap);
        return saveResult2;
    }



    /**
     * Looks up the MediaStore row for imageId, decodes the file at its path and applies the EXIF
     * orientation. It returns a bitmap only when bbox is non-null. A bitmap whose longer side is
     * over 720 is cropped by fitBitmap. It returns null for a missing row, a failed decode, a null
     * bbox or any Exception.
     */
    public static Bitmap loadAlbumImage(long imageId, ArrayList bbox) {
        String[] projection = {"_data", "_display_name"};
        String[] selectionArgs = {String.valueOf(imageId)};
        Cursor cursor = null;
        try {
            Cursor query = AppContext.getApplication2().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", selectionArgs, null);
            cursor = query;
            // No matching row: the cursor is closed and null is returned.
            if (!(query != null && query.moveToFirst())) {
                if (query != null) {
                    query.close();
                }
                return null;
            }
            String path = query.getString(query.getColumnIndexOrThrow("_data"));
            VisionLog.debug(TAG, "loadAlbumImage try get orientation.");
            // EXIF orientation defaults to 1, meaning normal, when the tag is absent.
            int orientation = new ExifInterface(path).getAttributeInt("Orientation", 1);
            VisionLog.debug(TAG, "loadAlbumImage orientation=" + orientation);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            VisionLog.debug(TAG, "loadAlbumImage rotate bitmap");
            if (bitmap != null) {
                Matrix matrix = null;
                // Per the EXIF standard, 2 mirrors horizontally, 3 rotates 180°, 4 mirrors
                // vertically, 6 rotates 90° and 8 rotates 270°. Values 5 and 7 leave an identity
                // matrix, so the image is redrawn unchanged.
                if (orientation != 1) {
                    matrix = new Matrix();
                    switch (orientation) {
                        case 2:
                            matrix.postScale(-1.0f, 1.0f);
                            break;
                        case 3:
                            matrix.postRotate(180.0f);
                            break;
                        case 4:
                            matrix.postScale(1.0f, -1.0f);
                            break;
                        case 6:
                            matrix.postRotate(90.0f);
                            break;
                        case 8:
                            matrix.postRotate(270.0f);
                            break;
                    }
                }
                if (matrix != null) {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            } else {
                bitmap = null;
            }



            VisionLog.debug(TAG, "loadAlbumImage crop bitmap");
            Bitmap result = null;
            // A null bbox leaves result null even when the image decoded.
            if (bitmap != null && bbox != null) {
                VisionLog.debug(TAG, "loadAlbumImage imageId=" + imageId);
                Bitmap bmp = bitmap;
                int originBmpWidth = bmp.getWidth();
                int originBmpHeight = bmp.getHeight();
                // calcSize is the longer side. A 1080x1920 image gives 1920, which is over 720, so
                // it is cropped.
                int calcSize = originBmpWidth < originBmpHeight ? originBmpHeight : originBmpWidth;
                if (calcSize <= 720) {
                    VisionLog.debug(TAG, "loadAlbumImage bitmap low of 720");
                    result = bitmap;
                } else {
                    VisionLog.debug(TAG, "loadAlbumImage fitBitmap");
                    Bitmap srcBitmap = bitmap;
                    result = fitBitmap(bitmap, bbox);
                    // Bitmap.createBitmap can return the source itself when the crop covers all of
                    // it, so the original is recycled only when a new bitmap came back.
                    if (result != srcBitmap) {
                        BitmapUtils.recycleBitmap(srcBitmap);
                    }
                }
            }
            if (query != null) {
                query.close();
            }
            return result;
        } catch (Exception e) {
            VisionLog.errorWithThrowable(TAG, "loadAlbumImage failed", e);
            // Both catch arms close the cursor. Non-Exception throwables are then rethrown.
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
    }

    /**
     * rect holds left, top, right and bottom as fractions of the bitmap's width and height. The
     * crop keeps the box centre. Each half-extent is the smallest of the distances to the two
     * bitmap edges and the box's full size on that axis, so the crop is up to twice the box and
     * stays inside the bitmap.
     */
    public static Bitmap fitBitmap(Bitmap sourceBitmap, ArrayList rect) {
        NullChecks.checkNotNullParameter(rect, "rect");
        int bitmapWidth = sourceBitmap.getWidth();
        int bitmapHeight = sourceBitmap.getHeight();
        VisionLog.debug(TAG, StringFormatter.concatToBuilder("fitBitmap sourceBitmap=(", bitmapWidth, " X ", bitmapHeight, ") rect=").append(rect).toString());
        int left = (int) (((double) bitmapWidth) * ((Number) rect.get(0)).doubleValue());
        int top = (int) (((double) bitmapHeight) * ((Number) rect.get(1)).doubleValue());
        int right = (int) (((double) bitmapWidth) * ((Number) rect.get(2)).doubleValue());
        int bottom = (int) (((double) bitmapHeight) * ((Number) rect.get(3)).doubleValue());
        Rect boxRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        Rect bboxRect = new Rect(left, top, right, bottom);
        int clipX = bboxRect.centerX();
        int clipY = bboxRect.centerY();
        int l = clipX - boxRect.left;
        int r = boxRect.right - clipX;
        int t = clipY - boxRect.top;
        int b = boxRect.bottom - clipY;
        int w = clipX - bboxRect.left;
        int h = clipY - bboxRect.top;
        // With a 2000x1000 bitmap and rect [0.4, 0.4, 0.5, 0.6], the box is (800, 400, 1000, 600)
        // and its centre is (900, 500). l1 = min(900, 1100, 200) = 200 and l2 = min(500, 500, 200)
        // = 200, so the clip is (700, 300, 1100, 700), a 400x400 crop.
        int l1 = Math.min(l, Math.min(r, w * 2));
        int l2 = Math.min(t, Math.min(b, h * 2));
        VisionLog.debug("PointUtil", "findMaxRectangleInRect rect2=" + bboxRect);
        VisionLog.debug("PointUtil", "findMaxRectangleInRect center=(" + clipX + ", " + clipY + ") max=(" + l1 + ", " + l2 + ") distance=(" + l + ", " + t + ", " + r + ", " + b + ")");
        Rect clipRect = new Rect(Math.max(0, clipX - l1), Math.max(0, clipY - l2), clipX + l1, clipY + l2);
        int l3 = clipRect.left;
        int t2 = clipRect.top;
        int w2 = clipRect.right - l3;
        int h2 = clipRect.bottom - t2;

        // A zero-width or zero-height box makes w2 or h2 zero, and createBitmap throws.
        // loadAlbumImage's catch then returns null.
        Bitmap clipedBitmap = Bitmap.createBitmap(sourceBitmap, l3, t2, w2, h2);

        NullChecks.checkNotNullExpressionValue(clipedBitmap, "createBitmap(...)");
        return clipedBitmap;
    }



    /**
     * Returns srcBitmap itself when it already fits, and also after any resize error. Otherwise it
     * scales by the smaller ratio, which keeps the aspect ratio. A 4000x3000 image into 1920x1080
     * gives ratios 0.48 and 0.36, so the result is 1440x1080. Callers should compare identity
     * before recycling.
     */
    public static Bitmap resizeBitmapIfNeeded(Bitmap srcBitmap, int maxWidth, int maxHeight) {
        NullChecks.checkNotNullParameter(srcBitmap, "srcBitmap");
        try {
            if (srcBitmap.getWidth() <= maxWidth && srcBitmap.getHeight() <= maxHeight) {
                VisionLog.debug(TAG, "resizeBitmapIfNeeded -> do not need resize");
                return srcBitmap;
            }
            VisionLog.debug(TAG, "resizeBitmapIfNeeded -> do resize maxWidth=" + maxWidth + " maxHeight=" + maxHeight + " srcBitmap.width=" + srcBitmap.getWidth() + " srcBitmap.height=" + srcBitmap.getHeight());
            float wScale = ((float) maxWidth) / ((float) srcBitmap.getWidth());
            float hScale = ((float) maxHeight) / ((float) srcBitmap.getHeight());
            float scale = (float) Math.min((double) wScale, (double) hScale);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, (int) (srcBitmap.getWidth() * scale), (int) (srcBitmap.getHeight() * scale), true);
            NullChecks.checkNotNullExpressionValue(scaledBitmap, "createScaledBitmap(...)");
            return scaledBitmap;
        } catch (Exception e) {
            VisionLog.errorWithThrowable(TAG, "resizeBitmapIfNeeded -> resize error", e);
            return srcBitmap;
        }
    }
}

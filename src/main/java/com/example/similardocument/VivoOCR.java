/*
 * Wraps a native OCR library. initOCR copies the detection and recognition model assets into files
 * under outputPath and loads the character dictionary into mDict. startOCR then runs native
 * detection plus recognition on a bitmap and turns each returned index row into one text line
 * through getPredictResult. Because mDict is shared static state, prepareDict (normally through
 * initOCR) must run before any decoding. The other static helpers work on images around that
 * pipeline: reading EXIF rotation, rotating, scaling, drawing quadrilateral boxes, and saving
 * bitmaps or raw pixel arrays as JPEGs registered with the media store.
 */
package com.example.similardocument;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.IntBuffer;
import java.util.HashMap;

public class VivoOCR {
    public static String recDictPath = "keys.txt";

    /**
     * Directory on external storage that receives the copied model files; it ends with a
     * separator, so the file names below can be appended directly.
     */
    public static String outputPath = Environment.getExternalStorageDirectory() + "/vivo_model/";

    public static String modelDetectPath = "pixel_link_vgg_light_v4_20190921.vaim";
    public static String modelRecPath = "crnn_resnet_model.vaim";

    public static String outDetectPath = outputPath + "ocr_detect.vaim";
    public static String outRecPath = outputPath + "ocr_rec.vaim";
    /**
     * Character table used by getPredictResult, where each recognized index selects one character.
     * It stays empty until prepareDict succeeds.
     */
    public static String mDict = "";

    /**
     * Native bindings. startOCR passes outDetectPath and outRecPath to runOCR, so those files must
     * already exist, which initOCR arranges.
     */
    public static native int[] disjoint(String model, Bitmap img, int numRows, int numCols,
                                        int numCounters, String key, int thickness);
    public static native int[] ctcDecoder(float[] probs, int numTimesteps, int numClasses);

    public static native Bitmap testImage(String model, Bitmap img, int numRows, int numCols,
                                          int numCounters, String key, int thickness);

    public static native int[] testRec(String model, Bitmap img, String dict);
  
    public static native float[] testMask(String model, Bitmap img, int numRows, int numCols,
                                          int numCounters, String key, int thickness);

    public static native  int[][] runRecognition(String recModel, String key, Bitmap img, int numRows,
                                                 int numCols, int numCounters, String cores);

    public static native HashMap<String, int[][]> runOCR(String detModel, String recModel, Bitmap img,
                                                         int numRows, int numCols, int numCounters, String cores);

    public static native int[] runDetect(String model, Bitmap img, int numRows, int numCols,
                                         int numCounters, String key);

    public static native Bitmap[] cropImage(float[] points, Bitmap img);

    public static native void release();

    /**
     * Streams the asset to out_file_name in 1024-byte chunks. mkdir creates only the last level of
     * outputPath, so its parent directory must already exist.
     */
    public static void copyAssetResource2File(Context context, String in_file_name, String out_file_name) throws IOException {
        InputStream is = context.getAssets().open(in_file_name);
        File destDir = new File(outputPath);
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        FileOutputStream fos = new FileOutputStream(out_file_name);
        byte[] buffer = new byte[1024];
        int byteCount;
        // read returns -1 at end of stream, and only the byteCount bytes actually read are
        // written, so a short final chunk is copied exactly.
        while ((byteCount = is.read(buffer)) != -1) {
            fos.write(buffer, 0, byteCount);
        }
        fos.flush();
        is.close();
        fos.close();
        destDir.setReadable(true);
    }

    /**
     * Runs in a fixed order: detection model, recognition model, then dictionary. An IOException
     * in either copy skips every later step and is only logged, so callers get no failure signal.
     */
    public static void initOCR(Context context) {
      try {
          copyAssetResource2File(context, modelDetectPath, outDetectPath);
          copyAssetResource2File(context, modelRecPath, outRecPath);
          prepareDict(context, recDictPath);
      } catch (IOException e) {
          e.printStackTrace();
          Log.i("VIVO OCR ", "vivo ocr init failed ...");
      }
    }

    /**
     * Keeps only the first line of the asset, so the whole character set must sit on that one
     * line. On an IOException it returns an error message instead of a dictionary, and mDict keeps
     * its previous value.
     */
    public static String prepareDict(Context context, String dictName) {
        String currentDict = "";
        try {
            InputStream is = context.getAssets().open(
                    dictName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            currentDict = br.readLine();
            br.close();
            is.close();
            mDict = currentDict;
        } catch (IOException e) {
            return new String("read dict error for recognition !");
        }
        return currentDict;
    }

    /**
     * If any one of the three permissions is missing, all three are requested together. The result
     * arrives asynchronously in the activity's onRequestPermissionsResult with request code 101.
     */
    public static void checkPermission(Activity activity){
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SET_WALLPAPER,
        };

        boolean mPermission = true;

        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                mPermission = false;
                break;
            }
        }

        if (!mPermission) {
            activity.requestPermissions(permissions, 101);
        }
    }

    /**
     * A single -1 element means nothing was recognized and yields an empty string. Otherwise every
     * index must lie within mDict's length. For example, with mDict "abc", the array [2, 0]
     * produces "ca".
     */
    public static String getPredictResult(int[] index_array) {
        int length = index_array.length;
        if ((length == 1) && (index_array[0] == -1)) {
            return new String("");
        }
        StringBuffer buffer = new StringBuffer("");
        Log.i("HHH", "+===index_array: " + index_array.length);
        for (int i = 0; i < length; i++) {
            //decoding method
            int dict_index = index_array[i];
            buffer.append(mDict.substring(dict_index, dict_index + 1));
        }
        return buffer.toString();
    }
    /**
     * The native call returns a map keyed by "detectResult", "recResult" and "timeResult". Each
     * row of recResult is decoded into one line followed by a newline, so two rows give "ab\ncd\n"
     * and zero rows give an empty string.
     */
    public static String startOCR(Bitmap src, int numRows, int numCols) {
       HashMap<String, int[][]> outPuts = runOCR(outDetectPath, outRecPath, src, numRows, numCols,
               8, "opencl");
       int[][] detectResult = outPuts.get("detectResult");
       int[][] recResult = outPuts.get("recResult");
       int[][] timeResult = outPuts.get("timeResult");
       // timeResult is read as at least two rows: row 0 holds the detection time and row 1 the
       // recognition time, each in its first element.
       Log.i("VIVO_OCR", "=========detectTime: " + timeResult[0][0] + ", recTime:" + timeResult[1][0]);

       String recognizedText = "";
       for (int i = 0; i < recResult.length; i++) {
          String text = getPredictResult(recResult[i]);
          recognizedText += text + "\n";
       }

       return recognizedText;
    }


    /**
     * Maps only the three pure EXIF rotations to degrees. Any other orientation value, including
     * flips, a missing tag or an IOException, gives 0, so the result is always 0, 90, 180 or 270.
     */
    public static int getBitmapDegree(String path){
        int degree  = 0;
        try{
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface  = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        catch (IOException e){
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Bitmap旋转
     * @param degree
     * @return
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree){
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The true argument turns on bilinear filtering, and for 90 or 270 degrees the returned
        // bitmap has width and height swapped.
        returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        // The source bitmap is recycled unless it is returned itself, so callers must use the
        // returned bitmap instead of bm after this call.
        if (returnBm != bm && !bm.isRecycled()) {
            bm.recycle();
        }
        return returnBm;
    }

    /**
     * Each axis is scaled independently, so the aspect ratio is not preserved. For example,
     * 400x200 resized to 200x100 gives factors 0.5 and 0.5. Any exception during scaling yields
     * null rather than propagating.
     */
    public static Bitmap resizeBitmap(Bitmap bm, int newWidth, int newHeight) {
        try {
            //获得图片的宽高
            int width = bm.getWidth();
            int height = bm.getHeight();
            //计算缩放比例
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            //取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            //得到新的图片
            bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
            return bm;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * buff holds one quadrilateral per 8 ints, x1,y1,x2,y2,x3,y3,x4,y4, and each is drawn as a
     * closed red outline. A 16-int array therefore draws two boxes, and the length must be a
     * multiple of 8 to avoid an index error.
     */
    public static  Bitmap drawBox(Bitmap bm, int[] buff) {
        Bitmap b = Bitmap.createBitmap(bm);
        // The copy is mutable ARGB_8888 because a Canvas can only draw on a mutable bitmap, which
        // also leaves the caller's bm untouched.
        b = b.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(b);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);//不填充
        paint.setStrokeWidth(3);  //线的宽度
        int step = 8;
        for (int i = 0; i < buff.length; i += step) {
            canvas.drawLine(buff[i], buff[i+1], buff[i+2], buff[i+3], paint);
            canvas.drawLine(buff[i+2], buff[i+3], buff[i+4], buff[i+5], paint);
            canvas.drawLine(buff[i+4], buff[i+5], buff[i+6], buff[i+7], paint);
            canvas.drawLine(buff[i+6], buff[i+7], buff[i], buff[i+1], paint);
        }

        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight());
    }

    /**
     * savePath and name are concatenated with no separator, so savePath must end with one. The
     * JPEG is written at quality 100, added to the media store and announced with a scan
     * broadcast, and exceptions are only printed.
     */
    public static void saveToBitmap(Context context, Bitmap srcBitmap,
                              String savePath, String name) {
        try {
            File file = new File(savePath + name);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            Log.i("OCR", "-----------> save dir:" + file.getAbsolutePath());
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), name, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse(file.getAbsolutePath())));
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveArrayToBitmap(Context context, int[] srcBitmap,
                                         String savePath, String name) {
        try {
            File file = new File(savePath + name);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // The pixel array is read as a fixed 192x192 ARGB_8888 image, so srcBitmap must hold
            // at least 192*192 = 36864 ints or copyPixelsFromBuffer fails.
            int w = 192;
            int h = 192;
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = Bitmap.createBitmap(w, h, config);
            bitmap.copyPixelsFromBuffer(IntBuffer.wrap(srcBitmap));

            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            Log.i("OCR", "-----------> save dir:" + file.getAbsolutePath());
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), name, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse(file.getAbsolutePath())));
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

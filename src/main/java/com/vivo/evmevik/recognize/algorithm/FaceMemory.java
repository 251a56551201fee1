/*
 * Wraps a native face-recognition engine held through a long handle. initialize creates the
 * handle, sets up the models and loads every stored face; matchFaces and recognizeFromBitmap then
 * use the engine. featureList, an array of (face id, feature vector) pairs, is the Java copy of
 * the enrolled database: dispatchFaceLoad rebuilds it by full load, append, replace or delete and
 * then pushes the whole array to native code through reloadDatabase. Feature vectors come from
 * toFacePair, which decodes a stored image and runs it through recognizeFaceFeature, and
 * updateLocation rescales detected boxes from bitmap to screen pixels. dispatchFaceLoad,
 * matchFaces and module setup all lock the same instance, so a reload and a match never overlap.
 */
package com.vivo.evmevik.recognize.algorithm;

import app.data.face.FaceRepository;

import app.util.CommonUtils;
import app.util.FaceFileUtil;
import app.util.ScreenUtils;
import app.util.VisionLog;

import app.face.recognition.FaceCallbackBase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Pair;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.theme.OSUtils;

import entity.FaceEntry;
import recycler.diff.RecognitionResult;
import utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FaceMemory {
    /**
     * Address of the native engine from jCreateFaceMemory; 0 means none was created, and
     * doInitFaceModules rejects that case.
     */
    public long handle = 0;
    /**
     * Set only at the end of initialize, from the module-setup result; matchFaces and the
     * non-enrollment path of recognizeFaceFeature refuse to run while it is false.
     */
    public boolean  isInited = false;
    /**
     * Enrolled faces as Pair(Integer face id, float[] feature) in repository order; each load
     * command swaps in a whole new array rather than editing this one, and reloadDatabase sends it
     * to native code.
     */
    public Pair[] featureList = new Pair[0];
    /**
     * Directory under the app's files dir that holds the GPU model cache file; doInitFaceModules
     * creates it on demand.
     */
    public final String gpuCachePath = CommonApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "gpucache";

    static {
        // Runs once when the class is first used, so the native methods below are bound before any
        // instance exists.
        System.loadLibrary("FaceMemory");
    }

    private native long jCreateFaceMemory();
    private native int jInitFaceModules(long handle, int type, String modelDir,long delegate);
    private native int jLoadFaceFeatureDatabase(long handle, Pair<Integer, float[]>[] features);
    private native int jEnrollFaceFeature(long handle, Bitmap bitmap, float[] data, float[] angle, Rect rect, int[]
        faceId);
    private native int jMatchFacesFromStream(long handle, Bitmap bitmap, List<Pair<Integer, Rect>> matchedFaces);

    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * built instance.
     */
    public static volatile FaceMemory instance;

    /**
     * Turns a native return code into a name for logs: negative codes are setup and input
     * failures, positive ones are per-image detection outcomes; 0 and any unlisted code give
     * "unknown error".
     */
    public static String errorMessage(int result){
        switch (result){
            case -1:
                return "FAIL";
            case -2:
                return "FACE_DETECT_INIT_FAIL";
            case -3:
                return "FACE_CLASSIFY_INIT_FAIL";
            case -4:
                return "FACE_ALIGN_INIT_FAIL";
            case -5:
                return "FACE_ENCODE_INIT_FAIL";
            case -6:
                return "INPUT_IMAGE_NULL";
            case -7:
                return "INPUT_IMAGE_SMALL";
            case -8:
                return "MODEL_CACHE_PATH_NULL";
            case -9:
                return "MODEL_PATH_NULL";
            case -10:
                return "MODEL_NULL";
            case 1:
                return "IMAGE_BLUR";
            case 2:
                return "FACE_NOT_FOUND";
            case 3:
                return "FACE_LOW_QUALITY";
            case 4:
                return "FACE_TOO_SMALL";
            case 5:
                return "FACE_TOO_LARGE";
            case 6:
                return "NO_MAIN_FACE";
            case 7:
                return "FACE_ANGLE_LARGE";
            case 8:
                return "FACE_DUPLICATE";
            case 9:
                return "FACE_NOT_MATCH";
            case 10:
                return "FACE_SHIFTED_LIFT";
            case 11:
                return "FACE_SHIFTED_RIGHT";
            case 12:
                return "FACE_SHIFTED_UP";
            case 13:
                return "FACE_SHIFTED_DOWN";

            default:
                return "unknown error";
        }
    }

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one. Creating it does not initialize it, so callers
     * still need initialize.
     */
    public static FaceMemory getInstance(){
        if (instance == null) {
            synchronized (FaceMemory.class) {
                if (instance == null) {
                    instance = new FaceMemory();
                }
            }
        }
        return instance;
    }

    public final void initialize(){
        // A call after a successful setup only logs and returns; after a failed setup isInited is
        // false, so a new native handle is created.
        if(isInited){
            VisionLog.error("FaceMemory","FaceMemory has been inited");
            return;
        }
        // The handle must exist before module setup, and faces are loaded with command 0 before
        // isInited is set, which is why toFacePair passes the flag that lets recognizeFaceFeature
        // skip the isInited check.
        handle = jCreateFaceMemory();
        long begin = System.currentTimeMillis();
        boolean result = doInitFaceModules();
        long durationTime = Math.abs(System.currentTimeMillis() - begin);
        VisionLog.debug("FaceMemory","doInitFaceModules duration = " + durationTime);
        if(!isInited){
            Utils.reportEvent("10145_7", "10145_7_1", 2, "init resultCode: failed");
        }
        dispatchFaceLoad(0,null);
        // isInited reflects module setup only; a failed face load still leaves the engine marked
        // initialized.
        isInited = result;
    }

    /**
     * Holds the instance lock so setup cannot overlap matchFaces or a database reload; returns
     * true only when native setup returns 0.
     */
    private boolean doInitFaceModules(){
        synchronized (this) {
            VisionLog.debug("FaceMemory", "doInitFaceModules mHandleID = " + handle);
            if (handle == 0) {
                VisionLog.error("FaceMemory", "not isCreated");
                return false;
            }

            String gpuCache = "";
            // 0: CPU, 1: GPU with a cache file
            int type = 0;
            // When OSUtils.isVivo() is true the GPU type and cache file path are chosen; otherwise
            // gpuCache stays empty and type stays 0.
            if (OSUtils.isVivo()) {
                type = 1;
                gpuCache = gpuCachePath + File.separator + "facememory.bin";
                File externalCacheDir = new File(gpuCachePath);
                if (!externalCacheDir.exists()) {
                    // A failed mkdirs is only logged; setup still goes ahead with the same cache
                    // path.
                    if (!externalCacheDir.mkdirs()) {
                        VisionLog.error("FaceMemory", "Failed to create gpuCache directory");
                    }
                }
            }
            // The delegate value is passed straight to native setup; debug builds pass 0 instead.
            long delegate = 3;
            if (CommonUtils.isApkInDebug()) {
                VisionLog.debug("FaceMemory", "gpuCache = " + gpuCache);
                delegate = 0;
            }

            int ret = jInitFaceModules(handle, type, gpuCache, delegate);
            return ret == 0;
        }
    }

    /**
     * Rebuilds featureList from every face the repository returns, costing one image decode and
     * one native extraction per face. Any exception leaves the previous featureList in place and
     * returns false, so no reload follows.
     */
    public final boolean loadAllFaces(){
        try {
            VisionLog.debug("FaceMemory", "doLoadAllFace");
            List<FaceEntry> bFaceItemList = FaceRepository.Companion.getInstance().getFaces(false);
            Pair<Integer, float[]>[] faceptrs = new Pair[bFaceItemList.size()];
            for (int i = 0; i < bFaceItemList.size(); i++) {
                faceptrs[i] = toFacePair(bFaceItemList.get(i));
            }
            featureList = faceptrs;
            return true;
        }catch (Exception e){
            VisionLog.errorWithThrowable("FaceMemory", "doLoadAllFace exception", e);
        }

        return false;
    }

    /**
     * Drops the pairs whose id is in idList, keeping the others in their old order. The new array
     * is sized featureList.length minus idList.size(), so idList should hold each removed id once
     * and only ids already present. Example: 5 pairs and ids {2, 4} give a 3-slot array of the
     * other three pairs.
     */
    public final boolean removeFaces(ArrayList idList){
        try {
            VisionLog.debug("FaceMemory", "doLoadFaceByDelete");
            if(idList == null||idList.isEmpty() ){
                VisionLog.error("FaceMemory","doLoadFaceByDelete idList is empty");
                return false;
            }
            if(idList.size() > featureList.length){
                VisionLog.error("FaceMemory","doLoadFaceByDelete idList size is more than mCurrentFeatureList");
                return false;
            }
            // Removing as many ids as there are pairs clears the list without checking which ids
            // were given.
            if(idList.size() == featureList.length){
                featureList = new Pair[0];
                return true;
            }
            Pair[] tmpFaceptrs = new Pair[featureList.length - idList.size()];
            int length = 0;
            for (int i = 0; i < featureList.length; i++) {
                Pair pair = featureList[i];
                if (!idList.contains(pair.first)&&length<featureList.length - 1) {
                    tmpFaceptrs[length] = pair;
                    length++;
                }
            }
            featureList = tmpFaceptrs;
            return true;
        }catch (Exception e){
            VisionLog.errorWithThrowable("FaceMemory", "doLoadFaceByDelete exception", e);
        }
        return false;
    }

    /**
     * Re-extracts features for the listed ids from their current stored images, keeping each pair
     * at its position; listed ids absent from featureList are ignored, and one the repository no
     * longer returns keeps its old feature.
     */
    public final boolean updateFaces(ArrayList idList){
        try {
            VisionLog.debug("FaceMemory", "doLoadFaceByUpdate");
            if(idList == null||idList.isEmpty() ){
                VisionLog.error("FaceMemory","doLoadFaceByDelete idList is null or empty");
                return false;
            }


            Pair[] tmpFaceptrs = new Pair[featureList.length];
            for (int i = 0; i < featureList.length; i++) {
                Pair pair = featureList[i];
                Integer item_id = (Integer) pair.first;
                // contains compares with equals, so only Integer entries in idList can match a
                // face id.
                if (idList.contains(item_id)) {
                    FaceEntry faceItem = FaceRepository.Companion.getInstance().getFaceById(item_id);
                    if(faceItem != null){
                        tmpFaceptrs[i] = toFacePair(faceItem);
                    }else{
                        tmpFaceptrs[i] = pair;
                    }
                }else{
                    tmpFaceptrs[i] = pair;
                }
            }
            featureList = tmpFaceptrs;
            return true;
        }catch (Exception e){
            VisionLog.errorWithThrowable("FaceMemory", "doLoadFaceByUpdate exception", e);
        }
        return false;
    }

    /**
     * Appends faces added to the repository since the last load by copying by index: the first
     * featureList.length entries are reused and only later ones are extracted, so the result is
     * right only when the repository lists existing faces first, in the same order. Example: 3
     * pairs and 5 repository faces copy indexes 0-2 and extract 3 and 4; 3 or fewer faces return
     * false with no reload.
     */
    public final boolean insertFaces(){
        try {
            VisionLog.debug("FaceMemory", "doLoadFaceByInsert");
            List<FaceEntry> bFaceItemList = FaceRepository.Companion.getInstance().getFaces(false);
            int newCount = bFaceItemList.size();
            if(featureList != null&&newCount <= featureList.length){
                VisionLog.error("FaceMemory","doLoadFaceByInsert no more count ");
                return false;
            }
            Pair[] tmpFaceptrs = new Pair[newCount];
            for (int i = 0; i < bFaceItemList.size(); i++) {
                if(featureList != null&&i<featureList.length){
                    tmpFaceptrs[i] = featureList[i];
                }else{
                    tmpFaceptrs[i] = toFacePair(bFaceItemList.get(i));
                }
            }
            featureList = tmpFaceptrs;
            return true;
        }catch (Exception e){
            VisionLog.errorWithThrowable("FaceMemory", "doLoadFaceByInsert exception", e);
        }
        return false;
    }

    // command: 0 load all, 1 insert, 2 update, 3 delete
    public final synchronized boolean dispatchFaceLoad(int command,ArrayList objectIdList){
        // Taken before rebuilding, so the cost that reloadDatabase logs includes image decoding
        // and feature extraction, not only the native load.
        long time = System.currentTimeMillis();
        boolean result = false;
        // An unknown command leaves result false, so nothing is rebuilt or reloaded.
        switch (command){
            case 0:
                result = loadAllFaces();
                break;
            case 1:
                result = insertFaces();
                break;
            case 2:
                result = updateFaces(objectIdList);
                break;
            case 3:
                result = removeFaces(objectIdList);
                break;
            default:
                break;
        }
        // Native code is refreshed only after a successful rebuild; on failure it keeps its
        // previous database.
        if(result){
            reloadDatabase(time);
        }
        return result;
    }



    /**
     * Sends the whole featureList to native code, replacing what it held; 0 is success, any other
     * code is logged with its errorMessage name.
     */
    public final void reloadDatabase(long time) {
        int result = jLoadFaceFeatureDatabase(handle, featureList);
        long ms = Math.abs(System.currentTimeMillis() - time);
        if (result == 0) {
            VisionLog.debug("FaceMemory", "reloadList face database load success cost time" + ms);
        } else {
            VisionLog.error("FaceMemory", "reloadList face database load failed, cost time" + ms
                + " \uFF0Cerror code: " +
                result + " , " + errorMessage(result) + " cost " + ms);
        }
    }

    /**
     * decodeFile may return null for a missing file, which recognizeFaceFeature reports as
     * INPUT_IMAGE_NULL. The bitmap is recycled after feature extraction.
     */
    public final Pair toFacePair(FaceEntry itemModel) {
        String faceImgPath =(itemModel.faceImagePath);
        String faceImgFullPath = FaceFileUtil.getFilePath(faceImgPath);
        Bitmap faceBitmap = BitmapFactory.decodeFile(faceImgFullPath);
        String message = " faceImagePath:"+faceImgFullPath;
        VisionLog.verbose("log", message);
        if (CommonUtils.isApkInDebug()) {
            VisionLog.debug("FaceMemory", message);
        }
        // True lets extraction run during initialize, before isInited is set. No result code is
        // checked here; the pair takes whatever payload the result carries.
        RecognitionResult r = recognizeFaceFeature(faceBitmap,true);
        if (faceBitmap != null) {
            faceBitmap.recycle();
        }
        return new Pair(itemModel.id, (float[]) r.payload);
    }

    /**
     * With useFullDetectLandmarks false the engine must already be initialized, else -2 is
     * returned; true skips that check. A null or recycled bitmap returns -6 without calling native
     * code.
     */
    public final RecognitionResult recognizeFaceFeature(Bitmap bitmap, Boolean useFullDetectLandmarks) {
        VisionLog.info("FaceMemory", "doRecognizeFaceFeature called with bitmap size: " + (bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight()) + ", first time:" + useFullDetectLandmarks);
        if (!isInited && !useFullDetectLandmarks) {
            VisionLog.error("FaceMemory", "doRecognizeFaceFeature FaceMemory is not initialized");
            return new RecognitionResult(this, -2);
        }
        if (bitmap == null || bitmap.isRecycled()) {
            VisionLog.error("FaceMemory", "doRecognizeFaceFeature bitmap is null , or is recyclered");
            return new RecognitionResult(this, -6);
        }
        int BYTE_NUM = 128;//128 * 4 = 1024
        // Output buffers filled by the native call: the feature vector, one angle value, the face
        // box and one face id.
        float[] data = new float[BYTE_NUM];
        float[] angle = new float[1];
        Rect rect = new Rect(0, 0, 0, 0);
        int[] faceId = new int[1];
        int result = jEnrollFaceFeature(handle, bitmap, data, angle, rect, faceId);
        if (result == 0) {
            VisionLog.debug("FaceMemory", "face recognize and enroll success");
            // The full vector string is built on every success but written only in debug builds.
            StringBuilder floatDataStr = new StringBuilder();
            for (int i = 0; i < BYTE_NUM; i++) {
                floatDataStr.append(data[i]).append(", ");
            }

            if (CommonUtils.isApkInDebug()) {
                VisionLog.debug("FaceMemory", "doRecognizeFaceFeature data: " + floatDataStr);
            }
        } else {
            VisionLog.error("FaceMemory", "doRecognizeFaceFeature recognize and enroll fail" +
                "\uFF0Cerror code: " + result + " , " + errorMessage(result));
        }
        VisionLog.debug("FaceMemory", "doRecognizeFaceFeature angular deviation: " + angle[0]);
        // Built whatever the native code returned, so callers must check result.
        RecognitionResult ret = new RecognitionResult(this, result, rect, angle, data, faceId);


        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Rect rectInfo = (Rect) ret.rect;
        // Rescales the box in place from bitmap pixels to screen pixels, so callers receive screen
        // coordinates.
        updateLocation(rectInfo, width, height);
        ret.rect = rectInfo;

        return ret;
    }

    /**
     * Locks the instance so a match never runs while dispatchFaceLoad swaps the native database.
     * An empty list comes back when the engine is not initialized, the bitmap is unusable or
     * native matching returns a negative code, so an empty list alone does not tell a failure from
     * no match.
     */
    public final synchronized ArrayList matchFaces(Bitmap bitmap, Boolean needBox){
        VisionLog.debug("FaceMemory","doMatchFaceFromStream mIsInited = " + isInited);
        ArrayList mMatchList = new ArrayList<>();
        if(!isInited){
            VisionLog.error("FaceMemory","doMatchFaceFromStream FaceMemory is not initialized");
            return mMatchList;
        }

        if (bitmap == null || bitmap.isRecycled()) {
            VisionLog.error("FaceMemory", "doMatchFaceFromStream bitmap is null , or is recyclered");
            return mMatchList;
        }

        ArrayList list = new ArrayList<>();
        // Native code adds Pair(face id, Rect) entries to list; a result of 0 or more counts as
        // success.
        int result = jMatchFacesFromStream(handle, bitmap, list);
        if(result >= 0){
            VisionLog.debug("FaceMemory", "doMatchFaceFromStream match face result: " + result + " matched_faces size = " + list.size());
            for (Pair r : (ArrayList<Pair>) list) {
                // Null entries from native code are skipped.
                if (r == null) {
                    continue;
                }

                VisionLog.debug("FaceMemory", "doMatchFaceFromStream match ID: " + r.first + ", face frame: " + r.second);
                // With needBox the rect is rescaled to screen coordinates in place and rewrapped;
                // otherwise the pair passes through with its box in bitmap pixels.
                if(needBox){
                    Integer item_id = (Integer) r.first;
                    Rect rect = (android.graphics.Rect) r.second;
                    updateLocation(rect,bitmap.getWidth(),bitmap.getHeight());
                    mMatchList.add(new Pair(item_id,rect));
                }else{
                    mMatchList.add(r);
                }
            }
        }else{
            VisionLog.error("FaceMemory", "doMatchFaceFromStream match face failed，error code: " + result + " , " + errorMessage(result));
        }
        return mMatchList;
    }

    /**
     * Divides each edge by the source-to-screen size ratio on its axis, mapping a box from bitmap
     * pixels to screen pixels in place, truncating toward zero. Example: a 1280x720 source on a
     * 640x1440 screen gives ratios 2 and 0.5, so left 200 becomes 100 and top 100 becomes 200.
     */
    public static void updateLocation(Rect rect, int sourceWidth, int sourceHeight) {
        float ratioWidth = (float) sourceWidth;
        float ratioHeight = (float) sourceHeight;
        float screenHeight = ScreenUtils.getScreenHeight();
        float screenWidth = ScreenUtils.getScreenWidth();
        StringBuilder sb = new StringBuilder();
        sb.append("recognizeFace updateLocation: screenWidth = ").append(screenWidth).append("screenHeight =  ");
        sb.append(screenHeight).append(" sourceWidth = ").append(sourceWidth).append(" sourceHeight = ").append(sourceHeight);
        sb.append("rect.left = ").append(rect.left).append(" rect.top = ");
        sb.append(rect.top).append(" rect.right = ").append(rect.right).append(" rect.bottom = ").append(rect.bottom);
        VisionLog.debug("FaceMemory",sb.toString());

        // Only the source size is checked here; a zero source width or height leaves rect
        // unchanged.
        if (ratioWidth != 0 && ratioHeight != 0) {
            // Despite their names, verticalRatio scales the x edges and horizontalRatio scales the
            // y edges.
            final float verticalRatio = ratioWidth / screenWidth;
            final float horizontalRatio = ratioHeight / screenHeight;
            rect.left = (int) (rect.left / verticalRatio);
            rect.top = (int) (rect.top / horizontalRatio);
            rect.right = (int) (rect.right / verticalRatio);
            rect.bottom = (int) (rect.bottom / horizontalRatio);
            StringBuilder sb1 = new StringBuilder();
            sb1.append("recognizeFace after Box: screenWidth = ").append(screenWidth).append("screenHeight =  ");
            sb1.append(screenHeight).append(" sourceWidth = ").append(sourceWidth).append(" sourceHeight = ").append(sourceHeight);
            sb1.append("rect.left = ").append(rect.left).append(" rect.top = ");
            sb1.append(rect.top).append(" rect.right = ").append(rect.right).append(" rect.bottom = ").append(rect.bottom);
            VisionLog.debug("FaceMemory", sb1.toString());
        } else {
            VisionLog.error("FaceMemory", "get screen width or height failed, return");
        }
    }



    /**
     * With useFullDetectLandmarks true the bitmap is first checked for size and shape. Both paths
     * resize via resizeBitmapIfNeeded with 1280 and 720 and extract with the isInited check on,
     * and the callback gets the resized bitmap rather than the original.
     */
    public final void recognizeFromBitmap(Bitmap bitmap, Boolean useFullDetectLandmarks, final FaceCallbackBase commonCallbackUtil) {
        if (useFullDetectLandmarks) {
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    // a usable bitmap is larger than 300px on one side and not too narrow
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Examples: 720x1280 passes (short/long 0.5625); 300x300 fails because both
                    // sides are at most 300; 400x1000 fails because 0.4 is below 0.45.
                    boolean valid = !(width <= 300 && height <= 300)
                        && (float) Math.min(width, height) / Math.max(width, height) >= 0.45F;
                    VisionLog.debug("FaceFileUtil", "checkBitmapInvalid result=" + valid + " width=" + width + " height=" + height);
                    if (valid) {
                        final Bitmap ly = FaceFileUtil.resizeBitmapIfNeeded(bitmap, 1280, 720);
                        RecognitionResult rly = recognizeFaceFeature(ly, false);
                        if (rly.result == 0) {
                            commonCallbackUtil.onRecognized(ly, rly);
                        } else {
                            commonCallbackUtil.onRecognizeError(rly.result, rly);
                        }
                        return;
                    }
                } else {
                    VisionLog.error("Bitmap", "The bitmap has been recycled!!!");
                }
            }
            // Reached for a null, recycled or rejected bitmap; code 22 is reported with no result
            // object.
            commonCallbackUtil.onRecognizeError(22, null);
        } else {
            // This path runs no null, recycled, size or shape checks of its own before resizing.
            Bitmap ly = FaceFileUtil.resizeBitmapIfNeeded(bitmap, 1280, 720);
            RecognitionResult rly = recognizeFaceFeature(ly, false);
            if (rly.result == 0) {
                commonCallbackUtil.onRecognized(ly, rly);
            } else {
                commonCallbackUtil.onRecognizeError(rly.result, rly);
            }
        }
    }



}

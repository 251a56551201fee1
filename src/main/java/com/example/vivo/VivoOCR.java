/*
 * Java facade over a native OCR engine. A static block loads the native libraries, InitOCR loads
 * the models, and the Run and Crop methods call native detection or recognition, then reshape the
 * result objects into JSONObjects whose numeric fields are mostly stored as strings. ReleaseOCR
 * frees the native resources. Each Run and Crop method rejects a null image or one whose larger
 * side exceeds maxHeightWidth before making any native call.
 */
package com.example.vivo;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图像识别OCR封装类
 */
public class VivoOCR {
    /** npu 使用标识*/
    public final static boolean npuVersion = false;
    /** 最大支持图片像素值 */
    public final static int maxHeightWidth = 30000;

    static {
        //jni加载库
        try {
            // A failure in any load skips the remaining loads and is only logged. Any native
            // method whose library did not load then throws UnsatisfiedLinkError when called.
            System.loadLibrary("vcap_core");
            System.loadLibrary("vcap_opencl");
            System.loadLibrary("ocr");
        } catch (UnsatisfiedLinkError e) {
            Log.e("ocr", "load so error !");
        }
    }

    /**
     * 初始化OCR，传入各模型文件路径
     * @param detModelPath 检测模型文件路径
     * @param crop2rotModelPath 裁切结果转正的模型文件路径
     * @param cropModelPath 裁切模型文件路径
     * @param recModelPath 识别模型文件路径
     * @return 返回值是当前的状态，
     *         0 = 加载成功
     *         其他值 = 加载失败
     */
    public static int InitOCR(String detModelPath, String crop2rotModelPath, String cropModelPath,
                              String recModelPath, int gpuId, int cpuCore){
        //调用jni函数初始化OCR
        int state = initNetWithPath(detModelPath, crop2rotModelPath, cropModelPath, recModelPath, gpuId, cpuCore);
        // The state code is passed through unchanged: 0 means success and any other value is a
        // failure, as the javadoc states.
        if(state == 0){
            Log.i("VOCR", "vivo ocr init success!");
        }else{
            Log.e("VOCR", "vivo ocr init failed ...");
        }
        return state;
    }
    /**
     * Arguments are passed positionally to the nine-parameter native overload: detModelId to
     * nDetDecoder, nmsModelId to nEastNms, were2Model to nAngle, gpuId to thRec, cpuCore to thDet,
     * and recModelType to m_RP.
     */
    public static int InitOCR(String aiModelPath, String ocrModelPath, String recModelPath,
                              int detModelId, int nmsModelId, int were2Model,
                              int gpuId, int cpuCore, int recModelType){
        //调用jni函数初始化OCR
        int state = initNetWithPath(aiModelPath, ocrModelPath, recModelPath, detModelId,
                nmsModelId,were2Model,gpuId, cpuCore, recModelType);
        if(state == 0){
            Log.i("VOCR", "vivo ocr init success!");
        }else{
            Log.e("VOCR", "vivo ocr init failed ...");
        }
        return state;
    }

    /**
     * 检测输入图片返回检测框，不做识别
     * @param img 图片Bitmap
     * @return 结果JSONObject
     */
    public static JSONObject RunDetectOCR(Bitmap img)  {
        JSONObject json = null;
        if(img == null) return json;
        int w = img.getWidth();
        int h = img.getHeight();
        if (Math.max(w,h) > maxHeightWidth){
            return null;
        }

        //读取框选的位置
        SaveDetResults results = runDetect(img);
        // Any exception in this block, including a null results object from runDetect, makes the
        // method return null instead of a partial JSON.
        try{
            json = new JSONObject();
            json.put("imgWidth", "" +  w);
            json.put("imgHeight", "" +  h);
            json.put("errorCode", "" + results.errorCode);
            // On a nonzero error code the JSON carries only the size and errorCode, with no
            // offlineOcrDetects key.
            if (results.errorCode != 0){
                return json;
            }

            JSONArray offlineOcrDetects = new JSONArray();
            // detResults is copied flat, in order, with each coordinate turned into a string, so
            // the caller has to regroup the values into boxes.
            for (int i=0; i < results.detResults.length; i++){
                offlineOcrDetects.put(String.valueOf(results.detResults[i]));
            }
            json.put("offlineOcrDetects",offlineOcrDetects);
        }catch (Exception e)
        {
            Log.e("VOCR", "something wrong when execute " + e.getMessage());
            return null;
        }
        return json;
    }

    /**
     * 检测识别输入图片
     * @param img 图片Bitmap
     * @return 结果JSONObject
     */
    public static JSONObject RunDetectRecognOCR(Bitmap img)  {
        JSONObject json = null;
        if(img == null) return json;
        int w = img.getWidth();
        int h = img.getHeight();
        if (Math.max(w,h) > maxHeightWidth){
            return null;
        }

        //读取框选的位置
        SaveWordsResults[] boxRecs = runDetectRecogn(img);
        if (boxRecs == null){
            return json;
        }
        try{
            json = new JSONObject();
            json.put("imgWidth", "" +  w);
            json.put("imgHeight", "" +  h);
            // Only the first entry's errorCode is checked, and it stands for the whole call. An
            // empty array makes this index throw, which the catch below turns into a null return.
            if (boxRecs[0].errorCode != 0){
                json.put("errorCode", "" +  boxRecs[0].errorCode);
                return json;
            }
            json.put("errorCode", "0");
            JSONArray offlineOcrRectify = new JSONArray();
            for (int i=0; i<boxRecs.length; i++) {
                // Lines with empty text are left out, so offlineOcrRectify can hold fewer entries
                // than boxRecs.
                if ("".equals(boxRecs[i].mRec)){
                    continue;
                }

                JSONObject mObject = new JSONObject();
                mObject.put("mRec", boxRecs[i].mRec);
                JSONArray mDet = new JSONArray();
                for (int j=0; j< boxRecs[i].mDet.length; j++){
                    mDet.put(String.valueOf(boxRecs[i].mDet[j]));
                }
                mObject.put("mDet", mDet);
                // Unlike the coordinates, mRot is stored as a JSON number, not a string.
                mObject.put("mRot", boxRecs[i].mRot);
                JSONArray mWords = new JSONArray();
                for (int j=0; j<boxRecs[i].mWords.length; j++) {
                    JSONObject wordObject = new JSONObject();
                    wordObject.put("wRec", boxRecs[i].mWords[j].wRec);
                    JSONArray wDet = new JSONArray();
                    for (int k=0; k<  boxRecs[i].mWords[j].wDet.length; k++) {
                        wDet.put(String.valueOf(boxRecs[i].mWords[j].wDet[k]));
                    }
                    wordObject.put("wDet", wDet);

                    mWords.put(wordObject);
                }
                mObject.put("mWords", mWords);

              offlineOcrRectify.put(mObject);
            }
            json.put("offlineOcrRectify",offlineOcrRectify);
        }catch (Exception e)
        {
            Log.e("VOCR", "something wrong when mdl " + e.getMessage());
            return null;
        }
        return json;
    }

    /**
     * 检测识别图片的选框
     * @param img 图片Bitmap
     * @param detBox 选框的中角点座标
     * @return 结果JSONObject
     */
    public static JSONObject CropDetectRecognOCR(Bitmap img, int[] detBox) throws JSONException {
        // Unlike the other Run methods, the result has no image size fields. The native result's
        // first string is the error code and the rest are text lines: ["0", "abc", "de"] gives
        // offlineOcrCrop "abc\nde\n".
        JSONObject json = null;
        if(img == null) return json;
        int w = img.getWidth();
        int h = img.getHeight();
        if (Math.max(w,h) > maxHeightWidth){
            return null;
        }

        HashMap<String, Object> cropResults = cropDetectRecogn(img, detBox);
        json = new JSONObject();
        String result = "";
        // When cropResults is null, result stays empty, so the JSON holds only an empty
        // offlineOcrCrop and no errorCode.
        if (cropResults != null){
            String[] resultWrds = (String[]) cropResults.get("recResult");
            // An empty recResult array returns null instead of an object.
            if (resultWrds.length == 0){
                return null;
            }
            json.put("errorCode", "" + resultWrds[0]);
            if (Integer.valueOf(resultWrds[0]) != 0){
                return json;
            }
            for (int i = 1; i < resultWrds.length; i++) {
                result = result + resultWrds[i] + '\n';
            }
        }
        if (result != null){
            try {
                json.put("offlineOcrCrop",result);
            } catch (Exception e) {
                Log.e("VOCR", "something wrong when execute " + e.getMessage());
                return null;
            }
        }
        return json;
    }

    /**
     * Frees the native OCR resources, so InitOCR has to run again before any further detection or
     * recognition.
     */
    public static void ReleaseOCR(){
        release();
    }

    /**
     * 检测输入图片返回检测结果
     * @param img 输入图片Bitmap
     * @return 检测检测框SaveDetResults
     */
    private static native SaveDetResults runDetect(Bitmap img);

    /**
     * 检测输入图片返回识别结果
     * @param img 输入图片Bitmap
     * @return 图片识别结果SaveWordsResults[]
     */
    public static native SaveWordsResults[] runDetectRecogn(Bitmap img);

    /**
     * 检测输入图片的矩形框之，并返回识别结果。
     * @param img 输入图片Bitmap
     * @return 图片识别框结果Map<String, Object>
     */
    private static native HashMap<String, Object>  cropDetectRecogn(Bitmap img, int[] detBoxs);


    /**
     * 初始化OCR，传入各模型文件路径
     * @param detModelPath 检测模型文件路径
     * @param crop2rotModelPath 裁切结果转正的模型文件路径
     * @param cropModelPath 裁切模型文件路径
     * @param recModelPath 识别模型文件路径
     * @return 返回值是当前的状态，
     *         0 = 加载成功
     *         其他值 = 加载失败
     */
    private static native int initNetWithPath(String detModelPath, String crop2rotModelPath,
                                              String cropModelPath, String recModelPath,
                                              int thRec, int thDet);
    /**
     * Nine-parameter overload called by the second InitOCR.
     */
    private static native int initNetWithPath(String aiModelPath, String ocrModelPath,
                                              String recModelPath, int nDetDecoder,
                                              int nEastNms, int nAngle, int thRec, int thDet,
                                              int m_RP);

    /**
     * 释放OCR资源
     */
    private static native void release();

}

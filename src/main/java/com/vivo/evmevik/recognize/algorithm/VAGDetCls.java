/*
 * Declares static native entry points for detection, image prediction and tracking, a reader for
 * the CPU hardware name in /proc/cpuinfo, and two string arrays loaded from the common module's
 * resources. Static initializers run in textual order, so both arrays are read before the native
 * library loads, and first use of the class needs CommonApplication ready. The natives pass long
 * handles as opaque values; Java keeps no state about them, so callers must hold a handle and pass
 * it back.
 */
package com.vivo.evmevik.recognize.algorithm;

import app.util.VisionLog;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

import textutil.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public abstract class VAGDetCls {
    /**
     * Resolved once at class initialization; being static final, they do not follow later resource
     * or locale changes.
     */
    public static final String[] subjectNames = StringUtils.getStringArray(CommonApplication.Companion, R.array.cm_vag_recognize_subject_list, "getStringArray(...)");
    public static final String[] readCardNames = StringUtils.getStringArray(CommonApplication.Companion, R.array.cm_obj_read_card, "getStringArray(...)");

    static {
        // Runs once per class loader, after the arrays above; if the library cannot be loaded,
        // class initialization fails.
        System.loadLibrary("vivoKanJianSDK_VAG_v2.1.0_20231114");
    }

    public static native long createHandle();

    public static native long createVivoKJHandle();

    public static native void clear(long handle);

    public static native boolean initTrack(long handle);

    public static native void TrackClear();

    public static native void releaseTrack(long handle);

    public static native int load(long handle, String frontModelPath, String backModelPath,
                                 String onnxLabelPath, String tfliteLabelPath);

    public static native int runDetectionvivoKJ(byte[] image, long handle, int type, int openYuv, int isVertical, int yuvWidth, int yuvHeight, int imgWidth, int imgHeight, int top, int bottom, int left, int right, int rotation, float bboxScoreThreshold, float reshapeScale, int inputChannels, float[] means, int[] inputIndex, int detectType);
    public static native int initDetectvivoKJ(long handle, String kjClassificationModelPath, String kjTextRecognitionModelPath, String kjObjDetectionSwitchModelPath,
                                              String kjObjDetectionLabelNorthPath, String kjObjDetectionModelNorthPath,
                                              String kjObjDetectionLabelSouthPath,
                                              String kjObjDetectionModelSouthPath, String kjObjDetectionLabelChinaPath, String kjObjDetectionModelChinaPath, int gpuType, int enableDelegate);

    public static native void releaseDetectvivoKJ(long handle);


    public native static int predictImage(long handle, byte[] pixels, int width, int height, int inputChannels,
                                          int type, int openYuv, int isVertical, int yuvWidth, int yuvHeight,
                                          int imgWidth, int imgHeight, int top, int bottom, float mean1, float mean2,
                                          int angle, float[] outDatas, int[] inputIndex);

    public native static float[] runTrack(byte[] nv21InputData, long handle, int type,
                                          int openYuv, int isVertical, int yuvWidth, int yuvHeight,
                                          int imgWidth, int imgHeight, int top, int bottom,
                                          int left, int right, int rotation, float thresholdScore, float reshapeScale,
                                          float[] outputRect, boolean hasCenter, long trackingid);

    /**
     * Returns the text after the colon of a line containing both "Hardware" and ":", untrimmed, so
     * "Hardware : abc" yields " abc". A missing file, no matching line or a read error gives an
     * empty string.
     */
    public static String getCpuHardware() {
        String cpuHardware = "";
        File localFile = new File("/proc/cpuinfo");
        if (localFile.exists()) {
            BufferedReader localBufferedReader = null;
            FileReader fr = null;
            try {
                fr = new FileReader(localFile);
                localBufferedReader = new BufferedReader(fr);
                String text;
                // the last "Hardware" line wins
                while ((text = localBufferedReader.readLine()) != null) {
                    if (text.contains("Hardware") && text.contains(":")) {
                        String[] texts = text.split(":");
                        // A value holding another colon splits into more than two parts, and
                        // "Hardware :" splits into one because trailing empty strings are dropped;
                        // both are ignored.
                        if ((texts != null) && (texts.length == 2)) {
                            cpuHardware = texts[1];
                        }
                    }
                }
            } catch (IOException e) {
                VisionLog.error("VAGDetCls", "read cpu hardward fail!");
            } finally {
                // Both readers are closed even after a read error; a failed close is only logged.
                if (localBufferedReader != null) {
                    try {
                        localBufferedReader.close();
                    } catch (IOException e1) {
                        VisionLog.error("VAGDetCls", "localBufferedReader close fail!");
                    }
                }
                if (fr != null) {
                    try {
                        fr.close();
                    } catch (IOException e) {
                        VisionLog.error("VAGDetCls", "fr close fail!");
                    }
                }
            }
        }
        return cpuHardware;
    }
}

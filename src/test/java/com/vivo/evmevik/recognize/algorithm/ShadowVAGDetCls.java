package com.vivo.evmevik.recognize.algorithm;

import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.detector.MultiDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native detection and tracking engine behind VAGDetCls
 * (libvivoKanJianSDK_VAG, which no JVM can load). Shadowing the class lets Robolectric skip the
 * library load; without the engine there is no handle, the models do not load (a non-zero status,
 * so initSuccess stays false and the screens take their no-model path). Of the objects the engine
 * detects only QR codes are found here, located by ZXing's detector on the frame's brightness.
 */
@Implements(VAGDetCls.class)
public class ShadowVAGDetCls {
    static final int NO_ENGINE = -1;
    /** The engine's class of a QR code (parentCls 4; 5 is a bar code). */
    static final int QR_CODE = 4;

    @Implementation
    protected static int initDetectvivoKJ(long handle, String kjClassificationModelPath, String kjTextRecognitionModelPath,
            String kjObjDetectionSwitchModelPath, String kjObjDetectionLabelNorthPath, String kjObjDetectionModelNorthPath,
            String kjObjDetectionLabelSouthPath, String kjObjDetectionModelSouthPath, String kjObjDetectionLabelChinaPath,
            String kjObjDetectionModelChinaPath, int gpuType, int enableDelegate) {
        return NO_ENGINE;
    }

    @Implementation
    protected static int load(long handle, String frontModelPath, String backModelPath, String onnxLabelPath, String tfliteLabelPath) {
        return NO_ENGINE;
    }

    /**
     * One detection pass over an NV21 frame as the sensor gives it (the frame table's plane sizes
     * and strides, width and height): each QR code found fills seven floats of results, its box
     * normalised to the upright view (the frame turned a quarter clockwise, as the preview shows
     * it), score, class and position, and count[0] is the number found.
     */
    @Implementation
    protected static int runDetectionvivoKJ(byte[] frame, long handle, int sizeY, int rowStrideY, int pixelStrideY,
            int sizeU, int rowStrideU, int pixelStrideU, int sizeV, int rowStrideV, int pixelStrideV, int width,
            int height, int rotation, float threshold, float scale, int channels, float[] results, int[] count,
            int maxCount) {
        count[0] = 0;
        DetectorResult[] codes;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, rowStrideY, height, 0, 0, width, height, false);
            codes = new MultiDetector(new HybridBinarizer(source).getBlackMatrix()).detectMulti(null);
        } catch (NotFoundException e) {
            return 0;
        }
        for (DetectorResult code : codes) {
            if (count[0] >= maxCount || (count[0] + 1) * 7 > results.length) {
                break;
            }
            // Finder pattern centres (bottom left, top left, top right) and the fourth corner; the
            // code's edge lies 3.5 modules beyond them.
            ResultPoint[] p = code.getPoints();
            float module = ResultPoint.distance(p[1], p[2]) / (code.getBits().getWidth() - 7);
            float[] xs = {p[0].getX(), p[1].getX(), p[2].getX(), p[0].getX() + p[2].getX() - p[1].getX()};
            float[] ys = {p[0].getY(), p[1].getY(), p[2].getY(), p[0].getY() + p[2].getY() - p[1].getY()};
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (int i = 0; i < 4; i++) {
                minX = Math.min(minX, xs[i]);
                maxX = Math.max(maxX, xs[i]);
                minY = Math.min(minY, ys[i]);
                maxY = Math.max(maxY, ys[i]);
            }
            float pad = 3.5f * module;
            float u0 = Math.max(0f, (minX - pad) / width), u1 = Math.min(1f, (maxX + pad) / width);
            float v0 = Math.max(0f, (minY - pad) / height), v1 = Math.min(1f, (maxY + pad) / height);
            int at = count[0] * 7;
            results[at] = 1f - v1;
            results[at + 1] = u0;
            results[at + 2] = 1f - v0;
            results[at + 3] = u1;
            results[at + 4] = 1f;
            results[at + 5] = QR_CODE;
            results[at + 6] = 0f;
            count[0]++;
        }
        return 0;
    }
}

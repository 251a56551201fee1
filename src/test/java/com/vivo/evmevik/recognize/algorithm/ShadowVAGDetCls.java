/*
 * Replaces VAGDetCls's native entry points for Robolectric. Both model loaders return NO_ENGINE.
 * runDetectionvivoKJ reads only the NV21 frame's Y plane as a ZXing luminance source and records
 * every QR code MultiDetector finds. After those it adds at most one bar code from findBarCode.
 * Each hit takes seven consecutive floats in results, with its box as left, top, right, bottom in
 * the upright view. count[0] serves both as the number found and as the next write index, and hits
 * stop once maxCount or the end of results is reached.
 */
package com.vivo.evmevik.recognize.algorithm;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.detector.MultiDetector;
import com.google.zxing.oned.MultiFormatOneDReader;

import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native detection and tracking engine behind VAGDetCls
 * (libvivoKanJianSDK_VAG, which no JVM can load). Shadowing the class lets Robolectric skip the
 * library load; without the engine there is no handle, the models do not load (a non-zero status,
 * so initSuccess stays false and the screens take their no-model path). Of the objects the engine
 * detects only QR codes and bar codes are found here, located by ZXing's detector and
 * one-dimensional reader on the frame's brightness.
 */
@Implements(VAGDetCls.class)
public class ShadowVAGDetCls {
    static final int NO_ENGINE = -1;
    /** The engine's class of a QR code (parentCls 4; 5 is a bar code). */
    static final int QR_CODE = 4;
    static final int BAR_CODE = 5;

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
     * and strides, width and height): each QR code found, then a bar code, fills seven floats of
     * results, its box normalised to the upright view (the frame turned a quarter clockwise, as
     * the preview shows it), score, class and position, and count[0] is the number found.
     */
    @Implementation
    protected static int runDetectionvivoKJ(byte[] frame, long handle, int sizeY, int rowStrideY, int pixelStrideY,
            int sizeU, int rowStrideU, int pixelStrideU, int sizeV, int rowStrideV, int pixelStrideV, int width,
            int height, int rotation, float threshold, float scale, int channels, float[] results, int[] count,
            int maxCount) {
        count[0] = 0;
        DetectorResult[] codes;
        try {
            // The Y plane is read with rowStrideY as the data width, so row padding is skipped;
            // the U and V planes and the rotation argument are not used.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, rowStrideY, height, 0, 0, width, height, false);
            // detectMulti throws NotFoundException when the frame holds no QR code; that case
            // becomes an empty array.
            codes = new MultiDetector(new HybridBinarizer(source).getBlackMatrix()).detectMulti(null);
        } catch (NotFoundException e) {
            codes = new DetectorResult[0];
        }
        for (DetectorResult code : codes) {
            // Stops at maxCount or when results has no room for another seven floats.
            if (count[0] >= maxCount || (count[0] + 1) * 7 > results.length) {
                break;
            }
            // Finder pattern centres (bottom left, top left, top right) and the fourth corner; the
            // code's edge lies 3.5 modules beyond them.
            ResultPoint[] p = code.getPoints();
            // The two top finder centres lie (dimension - 7) modules apart. For a 21-module code
            // whose centres are 140 px apart, a module is 10 px and the pad below is 35 px.
            float module = ResultPoint.distance(p[1], p[2]) / (code.getBits().getWidth() - 7);
            // The fourth corner completes the parallelogram the three finder centres span.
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
            // A quarter clockwise turn maps frame (u, v) to upright (1 - v, u), so left = 1 - v1
            // and right = 1 - v0. For example, v from 0.2 to 0.4 gives left 0.6 and right 0.8.
            results[at] = 1f - v1;
            results[at + 1] = u0;
            results[at + 2] = 1f - v0;
            results[at + 3] = u1;
            // Score is always 1 and position always 0.
            results[at + 4] = 1f;
            results[at + 5] = QR_CODE;
            results[at + 6] = 0f;
            count[0]++;
        }
        // Runs after the QR codes, so a bar code only gets a slot they left free.
        findBarCode(frame, rowStrideY, width, height, results, count, maxCount);
        return 0;
    }

    /**
     * A bar code (class 5) in the upright view, whichever way it lies: the rows a one-dimensional
     * reader decodes, in the view or the view turned on by one to three quarters, span its box,
     * widened by a tenth each side to take in its start and end bars.
     */
    private static void findBarCode(byte[] frame, int rowStride, int width, int height, float[] results, int[] count,
            int maxCount) {
        // The same room check as for QR codes: no slot, no search.
        if (count[0] >= maxCount || (count[0] + 1) * 7 > results.length) {
            return;
        }
        // Only Code 128 and EAN-13 are decoded.
        MultiFormatOneDReader reader = new MultiFormatOneDReader(Map.of(DecodeHintType.POSSIBLE_FORMATS,
                List.of(BarcodeFormat.CODE_128, BarcodeFormat.EAN_13)));
        byte[] view = frame;
        int w = width, h = height, stride = rowStride;
        // Pass 0 looks at the upright view and each later pass turns a further quarter, so all
        // four orientations are tried; the first pass that finds a bar code returns.
        for (int turns = 0; turns < 4; turns++) {
            // The frame turned a quarter clockwise (the upright view), then on by a quarter a turn.
            byte[] turned = new byte[w * h];
            for (int y = 0; y < w; y++) {
                for (int x = 0; x < h; x++) {
                    // A turned pixel (x, y) takes the old column y and row h - 1 - x, a clockwise
                    // quarter turn.
                    turned[y * h + x] = view[(h - 1 - x) * stride + y];
                }
            }
            view = turned;
            // After a turn the view is packed with stride equal to the old height; stride briefly
            // holds the old h while w and h swap.
            stride = h;
            h = w;
            w = stride;
            BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(view, w, h, 0, 0, w, h, false)));
            float left = Float.MAX_VALUE, right = -1f, top = -1f, bottom = -1f;
            // Scans every fourth row; the box spans from the first to the last row that decodes.
            for (int y = 0; y < h; y += 4) {
                try {
                    ResultPoint[] p = reader.decodeRow(y, bits.getBlackRow(y, null), null).getResultPoints();
                    left = Math.min(left, Math.min(p[0].getX(), p[1].getX()));
                    right = Math.max(right, Math.max(p[0].getX(), p[1].getX()));
                    top = top < 0 ? y : top;
                    bottom = y;
                } catch (ReaderException e) {
                    // No bar code across this row.
                }
            }
            if (top >= 0) {
                float pad = (right - left) / 10f;
                // Only the sides are padded, by a tenth of the width. For x from 100 to 300 in a
                // 480-wide view, pad 20 gives 80/480 to 320/480. bottom + 1 takes in the last
                // decoded row.
                float[] box = {Math.max(0f, (left - pad) / w), top / h, Math.min(1f, (right + pad) / w), (bottom + 1) / h};
                // Back to the upright view, a quarter counter-clockwise a turn.
                for (int back = 0; back < turns; back++) {
                    // Each step maps (left, top, right, bottom) to (top, 1 - right, bottom, 1 -
                    // left), a counter-clockwise quarter turn, once per quarter the view was
                    // turned past upright.
                    box = new float[] {box[1], 1f - box[2], box[3], 1f - box[0]};
                }
                int at = count[0] * 7;
                System.arraycopy(box, 0, results, at, 4);
                results[at + 4] = 1f;
                results[at + 5] = BAR_CODE;
                results[at + 6] = 0f;
                count[0]++;
                return;
            }
        }
    }
}

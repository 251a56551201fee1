package com.dorrador.doc.jni;

import android.content.Context;

/**
 * Stand-in for the document SDK's native edge detector (com.dorrador.doc.jni.DocDetectApi, a
 * JNI library no registry serves). It works on the NV21 frame it is given: the page is taken to
 * be the bright region of the luma plane, and its bounding box is returned as four corners in the
 * rotated frame's pixels. No page gives four corners at 0, which callers read as "no document".
 */
public class DocDetectApi {
    private static long nextHandle = 1;

    private boolean loaded;

    /** Form used by the track-and-edge task: a handle for later detection calls. */
    public RetInit initModel(Context context, String dkernelPath, String ekernelPath, int mode) {
        RetInit ret = new RetInit();
        synchronized (DocDetectApi.class) {
            ret.handle = nextHandle++;
        }
        loaded = true;
        ret.errorCode = 0;
        return ret;
    }

    /** Form used by the edge observer: true once the detector is ready. */
    public boolean initModel(Context context, int mode, String packageName) {
        loaded = true;
        return true;
    }

    public RetDetectSync callJniDocDetectSync(long handle, byte[] data, int width, int height, int rotation,
                                              boolean mirror, boolean sync) {
        RetDetectSync ret = new RetDetectSync();
        if (!loaded || handle <= 0) {
            ret.errorCode = -1;
            return ret;
        }
        ret.docPoints = detect(data, width, height, rotation);
        ret.errorCode = 0;
        return ret;
    }

    public DocPoint[] callJniDocDetectSync(byte[] data, int width, int height, int rotation, boolean mirror) {
        return loaded ? detect(data, width, height, rotation) : null;
    }

    public void releaseDocModel(long handle) {
        loaded = false;
    }

    public void releaseDocModel() {
        loaded = false;
    }

    private static DocPoint[] detect(byte[] data, int width, int height, int rotation) {
        DocPoint[] points = new DocPoint[4];
        for (int i = 0; i < 4; i++) {
            points[i] = new DocPoint();
        }
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return points;
        }
        int step = Math.max(1, Math.min(width, height) / 120);
        long sum = 0;
        int count = 0;
        int max = 0;
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                int luma = data[y * width + x] & 0xFF;
                sum += luma;
                count++;
                if (luma > max) {
                    max = luma;
                }
            }
        }
        int mean = (int) (sum / count);
        // A page must stand clearly above the rest of the frame.
        if (max - mean < 24) {
            return points;
        }
        int threshold = (mean + max) / 2;
        int left = width, top = height, right = -1, bottom = -1, bright = 0;
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                if ((data[y * width + x] & 0xFF) >= threshold) {
                    bright++;
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (bright * 50 < count) {
            return points;
        }
        float[][] corners = {{left, top}, {right, top}, {right, bottom}, {left, bottom}};
        for (int i = 0; i < 4; i++) {
            float x = corners[i][0];
            float y = corners[i][1];
            // Rotated a quarter turn clockwise (90) or back (270): x then runs along the height.
            if (rotation == 90) {
                points[i].setX(height - 1 - y);
                points[i].setY(x);
            } else if (rotation == 270) {
                points[i].setX(y);
                points[i].setY(width - 1 - x);
            } else {
                points[i].setX(x);
                points[i].setY(y);
            }
        }
        return points;
    }
}

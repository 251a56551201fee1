/*
 * Replaces FaceMemory's native methods for Robolectric. Handles come from a counter, and each
 * loaded feature database is kept per handle in a static map. Enrollment and stream matching both
 * take their 128-float vector from the same faceBox and feature path, so the same image enrolled
 * and then streamed gives a dot product near 1. jLoadFaceFeatureDatabase must run on a handle
 * before jMatchFacesFromStream can name anyone; until then every face it finds gets id -1. The
 * counter and the map are touched only under a lock on DATABASES.
 */
package com.vivo.evmevik.recognize.algorithm;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native face engine behind FaceMemory (libFaceMemory.so, which no JVM can load).
 * The face is what stands out from the image's background: its box bounds the pixels that differ
 * from the top-left corner's colour (an image of one flat colour holds no face). The feature is the
 * box's brightness on a 16 x 8 grid, centred and normalised, and a stream image matches the
 * enrolled face whose feature is closest (cosine at least MATCH_SIMILARITY).
 */
@Implements(FaceMemory.class)
public class ShadowFaceMemory {
    static final float MATCH_SIMILARITY = 0.95f;
    private static final int FEATURE_SIZE = 128;
    /**
     * Keyed by handle; the stored array is a clone, so reordering the caller's array later has no
     * effect, though the Pair entries themselves are shared.
     */
    private static final Map<Long, Pair<Integer, float[]>[]> DATABASES = new HashMap<>();
    private static long nextHandle = 1;

    /**
     * An empty static initializer, so loading FaceMemory runs none of its own static code.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long jCreateFaceMemory() {
        synchronized (DATABASES) {
            // Starts at 1, so no handle is ever 0, the one value jInitFaceModules rejects with -1.
            return nextHandle++;
        }
    }

    @Implementation
    protected int jInitFaceModules(long handle, int type, String modelDir, long delegate) {
        return handle == 0 ? -1 : 0;
    }

    @Implementation
    protected int jLoadFaceFeatureDatabase(long handle, Pair<Integer, float[]>[] features) {
        synchronized (DATABASES) {
            DATABASES.put(handle, features.clone());
        }
        return 0;
    }

    @Implementation
    protected int jEnrollFaceFeature(long handle, Bitmap bitmap, float[] data, float[] angle, Rect rect, int[] faceId) {
        Rect box = faceBox(bitmap);
        float[] feature = box == null ? null : feature(bitmap, box);
        if (feature == null) {
            // No box, or a flat box, returns 2 and leaves data, angle, rect and faceId untouched.
            return 2;
        }
        // data must hold at least FEATURE_SIZE floats, or arraycopy throws.
        System.arraycopy(feature, 0, data, 0, FEATURE_SIZE);
        angle[0] = 0f;
        rect.set(box);
        faceId[0] = 0;
        return 0;
    }

    @Implementation
    protected int jMatchFacesFromStream(long handle, Bitmap bitmap, List<Pair<Integer, Rect>> matchedFaces) {
        Rect box = faceBox(bitmap);
        float[] feature = box == null ? null : feature(bitmap, box);
        if (feature == null) {
            return 0;
        }
        Pair<Integer, float[]>[] database;
        synchronized (DATABASES) {
            database = DATABASES.get(handle);
        }
        Integer bestId = -1;
        // Starting best at the threshold means only entries at MATCH_SIMILARITY or above can win;
        // with >=, a later entry that ties replaces an earlier one.
        float best = MATCH_SIMILARITY;
        if (database != null) {
            for (Pair<Integer, float[]> entry : database) {
                if (entry == null || entry.second == null) {
                    continue;
                }
                float similarity = 0f;
                for (int i = 0; i < FEATURE_SIZE; i++) {
                    // Both vectors are centred and of unit length, so this dot product is their
                    // cosine similarity.
                    similarity += feature[i] * entry.second[i];
                }
                if (similarity >= best) {
                    best = similarity;
                    bestId = entry.first;
                }
            }
        }
        // A face with a box is always reported, with id -1 when nothing matched; the return value
        // counts any pairs the list already held.
        matchedFaces.add(new Pair<>(bestId, box));
        return matchedFaces.size();
    }

    /**
     * Bounds of the rows and columns holding more than two pixels whose colour differs from the
     * top-left corner's (a speck, such as the preview frame's last 2 x 2 block, whose chroma the
     * camera host leaves unset, is no face); null when none does.
     */
    static Rect faceBox(Bitmap bitmap) {
        int background = bitmap.getPixel(0, 0);
        int[] rows = new int[bitmap.getHeight()];
        int[] columns = new int[bitmap.getWidth()];
        int[] pixels = new int[columns.length * rows.length];
        bitmap.getPixels(pixels, 0, columns.length, 0, 0, columns.length, rows.length);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < columns.length; x++) {
                int color = pixels[y * columns.length + x];
                int diff = Math.abs(Color.red(color) - Color.red(background)) + Math.abs(Color.green(color) - Color.green(background))
                        + Math.abs(Color.blue(color) - Color.blue(background));
                // The sum of absolute RGB channel differences must exceed 48 for a pixel to count;
                // alpha is ignored.
                if (diff > 48) {
                    rows[y]++;
                    columns[x]++;
                }
            }
        }
        int left = 0, top = 0, right = columns.length, bottom = rows.length;
        // Trims edge columns and rows with two or fewer differing pixels. A 2 x 2 speck in a
        // corner gives counts of 2, so everything is trimmed, left meets right, and null is
        // returned.
        while (left < right && columns[left] <= 2) {
            left++;
        }
        while (right > left && columns[right - 1] <= 2) {
            right--;
        }
        while (top < bottom && rows[top] <= 2) {
            top++;
        }
        while (bottom > top && rows[bottom - 1] <= 2) {
            bottom--;
        }
        return left == right || top == bottom ? null : new Rect(left, top, right, bottom);
    }

    /** Brightness of each of 16 x 8 cells of the box, centred and scaled to unit length; null when flat. */
    private static float[] feature(Bitmap bitmap, Rect box) {
        int width = box.width();
        int height = box.height();
        float[] cells = new float[FEATURE_SIZE];
        float mean = 0f;
        for (int cy = 0; cy < 8; cy++) {
            for (int cx = 0; cx < 16; cx++) {
                // Samples each cell's centre pixel. For width 32, cell 0 reads x 1 and cell 15
                // reads x 31; the min keeps narrow boxes inside, as for width 10, where cell 15
                // gives 9.
                int x = box.left + Math.min(width - 1, (int) ((cx + 0.5f) * width / 16));
                int y = box.top + Math.min(height - 1, (int) ((cy + 0.5f) * height / 8));
                int color = bitmap.getPixel(x, y);
                // BT.601 luma weights.
                float value = 0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color);
                cells[cy * 16 + cx] = value;
                mean += value;
            }
        }
        mean /= FEATURE_SIZE;
        float norm = 0f;
        for (int i = 0; i < FEATURE_SIZE; i++) {
            cells[i] -= mean;
            norm += cells[i] * cells[i];
        }
        // A near-uniform box leaves almost nothing after centring, so no feature is made and no
        // face is enrolled or matched.
        if (norm < 1e-3f) {
            return null;
        }
        norm = (float) Math.sqrt(norm);
        for (int i = 0; i < FEATURE_SIZE; i++) {
            cells[i] /= norm;
        }
        return cells;
    }
}

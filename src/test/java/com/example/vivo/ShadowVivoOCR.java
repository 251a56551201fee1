/*
 * Simulates the OCR engine's two native entry points so Robolectric tests can read text from
 * bitmaps. Model loading always reports success, while reading runs in steps: runDetectRecogn
 * marks ink pixels and cuts the image into row bands, readLine splits each band with characters,
 * and each character's features are compared by distance with the reference glyph features. Those
 * references are drawn once, on first use, with the same paint that sign uses, and are cached in a
 * static field for every later read. Because sign and the references share one paint, a sign image
 * holds exactly the shapes the reader compares against.
 */
package com.example.vivo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native OCR engine behind VivoOCR (libocr, which no JVM can load): the models
 * load, and an image is read by a simple rule. Text is what differs in brightness (or opacity)
 * from the image's top left pixel; each band of rows holding some is one line (one box), each run
 * of columns in it one character, and a gap wider than a fifth of the text size a space. A
 * character is the letter or digit of the default typeface whose drawing is nearest in shape,
 * height above and below the line's baseline, and width. Needs native graphics (the glyphs are
 * drawn to compare); text of {@link #sign} in a frame is read back as drawn.
 */
@Implements(VivoOCR.class)
public class ShadowVivoOCR {
    /**
     * The position of a character here is also the index of its reference in refFeatures, and
     * readLine maps a match back through charAt; index 0 ('A') is where every match search starts.
     */
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Shape is sampled on a 10 by 10 grid, so a feature array holds 103 floats: 100 cells, then
     * height above the baseline, height of the bottom relative to the baseline, and width.
     */
    private static final int GRID = 10;
    /**
     * Reference glyphs are drawn at this text size on a square canvas twice as wide (200 px), with
     * the baseline at 1.4 times the size (140 px).
     */
    private static final float REF_SIZE = 100f;
    /**
     * Null until references() first runs; after that it holds one feature array per entry of CHARS
     * and is shared by every read in the process.
     */
    private static float[][] refFeatures;

    /** A sign: the text in black in the default typeface on white, as large as fits, centred. */
    public static Bitmap sign(String text, int width, int height) {
        Bitmap sign = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sign.eraseColor(Color.WHITE);
        // Starts at half the bitmap height and then shrinks only if the text is too wide.
        Paint paint = paint(height * 0.5f);
        float textWidth = paint.measureText(text);
        // Scales the size so the text fills 90% of the width; e.g. width 200 and text measuring
        // 300 at size 50 gives 50 * 180 / 300 = 30.
        if (textWidth > width * 0.9f) {
            paint.setTextSize(paint.getTextSize() * width * 0.9f / textWidth);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres horizontally by the measured width; ascent is negative, so this baseline puts
        // the midpoint between ascent and descent at half the height.
        new Canvas(sign).drawText(text, (width - paint.measureText(text)) / 2,
                height / 2f - (metrics.ascent + metrics.descent) / 2, paint);
        return sign;
    }

    /**
     * Ignores every path, GPU id and core count and always returns 0.
     */
    @Implementation
    protected static int initNetWithPath(String detModelPath, String crop2rotModelPath, String cropModelPath,
            String recModelPath, int gpuId, int cpuCore) {
        return 0;
    }

    @Implementation
    protected static SaveWordsResults[] runDetectRecogn(Bitmap img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] pixels = new int[w * h];
        img.getPixels(pixels, 0, w, 0, 0, w, h);
        // The top left pixel is taken as the background, so every pixel is compared with it and
        // the colour of the text itself never matters.
        boolean[] ink = new boolean[w * h];
        for (int i = 0; i < pixels.length; i++) {
            ink[i] = differs(pixels[i], pixels[0]);
        }
        List<SaveWordsResults> boxes = new ArrayList<>();
        // Each maximal band of rows that hold ink becomes one line; setting top to bottom,
        // followed by the loop's increment, skips the row just found to be empty (or ends at h).
        for (int top = 0; top < h; top++) {
            if (!rowHasInk(ink, w, top, 0, w)) {
                continue;
            }
            int bottom = top;
            while (bottom < h && rowHasInk(ink, w, bottom, 0, w)) {
                bottom++;
            }
            boxes.add(readLine(ink, w, top, bottom));
            top = bottom;
        }
        // An image without ink still yields one box with empty text spanning the whole image, so
        // callers always get at least one result.
        if (boxes.isEmpty()) {
            SaveWordsResults none = new SaveWordsResults();
            none.mRec = "";
            // Corners go as x,y pairs: top left, top right, bottom right, bottom left.
            none.mDet = new int[]{0, 0, w, 0, w, h, 0, h};
            none.mWords = new WordResult[0];
            boxes.add(none);
        }
        return boxes.toArray(new SaveWordsResults[0]);
    }

    /**
     * Both sign and references use this paint, so the drawn text and the reference shapes come
     * from the same typeface, colour and anti-aliasing.
     */
    private static Paint paint(float size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setColor(Color.BLACK);
        paint.setTextSize(size);
        return paint;
    }

    /**
     * A pixel counts as ink if its alpha differs by more than 100 out of 255, or its luminance by
     * more than 0.4 on the 0 to 1 scale; faint anti-aliased edge pixels near the background colour
     * therefore stay blank.
     */
    private static boolean differs(int color, int background) {
        return Math.abs(Color.alpha(color) - Color.alpha(background)) > 100
                || Math.abs(Color.luminance(color) - Color.luminance(background)) > 0.4f;
    }

    /**
     * Scans row y over columns x0 inclusive to x1 exclusive; columnHasInk below does the same for
     * a column over a range of rows.
     */
    private static boolean rowHasInk(boolean[] ink, int w, int y, int x0, int x1) {
        for (int x = x0; x < x1; x++) {
            if (ink[y * w + x]) {
                return true;
            }
        }
        return false;
    }

    private static boolean columnHasInk(boolean[] ink, int w, int x, int y0, int y1) {
        for (int y = y0; y < y1; y++) {
            if (ink[y * w + x]) {
                return true;
            }
        }
        return false;
    }

    /** The characters (column runs) of one line, each as {left, right, top, bottom}. */
    private static List<int[]> characters(boolean[] ink, int w, int top, int bottom) {
        // A run of ink columns within the band is one character, so glyph parts that overlap
        // horizontally (a dot above a stem) stay together, while any empty column splits them.
        List<int[]> found = new ArrayList<>();
        for (int x = 0; x < w; x++) {
            if (!columnHasInk(ink, w, x, top, bottom)) {
                continue;
            }
            int right = x;
            while (right < w && columnHasInk(ink, w, right, top, bottom)) {
                right++;
            }
            // Trims the band down to the rows holding ink in these columns; both loops stop
            // because the run holds at least one ink pixel. Right and bottom are exclusive.
            int y0 = top, y1 = bottom;
            while (!rowHasInk(ink, w, y0, x, right)) {
                y0++;
            }
            while (!rowHasInk(ink, w, y1 - 1, x, right)) {
                y1--;
            }
            found.add(new int[]{x, right, y0, y1});
            // Together with the loop's increment, this skips the empty column that ended the run.
            x = right;
        }
        return found;
    }

    /** Shape on a grid over the character's box, then height above and below the baseline and width, in text sizes. */
    private static float[] features(boolean[] ink, int w, int[] c, float baseline, float size) {
        float[] f = new float[GRID * GRID + 3];
        for (int gy = 0; gy < GRID; gy++) {
            for (int gx = 0; gx < GRID; gx++) {
                // Samples each cell's centre; for a box 20 wide, gx 0 gives left + 1 and gx 9
                // gives left + 19, so samples always stay inside the box.
                int x = c[0] + (int) ((gx + 0.5f) * (c[1] - c[0]) / GRID);
                int y = c[2] + (int) ((gy + 0.5f) * (c[3] - c[2]) / GRID);
                f[gy * GRID + gx] = ink[y * w + x] ? 1f : 0f;
            }
        }
        // Measured in text sizes, so glyphs of different sizes compare; e.g. baseline 140, top 68
        // and size 100 give 0.72.
        f[GRID * GRID] = (baseline - c[2]) / size;
        // Zero for a character whose exclusive bottom is on the baseline and negative for
        // descenders; readLine's baseline comes from these same exclusive bottoms.
        f[GRID * GRID + 1] = (baseline - c[3]) / size;
        f[GRID * GRID + 2] = (c[1] - c[0]) / size;
        return f;
    }

    /**
     * The shape term is the fraction of differing cells, so 20 differing cells add 0.2. Top and
     * bottom offsets count double and width counts once; e.g. tops 0.05 apart add 0.1.
     */
    private static float distance(float[] a, float[] b) {
        float shape = 0;
        for (int i = 0; i < GRID * GRID; i++) {
            shape += Math.abs(a[i] - b[i]);
        }
        int n = GRID * GRID;
        return shape / n + 2 * (Math.abs(a[n] - b[n]) + Math.abs(a[n + 1] - b[n + 1])) + Math.abs(a[n + 2] - b[n + 2]);
    }

    /** Each known character drawn at the reference size, its features taken as a line's are. */
    private static synchronized float[][] references() {
        // Built once; the method is synchronized, so concurrent first reads cannot build the table
        // twice.
        if (refFeatures == null) {
            int side = (int) (REF_SIZE * 2);
            float[][] all = new float[CHARS.length()][];
            for (int i = 0; i < CHARS.length(); i++) {
                Bitmap glyph = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                glyph.eraseColor(Color.WHITE);
                // Draws at x 50 with baseline 140, leaving room above for tall glyphs and below
                // for descenders.
                new Canvas(glyph).drawText(CHARS.substring(i, i + 1), REF_SIZE / 2, REF_SIZE * 1.4f, paint(REF_SIZE));
                int[] pixels = new int[side * side];
                glyph.getPixels(pixels, 0, side, 0, 0, side, side);
                boolean[] ink = new boolean[pixels.length];
                for (int p = 0; p < pixels.length; p++) {
                    ink[p] = differs(pixels[p], Color.WHITE);
                }
                // A glyph with parts separated by an empty column comes back as several runs, so
                // their union is taken as one box.
                List<int[]> parts = characters(ink, side, 0, side);
                int[] box = parts.get(0);
                for (int[] part : parts) {
                    box = new int[]{Math.min(box[0], part[0]), Math.max(box[1], part[1]),
                            Math.min(box[2], part[2]), Math.max(box[3], part[3])};
                }
                // Uses the drawn baseline 140 and size 100, giving metrics in the same text-size
                // units that readLine computes.
                all[i] = features(ink, side, box, REF_SIZE * 1.4f, REF_SIZE);
            }
            refFeatures = all;
        }
        return refFeatures;
    }

    private static SaveWordsResults readLine(boolean[] ink, int w, int top, int bottom) {
        List<int[]> chars = characters(ink, w, top, bottom);
        // The baseline is where most characters end. The text size follows first from the
        // tallest character, taken as a capital, then from the heights of the characters read.
        int[] ends = new int[chars.size()];
        // Holds the smallest top of any character in the band, starting from the band's bottom.
        int highest = bottom;
        for (int i = 0; i < ends.length; i++) {
            ends[i] = chars.get(i)[3];
            highest = Math.min(highest, chars.get(i)[2]);
        }
        // Taking the median means a few descenders do not move the baseline; e.g. bottoms {50, 50,
        // 58} give 50.
        Arrays.sort(ends);
        float baseline = ends[ends.length / 2];
        float[][] refs = references();
        int n = GRID * GRID;
        // First estimate: the tallest character's height divided by the reference height of 'H'
        // above its baseline; e.g. 36 px over a reference height of 0.72 gives size 50.
        float size = (baseline - highest) / refs[CHARS.indexOf('H')][n];
        int[] read = new int[chars.size()];
        // Pass one reads with the estimate, and each read character then implies a size from its
        // pixel height over its reference's height; pass two re-reads with the median of those,
        // and the median from pass two sets the space threshold.
        for (int pass = 0; pass < 2; pass++) {
            float[] sizes = new float[chars.size()];
            for (int i = 0; i < chars.size(); i++) {
                int[] c = chars.get(i);
                float[] f = features(ink, w, c, baseline, size);
                // Only a strictly smaller distance replaces the current match, so ties keep the
                // character that comes first in CHARS.
                read[i] = 0;
                for (int r = 1; r < refs.length; r++) {
                    if (distance(f, refs[r]) < distance(f, refs[read[i]])) {
                        read[i] = r;
                    }
                }
                // E.g. a character 30 px tall whose reference spans 0.72 text sizes implies a size
                // of about 41.7.
                sizes[i] = (c[3] - c[2]) / (refs[read[i]][n] - refs[read[i]][n + 1]);
            }
            Arrays.sort(sizes);
            size = sizes[sizes.length / 2];
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < chars.size(); i++) {
            // A gap wider than a fifth of the size adds a space; at size 40, that means a gap of
            // more than 8 px between the previous right edge and this left edge.
            if (i > 0 && chars.get(i)[0] - chars.get(i - 1)[1] > size / 5) {
                text.append(' ');
            }
            text.append(CHARS.charAt(read[i]));
        }
        SaveWordsResults box = new SaveWordsResults();
        box.mRec = text.toString();
        // The box spans from the first character to the last horizontally and covers the whole
        // band vertically; the band holds ink, so chars is never empty here.
        int left = chars.get(0)[0], right = chars.get(chars.size() - 1)[1];
        box.mDet = new int[]{left, top, right, top, right, bottom, left, bottom};
        box.mWords = new WordResult[0];
        return box;
    }
}

/*
 * Replaces ImageCaption's native calls with Java that captions a picture by its average colour.
 * Init reads the vocabulary from the model folder into a static list shared by all calls; both
 * processing calls reduce their input to mean red, green and blue and pass them to describe, which
 * picks a colour word and writes the caption's token ids into the caller's array. Create and
 * release return fixed values, so a caption needs only a successful init before processing.
 */
package com.vivo.vag.imagecaption;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native image caption engine behind ImageCaption (libImageCaptionSDK_VAG, which
 * no JVM can load). A model loads only from an installed model folder that holds its vocabulary
 * (vocab.txt); without one the init gives a non-zero status and the callers take their no-model
 * path. A loaded model describes a picture (a YUV frame, or RGBA pixels) by its mean colour, as
 * one of the colour words of its vocabulary ("red", "green", "blue", "white", "black"), put
 * together as the words "a ", the colour, " scene" and the end token (102), each by its line
 * number in the vocabulary.
 */
@Implements(ImageCaption.class)
public class ShadowImageCaption {
    /**
     * Status for an absent or unreadable vocabulary.
     */
    static final int NO_MODEL = -1;
    static final int END = 102;

    /**
     * Lines of the last successful init, shared by every handle; describe needs one loaded first.
     */
    private static List<String> vocabulary;

    /**
     * Empty, so loading the class runs none of its own static initialisation in the JVM.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long vivoAIVcaCreate() {
        // Any handle works, since no other method here reads it.
        return 1L;
    }

    @Implementation
    protected static int vivoAIVcaInitFromConfig(long vagHandle, Context context, String licPath, String configPath) {
        // A null licPath, a folder without vocab.txt, or a file that fails to read all give
        // NO_MODEL and leave any earlier vocabulary in place.
        File vocab = new File(licPath == null ? "" : licPath, "vocab.txt");
        if (!vocab.isFile()) {
            return NO_MODEL;
        }
        try {
            // Token ids are 0-based line indexes: a vocabulary of "a ", "red", " scene" gives them
            // ids 0, 1 and 2.
            vocabulary = Files.readAllLines(vocab.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return NO_MODEL;
        }
        return 0;
    }

    /** Sizes and strides as the caller passes them: the frame's width and height come as vW and vH. */
    @Implementation
    protected static int vivoAIVcaYUV420Process(long vagHandle, int imageType, byte[] image, int height, int width, int format,
            int yStride, int yH, int uStride, int uW, int uH, int vStride, int vW, int vH, int padding, float conf,
            float blurThreshold, int isFront, int[] tokenIds, float[] scores) {
        // The Y plane comes first, width times height bytes, followed by rows of interleaved V and
        // U bytes at half height.
        int frameWidth = vW;
        int frameHeight = vH;
        int sizeY = frameWidth * frameHeight;
        long y = 0, v = 0, u = 0;
        int chroma = 0;
        // Samples every second pixel both ways; each sample pairs the Y byte at (row, col) with
        // the V, U pair at the same column of chroma row row/2, skipping pairs past the array's
        // end.
        for (int row = 0; row < frameHeight; row += 2) {
            for (int col = 0; col < frameWidth; col += 2) {
                y += image[row * frameWidth + col] & 0xff;
                int vu = sizeY + (row / 2) * frameWidth + col;
                if (vu + 1 < image.length) {
                    v += image[vu] & 0xff;
                    u += image[vu + 1] & 0xff;
                    chroma++;
                }
            }
        }
        // Number of Y samples taken, rounding odd sizes up: a 5x3 frame gives 3 columns by 2 rows,
        // 6 samples.
        int samples = ((frameHeight + 1) / 2) * ((frameWidth + 1) / 2);
        float luma = (float) y / samples - 16;
        float cr = chroma == 0 ? 0 : (float) v / chroma - 128;
        float cb = chroma == 0 ? 0 : (float) u / chroma - 128;
        // YCbCr to RGB with luma offset 16 and chroma offset 128: Y 235 with V and U at 128 gives
        // about 255 in every channel, which describe calls white.
        describe(1.164f * luma + 1.596f * cr, 1.164f * luma - 0.813f * cr - 0.391f * cb, 1.164f * luma + 2.018f * cb,
                tokenIds, scores);
        return 0;
    }

    /**
     * A picture as its ARGB_8888 pixel bytes (format 4), width and height as the caller passes
     * them; read as B, G, R, A, as the JVM's native graphics lays them (a device lays R, G, B, A).
     */
    @Implementation
    protected static int vivoAIVcaProcess(long vagHandle, int imageType, byte[] image, int height, int width, int format,
            float conf, int[] tokenIds, float[] scores) {
        long r = 0, g = 0, b = 0;
        // Four bytes per pixel and alpha is never read; an empty array gives NaN means, which fail
        // every comparison in describe and end as blue.
        int pixels = image.length / 4;
        for (int i = 0; i < pixels; i++) {
            b += image[i * 4] & 0xff;
            g += image[i * 4 + 1] & 0xff;
            r += image[i * 4 + 2] & 0xff;
        }
        describe((float) r / pixels, (float) g / pixels, (float) b / pixels, tokenIds, scores);
        return 0;
    }

    private static void describe(float r, float g, float b, int[] tokenIds, float[] scores) {
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        String colour;
        // Channels within 40 of each other count as grey: means (200, 190, 180) are white, while
        // (200, 90, 80) are red. Ties for the largest go to red, then green.
        if (max - min < 40) {
            colour = max > 128 ? "white" : "black";
        } else if (max == r) {
            colour = "red";
        } else if (max == g) {
            colour = "green";
        } else {
            colour = "blue";
        }
        // A word missing from the vocabulary has index -1, which is clamped to 0 below.
        int[] words = {vocabulary.indexOf("a "), vocabulary.indexOf(colour), vocabulary.indexOf(" scene"), END};
        // Fills every slot: the four words first and zeros after; a tokenIds shorter than four
        // cuts the sequence, end token included.
        for (int i = 0; i < tokenIds.length; i++) {
            tokenIds[i] = i < words.length ? Math.max(0, words[i]) : 0;
        }
        // Only the first score is set, so scores must hold at least one slot.
        scores[0] = 0.9f;
    }

    @Implementation
    protected static long vivoAIVcaRelease(long vagHandle) {
        return 0L;
    }
}

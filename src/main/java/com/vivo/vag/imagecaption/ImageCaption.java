/*
 * Turns the raw output of a native captioning library into a CaptionResult: the static initializer
 * loads the library, the native methods share a long handle from the create call, and buildCaption
 * maps token ids through a vocabulary into text and quality flags.
 */
package com.vivo.vag.imagecaption;

import android.content.Context;

import java.util.ArrayList;

import caption.CaptionResult;

public abstract class ImageCaption {
    public static final int initState;
    public ImageCaption() {
    }
    
    static {
        initState = 0;
        // A load failure is only printed, so the class still initializes and later native calls
        // throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("ImageCaptionSDK_VAG_v0.4.7_20240505");
        } catch (UnsatisfiedLinkError ignored) {
            System.err.println("VAG: failed to load native library: " + ignored.getMessage());
        }
    }

    public static CaptionResult buildCaption(int[] tokenIds, float[] scores, ArrayList vocabulary) {
        CaptionResult captionResult = new CaptionResult();
        // Both arrays need at least one element; -1 in both first slots yields the fixed
        // placeholder result with every flag except ended set.
        if(tokenIds[0] == -1 && scores[0] == -1f) {
            captionResult.score = -1f;
            captionResult.bad = true;
            captionResult.lowScore = true;
            captionResult.blur = true;
            captionResult.caption = "模糊图像";
        } else {
            StringBuilder captionBuilder = new StringBuilder(25);
            captionResult.score = scores[0];

            // Reads all but the last element: ids 0 and 100 are skipped, 102 appends a full stop
            // and stops, 101 sets ended and stops; tokens {5, 7, 102} give vocabulary[5] +
            // vocabulary[7] + "。".
            for(int i=0; i < tokenIds.length - 1; i++) {
                int token = tokenIds[i];
                if(token != 0 && token != 100) {
                    if(token == 102) {
                        captionBuilder.append("。");
                        break;
                    }
                    if(token == 101) {
                        captionResult.ended = true;
                        break;
                    }

                    String word = (String) vocabulary.get(token);
                    captionBuilder.append(word);
                }
            }

            captionResult.lowScore = captionResult.score < 0.8f;
            // A full stop that comes from a vocabulary word also trims here, keeping the text up
            // to and including it.
            int splitIndex = captionBuilder.indexOf("。");
            if(splitIndex != -1) {
                captionResult.caption = captionBuilder.substring(0, splitIndex + 1);
            } else {
                captionResult.caption = captionBuilder.toString();
            }

            // Tested on the untrimmed text; a match swaps in a fixed message and sets bad.
            if(captionBuilder.indexOf("无效") != -1) {
                captionResult.bad = true;
                captionResult.caption = "未识别到内容";
            } else {
                captionResult.bad = false;
            }
        }

        return captionResult;
    }

    public static native long vivoAIVcaCreate();
    public static native int vivoAIVcaInitFromConfig(long vagHandle, Context context, String licPath, String configPath);
    public static native int vivoAIVcaProcess(long vagHandle, int imageType, byte[] image, int height, int width, int format, float conf, int[] tokenIds, float[] scores);
    public static native int vivoAIVcaYUV420Process(long vagHandle, int imageType, byte[] image, int height, int width, int format, int yStride, int yH, int uStride, int uW, int uH, int vStride, int vW, int vH, int padding, float conf, float blurThreshold, int isFront, int[] tokenIds, float[] scores);
    public static native long vivoAIVcaRelease(long vagHandle);
    public static native int vivoAIVcaIsSupportPlatform(int platform);
}

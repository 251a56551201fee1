package com.example.vivo;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native OCR engine behind VivoOCR (libocr, which no JVM can load): the models
 * load, and any image reads as one box holding {@link #textInImages} (none when it is null).
 */
@Implements(VivoOCR.class)
public class ShadowVivoOCR {
    public static String textInImages;

    @Implementation
    protected static int initNetWithPath(String detModelPath, String crop2rotModelPath, String cropModelPath,
            String recModelPath, int gpuId, int cpuCore) {
        return 0;
    }

    @Implementation
    protected static SaveWordsResults[] runDetectRecogn(Bitmap img) {
        SaveWordsResults box = new SaveWordsResults();
        box.mRec = textInImages == null ? "" : textInImages;
        box.mDet = new int[]{0, 0, img.getWidth(), 0, img.getWidth(), img.getHeight(), 0, img.getHeight()};
        box.mWords = new WordResult[0];
        return new SaveWordsResults[]{box};
    }
}

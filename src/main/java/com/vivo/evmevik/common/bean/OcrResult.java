/*
 * Immutable OCR output: the image width and height, an error code and an array of
 * OfflineOcrRectify entries. Each entry holds a string mRec, a double mRot and an int array mDet.
 * Every field is set once in a constructor.
 */
package com.vivo.evmevik.common.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public final class OcrResult {

    private final int imgWidth;
    private final int imgHeight;
    private final int errorCode;
    /**
     * This array is not null-checked, unlike mDet, so the whole array may be null.
     */
    private final OfflineOcrRectify[] offlineOcrRectify;
    private static final String TAG = "OcrResult";
    public static final Companion Companion = new Companion(null);

    public OcrResult(int imgWidth, int imgHeight, int errorCode, OfflineOcrRectify[] offlineOcrRectify) {
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.errorCode = errorCode;
        this.offlineOcrRectify = offlineOcrRectify;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final int getImgHeight() {
        return this.imgHeight;
    }

    public final int getImgWidth() {
        return this.imgWidth;
    }

    /**
     * Returns the array itself, not a copy, so writes into it change this result.
     */
    public final OfflineOcrRectify[] getOfflineOcrRectify() {
        return this.offlineOcrRectify;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class OfflineOcrRectify {
        private final String mRec;
        private final double mRot;
        private final int[] mDet;

        /**
         * Only mDet is required; mRec may be null.
         */
        public OfflineOcrRectify(String mRec, double mRot, int[] mDet) {
            Intrinsics.checkNotNullParameter(mDet, "mDet");
            this.mRec = mRec;
            this.mRot = mRot;
            this.mDet = mDet;
        }

        /**
         * Also returned by reference, so callers share the same int array.
         */
        public final int[] getMDet() {
            return this.mDet;
        }

        public final String getMRec() {
            return this.mRec;
        }

        public final double getMRot() {
            return this.mRot;
        }
    }
}

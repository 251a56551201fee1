/*
 * Keeps the latest OCR text in one static OcrPorcessResult, so every DetectResultObservable
 * instance reads and writes the same value. setOcrResult and getOcrResult only pass through to
 * that shared holder.
 */
package com.vivo.evmevik.common.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import java.util.Observable;

public final class DetectResultObservable extends Observable {
    private static final String TAG = "OcrPorcessResult";
    private static final OcrPorcessResult detectData;
    public static final Companion Companion = new Companion(null);

    static {
        detectData = new OcrPorcessResult();
    }

    /**
     * Throws on null before touching the shared holder, which keeps the previous text in that
     * case.
     */
    public final void setOcrResult(String ocrResult) {
        Intrinsics.checkNotNullParameter(ocrResult, "ocrResult");
        detectData.setOcrResult(ocrResult);
    }

    public final String getOcrResult() {
        return detectData.getOcrResult();
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class OcrPorcessResult {
        /**
         * Starts as an empty string, and the setter rejects null, so getOcrResult never returns
         * null.
         */
        private String ocrResult = "";

        public final String getOcrResult() {
            return this.ocrResult;
        }

        public final void setOcrResult(String ocrResult) {
            Intrinsics.checkNotNullParameter(ocrResult, "<set-?>");
            this.ocrResult = ocrResult;
        }
    }
}

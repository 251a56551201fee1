/*
 * Declares native Bitmap filters backed by one shared library, which the static block loads when
 * the class first initializes.
 */
package com.dorrador.doc.jni;

import android.graphics.Bitmap;
import android.util.Log;

public class DocFilters {
    public static String TAG = "DocFilters";

    static {
        try {
            System.loadLibrary("doc_sdk_v2.0.0.0");
        } catch (Throwable th) {
            // The failure is only logged, so later native calls then throw UnsatisfiedLinkError.
            Log.e(TAG, "load library fail!");
        }
    }
    public static native void EnhanceGray(Bitmap bitmap);
    public static native void EnhanceBlack(Bitmap bitmap);
    public static native void EnhanceBrightness(Bitmap bitmap);
    public static native void EnhanceImg(Bitmap bitmap, float f);

}

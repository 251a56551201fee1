/*
 * Declares the MakeCardCorner and MakeSign natives on a Bitmap, loading the same shared library as
 * DocFilters when the class initializes.
 */
package com.dorrador.doc.jni;

import android.graphics.Bitmap;
import android.util.Log;

public class DocTools {
    public static String TAG = "DocTools";

    static {
        try {
            System.loadLibrary("doc_sdk_v2.0.0.0");
        } catch (Throwable th) {
            Log.e(TAG, "load library fail!");
        }
    }
    public static native void MakeCardCorner(Bitmap bitmap, double paperW, double paperH);
    public static native void MakeSign(Bitmap bitmap);

}

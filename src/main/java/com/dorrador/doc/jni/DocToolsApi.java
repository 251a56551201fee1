/*
 * Wraps the DocTools natives the same way DocFiltersApi wraps the filters: it logs the call, skips
 * a null or recycled bitmap, and logs rather than rethrows any Exception. MakeCardCorner has two
 * overloads, one with fixed sizes and one with caller-supplied sizes.
 */
package com.dorrador.doc.jni;

import android.graphics.Bitmap;
import android.util.Log;

public class DocToolsApi {
    public static String get_version = "doc_sdk_v2.0.0.0";
    public static String TAG = "DocToolsApi";
    public void callJniMakeCardCorner(Bitmap bitmap){
        Log.d(TAG, "[debug]: callJniMakeCardCorner");
        if(bitmap == null || bitmap.isRecycled()){
            Log.e(TAG, "[error]: bitmap is null");
        }else{
            try{
                // The fixed values 3.18 and 79.24 are passed as paperW and paperH respectively.
                DocTools.MakeCardCorner(bitmap, 3.18, 79.24);
            } catch (Exception e) {
                Log.e("JniExceptionHandler", e.toString());
            }
        }
    }

    public void callJniMakeSign(Bitmap bitmap){
        Log.d(TAG, "[debug]: callJniMakeSign");
        if(bitmap == null || bitmap.isRecycled()){
            Log.e(TAG, "[error]: bitmap is null");
        }else{
            try{
                DocTools.MakeSign(bitmap);
            } catch (Exception e) {
                Log.e("JniExceptionHandler", e.toString());
            }
        }
    }

    /**
     * Use this overload to supply paperW and paperH; both reach the native unchanged, with no
     * range check.
     */
    public void callJniMakeCardCorner(Bitmap bitmap, double paperW, double paperH){
        Log.d(TAG, "[debug]: callJniMakeCardCorner");
        if(bitmap == null || bitmap.isRecycled()){
            Log.e(TAG, "[error]: bitmap is null");
        }else{
            try{
                DocTools.MakeCardCorner(bitmap, paperW, paperH);
            } catch (Exception e) {
                Log.e("JniExceptionHandler", e.toString());
            }
        }
    }

}

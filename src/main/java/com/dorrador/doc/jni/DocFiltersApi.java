/*
 * Wraps the DocFilters natives in instance methods. Each method logs the call, skips a null or
 * recycled bitmap with an error log, and catches and logs any Exception from the native call, so
 * callers never get a result or an error back. Only Exception is caught, so an Error such as a
 * failed library link still propagates.
 */
package com.dorrador.doc.jni;

import android.graphics.Bitmap;
import android.util.Log;

public class DocFiltersApi {
    public static String get_version = "doc_sdk_v2.0.0.0";
    public static String TAG = "DocFiltersApi";
    public void callJniEnhanceGray(Bitmap bitmap){
        Log.d(TAG, "[debug]: callJniEnhanceGray");
        // The null check must come first, because calling isRecycled on a null bitmap would throw
        // before the native call is reached.
        if(bitmap == null || bitmap.isRecycled()){
            Log.e(TAG, "[error]: bitmap is null");
        }else{
            try{
                DocFilters.EnhanceGray(bitmap);
            } catch (Exception e) {
                Log.e("JniExceptionHandler", e.toString());
            }
        }
    }

    public void callJniEnhanceBlack(Bitmap bitmap){
        Log.d(TAG, "[debug]: callJniEnhanceBlack");
        if(bitmap == null || bitmap.isRecycled()){
            Log.e(TAG, "[error]: bitmap is null");
        }else{
            try{
                DocFilters.EnhanceBlack(bitmap);
            } catch (Exception e) {
                Log.e("JniExceptionHandler", e.toString());
            }
        }
    }

    public void callJniEnhanceBrightness(Bitmap bitmap){
        Log.d(TAG, "[debug]: callJniEnhanceBrightness");
        if(bitmap == null || bitmap.isRecycled()){
            Log.e(TAG, "[error]: bitmap is null");
        }else{
            try {
                DocFilters.EnhanceBrightness(bitmap);
            } catch (Exception e) {
                Log.e("JniExceptionHandler", e.toString());
            }
        }
    }

    public void callJniEnhanceImg(Bitmap bitmap){
        Log.d(TAG, "[debug]: callJniEnhanceImg");
        if(bitmap == null || bitmap.isRecycled()){
            Log.e(TAG, "[error]: bitmap is null");
        }else{
            try {
                // This always passes 0.0F as the float argument; callJniEnhanceSoft is the variant
                // that forwards a caller-chosen value.
                DocFilters.EnhanceImg(bitmap, 0.0F);
            } catch (Exception e) {
                Log.e("JniExceptionHandler", e.toString());
            }
        }
    }

    public void callJniEnhanceSoft(Bitmap bitmap, float f){
        Log.d(TAG, "[debug]: callJniEnhanceSoft");
        if(bitmap == null || bitmap.isRecycled()){
            Log.e(TAG, "[error]: bitmap is null");
        }else{
            try {
                // This calls the same native as callJniEnhanceImg, but f goes through unchanged,
                // so the two methods differ only in that argument.
                DocFilters.EnhanceImg(bitmap, f);
            } catch (Exception e) {
                Log.e("JniExceptionHandler", e.toString());
            }
        }
    }

}

/*
 * byRomVer reuses a context that is already a ContextBridge and wraps any other context in a new
 * one; byDeviceType does the same. obtainTypedArray only forwards to the context, so the caller
 * must recycle the array. fitClassLoad is a process-wide flag that starts true and is not
 * synchronized.
 */
package com.torviria.resmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.resmap.bridge.ContextBridge;

/** Hands widgets the context they read resources through (see {@link ContextBridge}). */
public final class ResMapManager {
    private static boolean fitClassLoad = true;

    private ResMapManager() {
    }

    public static ContextBridge byRomVer(Context context) {
        return context instanceof ContextBridge ? (ContextBridge) context : new ContextBridge(context);
    }

    public static ContextBridge byDeviceType(Context context) {
        return byRomVer(context);
    }

    public static TypedArray obtainTypedArray(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        return context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
    }

    /** Whether widget classes are matched to the resource map when they load. */
    public static void setFitClassLoad(boolean fit) {
        fitClassLoad = fit;
    }

    public static boolean isFitClassLoad() {
        return fitClassLoad;
    }
}

/*
 * Declares static logging calls for info, warning, error and debug levels plus a debug switch, all
 * implemented in native code, with @Keep retaining every name.
 */
package com.vivo.identifier;

import androidx.annotation.Keep;

@Keep
public class IdentifierIdLog {

    @Keep
    private static volatile boolean mDebug;

    @Keep
    public static native boolean setDebug(boolean debug);

    @Keep
    public static native void i(String tag, String msg);

    @Keep
    public static native void w(String tag, String msg);

    @Keep
    public static native void e(String tag, String msg);

    @Keep
    public static native void d(String tag, String msg);
}

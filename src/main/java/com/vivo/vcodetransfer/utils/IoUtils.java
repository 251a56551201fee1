/*
 * Closes an AutoCloseable while logging close failures instead of propagating them. Both methods
 * accept null and use the tag "Unknown" when none is given.
 */
package com.vivo.vcodetransfer.utils;

public class IoUtils {
    public static void closeQuietly(String tag, AutoCloseable autoCloseable) {
        if (autoCloseable != null) {
            try {
                autoCloseable.close();
            } catch (RuntimeException runtimeException) {
                throw runtimeException;
            } catch (Exception exception) {
                if (tag == null) {
                    tag = "Unknown";
                }
                LogUtil.e(tag, "Error: ", exception);
            }
        }
    }

    public static void closeSafety(String tag, AutoCloseable autoCloseable) {
        if (autoCloseable != null) {
            try {
                autoCloseable.close();
            } catch (Throwable th) {
                if (tag == null) {
                    tag = "Unknown";
                }
                LogUtil.e(tag, "Error: ", th);
            }
        }
    }
}

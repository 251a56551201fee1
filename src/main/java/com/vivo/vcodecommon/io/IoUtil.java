/*
 * Closes any AutoCloseable, ignoring null and swallowing every exception, so finally blocks need
 * no try/catch of their own.
 */
package com.vivo.vcodecommon.io;

/** Closes without throwing. */
public final class IoUtil {
    private IoUtil() {
    }

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
            // nothing to do
        }
    }
}

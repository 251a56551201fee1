/*
 * Names US-ASCII as a shared constant.
 */
package app.io;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset LineReader accepts. */
public final class CameraState {
    public static final Charset SUPPORTED_CHARSET = StandardCharsets.US_ASCII;
}

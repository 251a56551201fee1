/*
 * Declares a public int constant, defaultFlags, set to zero at class load.
 */
package app.remote;

import java.util.HashMap;

public abstract class GptLinkConstants {
    public static final int defaultFlags;

    public GptLinkConstants() {
    }

    static {
        defaultFlags = 0;
        new HashMap<>();
    }
}

package com.vivo.vag.imagecaption;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native image caption engine behind ImageCaption (libImageCaptionSDK_VAG, which
 * no JVM can load). A handle can be created, but no caption model loads (a non-zero status), so the
 * callers take their no-model path and describe nothing.
 */
@Implements(ImageCaption.class)
public class ShadowImageCaption {
    static final int NO_MODEL = -1;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long vivoAIVcaCreate() {
        return 1L;
    }

    @Implementation
    protected static int vivoAIVcaInitFromConfig(long vagHandle, Context context, String licPath, String configPath) {
        return NO_MODEL;
    }

    @Implementation
    protected static long vivoAIVcaRelease(long vagHandle) {
        return 0L;
    }
}

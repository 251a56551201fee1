/*
 * The two shadows share the screens map. takeScreenshot draws every window view into a
 * display-sized bitmap, files it under a new HardwareBuffer and hands that buffer to the callback.
 * ScreenBitmap's native wrap then looks the buffer up and returns a copy of the drawn pixels.
 * Buffers not in the map fall through to the normal native wrap, so only buffers from this shadow
 * are affected, and the callback always runs on the executor the caller gave.
 */
package com.vivo.evmevik.imagedetect;

import android.accessibilityservice.AccessibilityService;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.hardware.HardwareBuffer;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowNativeBitmap;

/**
 * Stand-in for the system's screenshot, which an accessibility service asks for (takeScreenshot)
 * and reads as a bitmap (Bitmap.wrapHardwareBuffer). Robolectric hands a blank 1 x 1 buffer and
 * keeps no pixels in buffers; here the screen is what its windows draw (each window view at its
 * place, in order), kept with the buffer handed out, and wrapping that buffer gives those pixels
 * ({@link ScreenBitmap}). Under native graphics.
 */
@Implements(AccessibilityService.class)
public class ShadowScreenshot extends ShadowAccessibilityService {
    /**
     * Weak keys let a screen bitmap go once its buffer is no longer referenced; the map is
     * synchronized because the put and the later lookup can run on different threads, such as the
     * callback's executor.
     */
    private static final Map<HardwareBuffer, Bitmap> screens = Collections.synchronizedMap(new WeakHashMap<>());

    @Implementation
    protected void takeScreenshot(int displayId, Executor executor, AccessibilityService.TakeScreenshotCallback callback) {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // Sized from the application's display metrics, so parts of windows outside those pixels
        // are clipped.
        Bitmap screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Each window is translated to its on-screen location and restored after drawing, so
            // one window's offset never shifts the next; later windows draw over earlier ones.
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        // The buffer holds no drawn pixels; it only keys the bitmap and has the same width and
        // height.
        HardwareBuffer buffer = HardwareBuffer.create(screen.getWidth(), screen.getHeight(), HardwareBuffer.RGBA_8888, 1,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
        // Stored before the result is handed out, so a wrap inside the callback always finds it.
        screens.put(buffer, screen);
        AccessibilityService.ScreenshotResult result = new AccessibilityService.ScreenshotResult(buffer,
                ColorSpace.get(ColorSpace.Named.SRGB), SystemClock.elapsedRealtimeNanos());
        executor.execute(() -> callback.onSuccess(result));
    }

    /** A screenshot's buffer wraps into the screen's pixels. */
    @Implements(value = Bitmap.class, minSdk = 26, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class ScreenBitmap extends ShadowNativeBitmap {
        @Implementation
        protected static Bitmap nativeWrapHardwareBufferBitmap(HardwareBuffer buffer, long colorSpace) {
            Bitmap screen = screens.get(buffer);
            // A copy, not the stored screen, is returned, so the caller can recycle or change its
            // bitmap without affecting a later wrap of the same buffer; it is immutable like a
            // hardware-wrapped bitmap.
            return screen == null ? ShadowNativeBitmap.nativeWrapHardwareBufferBitmap(buffer, colorSpace)
                    : screen.copy(Bitmap.Config.ARGB_8888, false);
        }
    }
}

/*
 * Static front for three home-page needs. getFileDir and limitFontScale pass straight to UiUtils.
 * createSymbolDrawable fills an ImageRequest and asks FontSymbolHelper's shared instance to build
 * the drawable.
 */
package util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.util.UiUtils;

import font.FontSymbolHelper;
import font.ImageRequest;

/** Helpers of the home page: its image folder, font-size limits and symbol-font icons. */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** The folder of that name in the app's cache, created when missing ("" when it can't be). */
    public static String getFileDir(String name) {
        return UiUtils.INSTANCE.getCacheSubDir(name);
    }

    /** Keeps the text at the size of the given system font level when the system font is larger. */
    public static void limitFontScale(Context context, TextView textView, int maxLevel) {
        UiUtils.INSTANCE.resetFontSizeIfNeeded(context, textView, maxLevel);
    }

    /**
     * A drawable of the system symbol font (symbol id, animation time, size in px and colour); where
     * the ROM has no symbol engine, the fallback drawable.
     */
    public static Drawable createSymbolDrawable(Context context, int symbolId, int durationMs, int sizePx,
            int color, int fallbackResId) {
        // Each call gets a new request, so concurrent callers share no request fields.
        ImageRequest request = new ImageRequest();
        request.symbolId = symbolId;
        request.durationMs = durationMs;
        request.sizePx = sizePx;
        request.setColor(color);
        request.fallbackResId = fallbackResId;
        // The helper's result is cast to Drawable; any other type throws ClassCastException.
        return (Drawable) FontSymbolHelper.getInstance().createDrawable(context, request);
    }
}

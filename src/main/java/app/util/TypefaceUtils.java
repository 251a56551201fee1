/*
 * Chooses and caches Typeface objects. On ROM 14 and above, getTypefaceForRom checks whether the
 * system font symlink points at the keyword font, or whether a global setting selects the
 * alternative font, and then fetches a weighted system typeface through reflection. Below ROM 14
 * it builds a variable-font typeface from a fixed system font file using weight and width axes.
 * Each path stores results in its own static HashMap, keyed by font name plus weight or by font
 * path plus variation string.
 */
package app.util;

import android.graphics.Typeface;
import android.os.Build;
import android.os.FtBuild;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;

import app.base.AppContextHolder;

import java.lang.reflect.Method;
import java.util.HashMap;

import app.compat.StringLogHelper;

public abstract class TypefaceUtils {
    public static final HashMap<String, Typeface> hanYiCache = new HashMap<>();
    public static final HashMap<String, Typeface> vivoTypefaceCache = new HashMap<>();

    /**
     * The font directory changes above API 30 (Android R), so the symlink check reads the path for
     * the running release.
     */
    public static final String vivoFontPath = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";

    public static final String vivoFontKeyword = "DroidSansFallbackBBK";

    static {
        SystemPropertiesHelper.getInt("persist.vivo.defaultsize", 550);
    }

    public static Typeface getVivoTypeface(int weight, String fontName) {
        // Worked example: fontName "default" with weight 700 gives the key "default700". The font
        // name only shapes the key, because the reflective call gets the weight alone.
        String key = fontName + weight;
        HashMap<String, Typeface> hashMap = vivoTypefaceCache;
        if (!hashMap.containsKey(key)) {
            try {
                Class<?> cls = Class.forName("android.graphics.Typeface");
                // Looks up a hidden static Typeface method that takes one int. Because the method
                // is static, invoke ignores the receiver argument.
                Method declaredMethod = cls.getDeclaredMethod("getVivoTypeface", Integer.TYPE);
                if (declaredMethod != null) {
                    declaredMethod.setAccessible(true);
                    Object invoke = declaredMethod.invoke(cls, Integer.valueOf(weight));
                    if (invoke instanceof Typeface) {
                        Typeface typeface = (Typeface) invoke;
                        hashMap.put(key, typeface);
                        return typeface;
                    }
                }
            } catch (Exception e) {
                StringLogHelper.logError(e, new StringBuilder("getVivoTypeface error :"), "TypefaceUtils");
            }
        } else {
            VisionLog.info("TypefaceUtils", "mVivoTypefaces containsKey key:" + key + ", mVivoTypefaces size:" + hashMap.size());
            return hashMap.get(key);
        }
        // Reached when reflection fails or the call returns a non-Typeface. DEFAULT is not cached,
        // so the next call tries reflection again.
        return Typeface.DEFAULT;
    }

    public static Typeface getTypefaceForRom(int weight, int width) {
        // Width is used only below ROM 14; the ROM 14 and later branches pass the weight alone.
        if (FtBuild.getRomVersion() >= 14.0f) {
            if (isVivoFontActive()) {
                return getVivoTypeface(weight, "default");
            }
            // Reached only when the symlink check is false; a global value of 1 selects the
            // alternative font name, and any other value gives DEFAULT.
            if (Settings.Global.getInt(AppContextHolder.getApplication().getContentResolver(), "cur_old_def_font_type", 0) == 1) {
                return getVivoTypeface(weight, "vivoqihei");
            }
            return Typeface.DEFAULT;
        }
        VisionLog.debug("TypefaceUtils", "un need change");
        return getWeightTypeface(weight, width);
    }

    public static Typeface getWeightTypeface(int weight, int width) {
        // Builds the variation string from weight * 10 for wght and width * 100 for wdth. For
        // example, weight 70 and width 0 gives "'wght' 700", weight 50 and width 1 gives "'wght'
        // 500,'wdth' 100", and both 0 gives "".
        return (weight == 0 && width == 0) ? getHanYiTypefaceOrDefault("") : width == 0 ? getHanYiTypefaceOrDefault("'wght' " + (weight * 10)) : weight == 0 ? getHanYiTypefaceOrDefault("'wdth' " + (width * 100)) : getHanYiTypefaceOrDefault("'wght' " + (weight * 10) + ",'wdth' " + (width * 100));
    }

    public static Typeface getHanYiTypefaceOrDefault(String settings) {
        return settings.isEmpty() ? getHanYiTypeface("") : getHanYiTypeface(settings);
    }

    public static Typeface getHanYiTypeface(String settings) {
        HashMap<String, Typeface> hashMap = hanYiCache;
        // The key is the font path plus the variation string, so each axis combination is cached
        // separately and "" maps to the plain font.
        if (hashMap.containsKey("system/fonts/DroidSansFallbackMonster.ttf" + settings)) {
            return hashMap.get("system/fonts/DroidSansFallbackMonster.ttf" + settings);
        }
        try {
            Typeface build = new Typeface.Builder("system/fonts/DroidSansFallbackMonster.ttf").setFontVariationSettings(settings).build();
            hashMap.put("system/fonts/DroidSansFallbackMonster.ttf" + settings, build);
            return build;
        } catch (Exception e) {
            VisionLog.debug("TypefaceUtils", "getHanYiTypeface exception: " + e.getMessage());
            // Returns null on failure, unlike the DEFAULT used elsewhere, and caches nothing, so a
            // later call retries the build.
            return null;
        }
    }

    public static boolean isVivoFontActive() {
        String path = "";
        try {
            // Os.readlink fails with ErrnoException if the path is missing or not a symlink; path
            // then stays "" and the check returns false.
            String readlink = Os.readlink(vivoFontPath);
            VisionLog.debug("TypefaceUtils", "Font Path: " + readlink);
            path = readlink;
        } catch (ErrnoException e) {
            VisionLog.error("TypefaceUtils", "verifyDefaultFont error" + e.getMessage());
        }
        // True only when the link target contains the keyword file name.
        return path.contains(vivoFontKeyword);
    }
}

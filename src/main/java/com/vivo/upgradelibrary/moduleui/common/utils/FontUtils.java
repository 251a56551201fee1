/*
 * Chooses the Typeface for upgrade dialog text from the system font setup. getTypeface is the
 * entry point. It checks the module context, an OS version test and whether the file at
 * vivoFontPath is a symlink to the fallback font. Then it calls the hidden Typeface method
 * getVivoTypeface through reflection, loads a variable-weight font from system/fonts, or returns a
 * platform default. Two caches hold loaded typefaces: typefaceCache, keyed by path combined with
 * variation, and vivoTypefaces, keyed by name plus size.
 */
package com.vivo.upgradelibrary.moduleui.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.system.Os;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.common.utils.SystemPropertyReader;

import util.FileNameUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>Description: 字体工具方法.</p>
 */
public final class FontUtils {
    /**
     * <p>按字体文件路径和字重参数加载字体，结果会被缓存.</p>
     */
    public static Typeface loadTypeface(String path, String variation) {
        // Both path and variation go into the cache key through FileNameUtil.combine, so both take
        // part in the lookup.
        String cacheKey = FileNameUtil.combine(path, variation);
        if (typefaceCache.containsKey(cacheKey)) {
            return typefaceCache.get(cacheKey);
        }
        try {
            Typeface typeface = null;
            // variation must not be null. An empty string loads the file with its default axes;
            // any other value is passed as font variation settings such as 'wght' 840.
            // Typeface.Builder needs API 26.
            if (!variation.isEmpty()) {
                typeface = new Typeface.Builder(path).setFontVariationSettings(variation).build();
            } else {
                typeface = new Typeface.Builder(path).build();
            }

            // Only a successful build is cached. A failure is logged and null is returned, so the
            // next call tries again.
            typefaceCache.put(cacheKey, typeface);
            return typeface;
        } catch (Exception e) {
            UpgradeLog.error("FontUtils", "getTypeface exception: " + e.getMessage());
        }
        return null;
    }

    private static final String VIVO_FONT_BASE_DIR = "system/fonts/";
    // 缓存已加载的字体（避免重复加载）
    private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    /**
     * The font link lives under /data/vfonts on releases newer than Android 11 (R) and under
     * /data/fonts otherwise. isFallbackFontLinked reads this path.
     */
    public static String vivoFontPath = Build.VERSION.SDK_INT > Build.VERSION_CODES.R ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    /**
     * Read once at class load, so later property changes are not seen. It is the divisor of the
     * scale factor in getTypeface; if it were 0, the factor would be NaN, which casts to size 0.
     */
    public static final int defaultFontSize = SystemPropertyReader.getIntProperty(550,"persist.vivo.defaultsize");
    public static String fallbackFontName = "DroidSansFallbackBBK";
    /**
     * A plain HashMap filled only by getVivoTypeface. No entry is ever removed.
     */
    private static HashMap<String, Typeface> vivoTypefaces = new HashMap<String, Typeface>();

    /**
     * <p>获取字体.</p>
     *
     * @param fontSize fontSize
     * @return Typeface
     */
    public static Typeface getTypeface(int fontSize) {
        Context mContext = ModuleBridge.getInstance().getContext();
        if (mContext == null) {
            return Typeface.DEFAULT;
        }
        // On this OS version, a linked fallback font gives the reflective typeface under key
        // "default". Otherwise the Settings.Global value cur_old_def_font_type decides: 1 picks
        // the reflective typeface under the second key, and any other value, including the unset
        // default of 0, gives Typeface.DEFAULT.
        if (RomVersionUtils.isFuntouchOs14()) {
            if(isFallbackFontLinked()) {
                return getVivoTypeface(fontSize, "default");
            }
            int fontIntValue = Settings.Global.getInt(mContext.getContentResolver(), "cur_old_def_font_type", 0);
            if (fontIntValue == 1) {
                return getVivoTypeface(fontSize, "vivoqihei");
            } else {
                return Typeface.DEFAULT;
            }
        }
        if (isFallbackFontLinked()) {
            // 按系统字号与默认字号的比例换算字重
            int defaultSize = defaultFontSize;
            // Example: fontSize 70, system font size property 660 and default 550 give 70 * 1.2 =
            // 84. getWeightedTypeface turns that into weight 840.
            return getWeightedTypeface((int) (fontSize
                    * (SystemPropertyReader.getIntProperty(defaultSize, "persist.system.vivo.fontsize") * 1.0F / defaultSize)));
        }
        // With no linked fallback font, and outside the OS-version branch above, the bold platform
        // default is used.
        return Typeface.DEFAULT_BOLD;
    }

    /**
     * <p>获取字体.</p>
     * @param fontSize fontSize
     * @param name name
     * @return Typeface.
     */
    public static Typeface getVivoTypeface(int fontSize, String name) {
        // The key joins name and size, but the reflective call receives only fontSize, so name
        // only keeps cache entries apart.
        String typefaceKey = name + fontSize;
        if (vivoTypefaces.containsKey(typefaceKey)) {
            UpgradeLog.info("FontUtils", "mVivoTypefaces containsKey key:" + typefaceKey + ", mVivoTypefaces size:" + vivoTypefaces.size());
            return (Typeface)vivoTypefaces.get(typefaceKey);
        }
        try {
            Class<?> aClass = Class.forName("android.graphics.Typeface");
            // getDeclaredMethod throws NoSuchMethodException when the platform lacks this hidden
            // method. That is caught below, and Typeface.DEFAULT is returned without caching.
            Method getVivoTypefaceMethod = aClass.getDeclaredMethod("getVivoTypeface", new Class[]{Integer.TYPE});
            if (getVivoTypefaceMethod != null) {
                getVivoTypefaceMethod.setAccessible(true);
                // Method.invoke ignores the receiver for a static method. A result that is not a
                // Typeface falls through to Typeface.DEFAULT and is not cached.
                Object result = getVivoTypefaceMethod.invoke(aClass, new Object[]{fontSize});
                if (result instanceof Typeface) {
                    Typeface typeface = (Typeface)result;
                    vivoTypefaces.put(typefaceKey, typeface);
                    return typeface;
                }
            }
        } catch (Exception e) {
            UpgradeLog.error("FontUtils", "getVivoTypeface error :" + e.getMessage());
        }
        return Typeface.DEFAULT;
    }

    /**
     * <p>检测系统字体链接是否指向 fallbackFontName.</p>
     * @return boolean
     */
    public static boolean isFallbackFontLinked() {
        // Overseas builds never treat the font as linked.
        boolean isOverseas = ExtendUtils.isOverseas();
        if (isOverseas) {
            return false;
        } else {
            String linkPath = "";
            try {
                // readlink throws ErrnoException when the path is missing or is not a symlink.
                // linkPath then stays empty and contains() returns false.
                linkPath = Os.readlink(vivoFontPath);
            } catch (ErrnoException ignored) {
            }
            return linkPath.contains(fallbackFontName);
        }
    }

    /**
     * <p>按字重获取字体，字重为 0 时使用 HYLiLiangHeiJ.</p>
     */
    public static Typeface getWeightedTypeface(int baseFontSize) {

        // Size 0 loads HYLiLiangHeiJ.ttf with no variation. A NaN scale factor in getTypeface also
        // lands here.
        if(baseFontSize ==0) {
            return loadTypeface(VIVO_FONT_BASE_DIR + "HYLiLiangHeiJ.ttf", "");
        }
        // The size times 10 becomes the wght axis value. For example, size 84 gives "'wght' 840",
        // applied to DroidSansFallbackMonster.ttf.
        String weightSettings = "'wght' " + baseFontSize * 10;
        if (!weightSettings.isEmpty()) {
            return loadTypeface(VIVO_FONT_BASE_DIR + "DroidSansFallbackMonster.ttf", weightSettings);
        }
        return loadTypeface(VIVO_FONT_BASE_DIR + "HYLiLiangHeiJ.ttf", "");
    }

}

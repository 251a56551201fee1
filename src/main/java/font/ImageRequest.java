/*
 * A plain mutable record of icon settings that callers fill field by field. Several fields carry
 * one meaning under different names. The resolving getters take the first non-zero or non-null one
 * in a fixed order. Other duplicate groups are not merged here.
 */
package font;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import java.util.Map;

import ui.token.IconStyle;
import ui.token.IconType;

/**
 * What an icon is drawn from: a glyph of the system's symbol font (its code, type, style, size,
 * weight and colours), or, where the system has no symbol font, a drawable or drawable resource.
 * Callers name the same settings in several ways; the resolving getters ({@link #fallback()},
 * {@link #fallbackRes()}, {@link #code()}) read whichever is set.
 */
public class ImageRequest {
    // the glyph
    public int symbolCode;
    public int value;
    public int codePoint;
    public int symbolId;
    public int unicode;
    public int id;
    public int configFlags;
    /**
     * iconType and type have no getter that merges them; the same holds for iconStyle and style,
     * weight and weightLevel, and size, sizePx and sizeLevel.
     */
    public IconType iconType;
    public IconType type;
    public IconStyle iconStyle;
    public int style;
    public int weight;
    public int weightLevel;
    public int size;
    public int sizePx;
    public int sizeLevel;
    public int padding;
    public boolean fixedSize;
    public boolean useSymbolFont;
    // colours
    public int color;
    public int colorId;
    public int colorRes;
    public int iconId;
    public boolean followSystemColor;
    public boolean followTheme;
    public boolean dynamicColor;
    public boolean tinted;
    /**
     * Starts true, like enabled, while every other boolean flag starts false.
     */
    public boolean tintEnabled = true;
    private int baseColor;
    /**
     * Stays -1 until setScaleLevel is called, so an unset level can be told apart from level 0.
     */
    private int scaleLevel = -1;
    // the drawable in its place
    public Drawable drawable;
    public Drawable fallbackDrawable;
    public int resId;
    public int drawableRes;
    public int fallbackResId;
    public int iconResId;
    public boolean fallbackEnabled;
    // behaviour
    public boolean enabled = true;
    public boolean autoMirror;
    public boolean autoMirrored;
    public boolean mirrored;
    public int durationMs;
    public int interval;
    // the symbol font's own settings; -1 (or none) leaves the font's default
    public int frame = -1;
    public float animationProgress = -1f;
    public int animationType = -1;
    public int animationDirection = -1;
    /** The font level that caps the size (see FontScaleUtils.getFontSizeIfNeeded), -1 for none. */
    public int scaleType = -1;
    public String token;
    /** Widest the glyph may be drawn (px), 0 for no cap. */
    public int maxWidth;
    /** The layers the glyph animates, -1 for all. */
    public int animationRange = -1;
    /** Colour of each layer (0, 1, 2) of the glyph. */
    public Map<Integer, Integer> colorMap;
    public Map<Integer, ColorStateList> colorStateListMap;
    public FontParams fontParams;
    public ColorParams defaultColorParams;

    /** Weight and size (dp) of the glyph, taken over the request's own. */
    public static class FontParams {
        public int weight;
        public int size;
    }

    /** The default colour as a colour resource, 0 for none. */
    public static class ColorParams {
        public int colorRes;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBaseColor(int color) {
        this.baseColor = color;
    }

    /** The glyph's default colour (the base colour). */
    public void setDefaultColor(int color) {
        // Writes the same field as setBaseColor; whichever of the two is called last wins.
        this.baseColor = color;
    }

    public int getBaseColor() {
        return baseColor;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setScaleLevel(int level) {
        this.scaleLevel = level;
    }

    public int getScaleLevel() {
        return scaleLevel;
    }

    /** The drawable to show in place of the glyph, null for none. */
    public Drawable fallback() {
        return drawable != null ? drawable : fallbackDrawable;
    }

    /** The drawable resource to show in place of the glyph, 0 for none. */
    public int fallbackRes() {
        // Takes the first non-zero of resId, drawableRes, fallbackResId and iconResId. For
        // example, resId 0, drawableRes 0 and fallbackResId 7 give 7 even when iconResId is set.
        return resId != 0 ? resId : drawableRes != 0 ? drawableRes : fallbackResId != 0 ? fallbackResId : iconResId;
    }

    /** The glyph's code, 0 for none. */
    public int code() {
        // Takes the first non-zero of symbolCode, value, codePoint, symbolId, unicode, then id.
        // For example, symbolCode 0, value 0 and codePoint 5 give 5 even when id is set. Because 0
        // counts as unset, a code of 0 cannot win over a later field.
        return symbolCode != 0 ? symbolCode : value != 0 ? value : codePoint != 0 ? codePoint : symbolId != 0 ? symbolId : unicode != 0 ? unicode : id;
    }

    /** Whether the icon mirrors in right-to-left layouts. */
    public boolean mirrors() {
        // True when any one of the three flags is set; none of them can cancel another.
        return autoMirror || autoMirrored || mirrored;
    }
}

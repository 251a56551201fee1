/*
 * Reads a text appearance style into fixed fields, then resolves a Typeface for it and hands it to
 * a TypefaceTarget. The mutable font and fontResolved fields are shared by createFallbackFont,
 * loadFont and the IndexedCallback that loadFont passes along, so a later loadFont call can reuse
 * a font already resolved. A font comes first from the font family resource, loaded synchronously,
 * then from the family name or the typeface index, and a non-zero resource id is also requested
 * asynchronously from FontResources.
 */
package view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;

import async.IndexedCallback;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.widget.vcoordinatorlayout.R;
import compat.FontResources;
import font.TypefaceTarget;
import res.ResourceHelper;

public final class TextAppearance {
    public Typeface font;
    public boolean fontResolved = false;
    public final Context context;
    public final float textSize;
    public final ColorStateList textColor;
    public final int textStyle;
    public final int typeface;
    public final int fontFamilyResourceId;
    public final String fontFamily;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;

    public TextAppearance(Context context, int textAppearanceId) {
        this.context = context;
        // The styled array must be recycled at the end of the constructor, once every attribute
        // has been read.
        TypedArray array = context.obtainStyledAttributes(textAppearanceId, R.styleable.VTextAppearance);
        this.textSize = array.getDimension(R.styleable.VTextAppearance_android_textSize, 0.0F);
        textColor = ResourceHelper.getColorStateList(context, array.getResourceId(R.styleable.VTextAppearance_android_textColor, 0));
        ResourceHelper.getColorStateList(context, array.getResourceId(R.styleable.VTextAppearance_android_textColorHint, 0));
        ResourceHelper.getColorStateList(context, array.getResourceId(R.styleable.VTextAppearance_android_textColorLink, 0));
        textStyle = array.getInt(R.styleable.VTextAppearance_android_textStyle, 0);
        // The default 1 is mapped to sans serif by createFallbackFont.
        typeface = array.getInt(R.styleable.VTextAppearance_android_typeface, 1);
        int fontFamilyIndex = R.styleable.VTextAppearance_android_fontFamily;
        // The same attribute is read twice: a resource reference gives a non-zero id for loadFont,
        // while a plain family name leaves the id 0 and is used only by createFallbackFont.
        fontFamilyResourceId = array.getResourceId(fontFamilyIndex, 0);
        fontFamily = array.getString(fontFamilyIndex);
        array.getBoolean(R.styleable.VTextAppearance_textAllCaps, false);
        int shadowColorIndex = R.styleable.VTextAppearance_android_shadowColor;
        // hasValue separates an unset shadow color, which reuses textColor, from one that is set.
        if (array.hasValue(shadowColorIndex)) {
            shadowColor = ResourceHelper.getColorStateList(context, array.getResourceId(shadowColorIndex, 0));
        } else {
            shadowColor = textColor;
        }
        shadowDx = array.getFloat(R.styleable.VTextAppearance_android_shadowDx, 0.0F);
        shadowDy = array.getFloat(R.styleable.VTextAppearance_android_shadowDy, 0.0F);
        shadowRadius = array.getFloat(R.styleable.VTextAppearance_android_shadowRadius, 0.0F);
        array.recycle();
    }

    /** Falls back to the family name, then to the typeface index, applying the text style. */
    public final void createFallbackFont() {
        // An existing font is kept; the family name is tried only when font is null, and the index
        // branch runs only while font is still null after that.
        Typeface font = this.font;
        int textStyle = this.textStyle;
        if (font == null) {
            String fontFamily = this.fontFamily;
            if (fontFamily != null) {
                this.font = Typeface.create(fontFamily, textStyle);
            }
        }
        if (this.font != null) {
            return;
        }
        int typeface = this.typeface;
        // Values other than 1, 2 and 3 give the default typeface.
        if (typeface == 1) {
            this.font = Typeface.SANS_SERIF;
        } else if (typeface == 2) {
            this.font = Typeface.SERIF;
        } else if (typeface == 3) {
            this.font = Typeface.MONOSPACE;
        } else {
            this.font = Typeface.DEFAULT;
        }
        // The text style is applied to the chosen base, so typeface 2 with textStyle 1
        // (Typeface.BOLD) gives a bold serif.
        this.font = Typeface.create(this.font, textStyle);
    }

    public final void loadFont(TypefaceTarget target) {
        // The target's own fallback typeface is read up front and is given to the target only when
        // the asynchronous request fails to start.
        Object fallback = target.fallbackTypeface;
        int fontFamilyResourceId = this.fontFamilyResourceId;
        boolean validResId = ResourceHelper.isValidResId(fontFamilyResourceId);
        Context context = this.context;
        String fontFamily = this.fontFamily;
        if (validResId) {
            Typeface font;
            // A font already resolved by an earlier call is reused without touching resources
            // again.
            if (fontResolved) {
                font = this.font;
            } else {
                if (!context.isRestricted()) {
                    try {
                        Typeface typeface = FontResources.getFont(context, fontFamilyResourceId);
                        this.font = typeface;
                        // getFont may return null, so the style is applied only to a real
                        // typeface; a null result leaves font for createFallbackFont to fill.
                        if (typeface != null) {
                            this.font = Typeface.create(typeface, this.textStyle);
                        }
                    } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                        // the fallback below is used instead
                    } catch (Exception e) {
                        TorviRiaLog.e("TextAppearance", "Error loading font " + fontFamily, e);
                    }
                }
                // Runs even after a successful load, but createFallbackFont leaves a non-null font
                // alone, so it only fills in a failed or skipped load.
                createFallbackFont();
                fontResolved = true;
                font = this.font;
            }
            this.font = font;
        }
        // Covers an invalid resource id, where the block above is skipped entirely.
        if (this.font == null) {
            createFallbackFont();
        }
        boolean resolved;
        // fontResolved is reset from the resource id alone, replacing the true set above: a zero
        // id applies the current font at once, while any non-zero id, even one just loaded
        // synchronously, goes on to the asynchronous request.
        if (fontFamilyResourceId == 0) {
            resolved = true;
        } else {
            resolved = false;
        }
        fontResolved = resolved;
        if (resolved) {
            target.applyTypeface(this.font);
            return;
        }
        try {
            // The asynchronous result is routed through an IndexedCallback built with this
            // appearance, the index 2 and the target.
            FontResources.getFontAsync(context, fontFamilyResourceId, new IndexedCallback(this, 2, target));
        } catch (Resources.NotFoundException e) {
            fontResolved = true;
            target.applyTypeface((Typeface) fallback);
        } catch (Exception e) {
            TorviRiaLog.d("TextAppearance", "Error loading font " + fontFamily);
            fontResolved = true;
            target.applyTypeface((Typeface) fallback);
        }
    }
}

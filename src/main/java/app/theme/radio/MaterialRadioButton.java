/*
 * A radio button that can tint its button with colors taken from the current theme. The
 * constructor wraps the context in a theme overlay, applies any explicit button tint and stores
 * the theme-colors flag. On attach, the flag takes effect only if no tint is set. The theme tint
 * list is built from three theme colors and cached in materialTintList.
 */
package app.theme.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.util.misc.MaterialAttrs;

import colors.SharedHelper;

import com.vivo.visionaid.R;

import compat.ButtonTintHelper;

import resources.ColorResolver;

import styles.StyleUtils;

import themes.ThemeOverlays;

public final class MaterialRadioButton extends AppCompatRadioButton {
    private static final int DEF_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;
    private static final int DEF_STYLE_ATTR = R.attr.radioButtonStyle;
    /**
     * Each row pairs with the color at the same index in getMaterialThemeColorsTintList, and a
     * negative state value means that state must be absent.
     */
    public static final int[][] TINT_STATES = {new int[]{16842910, 16842912}, new int[]{16842910, -16842912}, new int[]{-16842910, 16842912}, new int[]{-16842910, -16842912}};

    public MaterialRadioButton(Context context, AttributeSet attributeSet) {
        // The overlay is applied before super runs, so getContext below returns the wrapped
        // context and attributes resolve against it.
        super(ThemeOverlays.wrap(context, attributeSet, DEF_STYLE_ATTR, DEF_STYLE_RES), attributeSet, DEF_STYLE_ATTR);
        Context themedContext = getContext();
        TypedArray attributes = StyleUtils.obtainStyledAttributes(themedContext, attributeSet, MaterialAttrs.radioButtonStyleable, DEF_STYLE_ATTR, DEF_STYLE_RES);
        // The tint is set only when index 0 has a value, so otherwise the style's default tint
        // stays.
        if (attributes.hasValue(0)) {
            ButtonTintHelper.setButtonTintList(this, ColorResolver.resolve(themedContext, attributes, 0));
        }
        this.useMaterialThemeColors = attributes.getBoolean(1, false);
        attributes.recycle();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An explicit tint, whether from the attribute or from code, takes precedence over theme
        // colors.
        if (this.useMaterialThemeColors && ButtonTintHelper.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use and reused after that, so the three theme lookups run only once per
        // view.
        if (this.materialTintList == null) {
            int colorControlActivated = SharedHelper.resolveThemeColor(this, R.attr.colorControlActivated);
            int colorOnSurface = SharedHelper.resolveThemeColor(this, R.attr.colorOnSurface);
            int colorSurface = SharedHelper.resolveThemeColor(this, R.attr.colorSurface);
            int[][] states = TINT_STATES;
            int[] colors = new int[states.length];
            colors[0] = SharedHelper.blendColors(colorSurface, colorControlActivated, 1.0f);
            colors[1] = SharedHelper.blendColors(colorSurface, colorOnSurface, 0.54f);
            colors[2] = SharedHelper.blendColors(colorSurface, colorOnSurface, 0.38f);
            colors[3] = SharedHelper.blendColors(colorSurface, colorOnSurface, 0.38f);
            this.materialTintList = new ColorStateList(states, colors);
        }
        return this.materialTintList;
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false clears the tint to null rather than restoring an earlier one.
        ButtonTintHelper.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}

/*
 * Radio button that can apply a tint list built from theme colours. Setting useMaterialThemeColors
 * passes the lazily built list to c_2.c, or null when the flag is off. Attaching to a window
 * reapplies it when the flag is on and c_2.a returns null.
 */
package ui.material;

import app.compat2.DensityUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.c_2;

import com.google.android.material.R;

public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * Order matters because ColorStateList takes the first matching set: enabled checked, enabled
     * unchecked, disabled checked, then disabled unchecked; a negated attribute means that state
     * must be absent.
     */
    public static final int[][] checkedStateList = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public static final int defaultStyleRes = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
    public ColorStateList materialThemeTintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialThemeColors && c_2.a(this) ==
                null)
            setUseMaterialThemeColors(true);
    }

    public void setUseMaterialThemeColors(boolean z) {
        this.useMaterialThemeColors = z;
        if (z) {
            c_2.c(this, getMaterialThemeColorsTintList());
        } else {
            c_2.c(this, null);
        }
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached, so later theme changes on the view are not picked up.
        if (this.materialThemeTintList == null) {
            int[] iArr = new int[checkedStateList.length];
            int activatedColor = DensityUtils.resolveColor(R.attr.colorControlActivated, this);
            int onSurfaceColor = DensityUtils.resolveColor(R.attr.colorOnSurface, this);
            int surfaceColor = DensityUtils.resolveColor(R.attr.colorSurface, this);
            // Each entry matches the state set at the same index: factor 1.0 with the activated
            // colour for enabled checked, 0.54 with onSurface for enabled unchecked, and 0.38 with
            // onSurface for both disabled states.
            iArr[0] = DensityUtils.compositeColor(1.0f, surfaceColor, activatedColor);
            iArr[1] = DensityUtils.compositeColor(0.54f, surfaceColor, onSurfaceColor);
            iArr[2] = DensityUtils.compositeColor(
                    0.38f, surfaceColor, onSurfaceColor);
            iArr[3] = DensityUtils.compositeColor(0.38f, surfaceColor, onSurfaceColor);
            this.materialThemeTintList = new ColorStateList(checkedStateList, iArr);
        }
        return this.materialThemeTintList;
    }
}

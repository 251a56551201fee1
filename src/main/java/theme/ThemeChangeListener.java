/*
 * Recolours a VTabLayout when the system colour callbacks fire. The day and night palette
 * callbacks take the palette's third entry as the selected colour for tab titles and the
 * indicator, and keep the current unselected colour. The older-system callback and
 * setViewDefaultColor restore the layout's resource colours.
 */
package theme;

import android.content.res.ColorStateList;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.tabs.R;
import com.torviria.widget.tabs.VTabLayout;

import color.ColorResolver;

/**
 * VTabLayout's system-colour callbacks (type 3): the system's primary colour (palette index 2)
 * colours the selected title and the indicator; without one the layout's own colours return.
 */
public final class ThemeChangeListener implements VThemeIconUtils.ISystemColorRom14 {
    private final int type;
    private final VTabLayout layout;

    public ThemeChangeListener(int type, VTabLayout layout) {
        this.type = type;
        this.layout = layout;
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        // colors needs at least three entries, or this throws ArrayIndexOutOfBoundsException.
        applyPrimary(colors[2]);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        applyPrimary(colors[2]);
    }

    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        setViewDefaultColor();
    }

    @Override
    public void setViewDefaultColor() {
        int selected = ColorResolver.getColor(layout.getContext(), R.color.torviria_vtablayout_item_select_color_rom13_0);
        int normal = ColorResolver.getColor(layout.getContext(), R.color.torviria_vtablayout_item_normal_color_rom13_0);
        layout.setTabItemColors(VTabLayout.createColorStateList(normal, selected));
        // A nonzero indicatorColor on the layout wins over the resource selected colour; 0 counts
        // as unset.
        layout.updateIndicatorColor(layout.indicatorColor != 0 ? layout.indicatorColor : selected);
    }

    private void applyPrimary(int primary) {
        ColorStateList colors = layout.getTabTextColors();
        // Keeps the current unselected colour; normalColor is used only when the layout has no
        // text colours.
        int normal = colors != null ? colors.getDefaultColor() : layout.normalColor;
        layout.setTabItemColors(VTabLayout.createColorStateList(normal, primary));
        // Here the indicator always follows the primary colour, unlike setViewDefaultColor, which
        // keeps a set indicatorColor.
        layout.updateIndicatorColor(primary);
    }
}

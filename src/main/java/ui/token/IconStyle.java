/*
 * Ties each of three icon styles to a color resource ID, read through colorRes.
 */
package ui.token;

import com.torviria.vbaseres.R;

public enum IconStyle {
    ICON_G2(R.color.torviria_g2_color_rom16_0),
    ICON_G5(R.color.torviria_g5_color_rom16_0),
    ICON_G6(R.color.torviria_g6_color_rom16_0);

    public final int colorRes;

    IconStyle(int colorRes) {
        this.colorRes = colorRes;
    }
}

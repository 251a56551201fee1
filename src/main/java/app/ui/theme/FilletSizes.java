/*
 * Exposes four dimension resource ids, small through extra large, taken from R.dimen; callers
 * resolve them to sizes through Android resources.
 */
package app.ui.theme;

import com.torviria.vbaseres.R;

public abstract class FilletSizes {
    public static final int smallValue = R.dimen.torviria_vbaseres_fillet_s_value_rom15_0;
    public static final int mediumValue = R.dimen.torviria_vbaseres_fillet_m_value_rom15_0;
    public static final int largeValue = R.dimen.torviria_vbaseres_fillet_l_value_rom15_0;
    public static final int extraLargeValue = R.dimen.torviria_vbaseres_fillet_xl_value_rom15_0;
}

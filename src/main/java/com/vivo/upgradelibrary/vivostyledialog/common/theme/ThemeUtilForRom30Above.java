/*
 * Supplies the style resource id by building a Rom30Theme on the inherited context on every call.
 */
package com.vivo.upgradelibrary.vivostyledialog.common.theme;

import android.content.Context;

import com.vivo.upgradelibrary.vivostyledialog.util.theme.Rom30Theme;

/** Dialog style: the maker's dialog theme of ROM 3.0 and above (0 when the system has none). */
public final class ThemeUtilForRom30Above extends BaseThemeUtil {
    public ThemeUtilForRom30Above(Context context) {
        super(context);
    }

    @Override
    public int getThemeStyle() {
        // Nothing is cached between calls.
        return new Rom30Theme(context).getStyleResId();
    }
}

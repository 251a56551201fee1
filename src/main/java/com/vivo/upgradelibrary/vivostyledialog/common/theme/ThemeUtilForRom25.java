/*
 * Supplies the style resource id by building a Rom25Theme on the inherited context on every call.
 */
package com.vivo.upgradelibrary.vivostyledialog.common.theme;

import android.content.Context;

import com.vivo.upgradelibrary.vivostyledialog.util.theme.Rom25Theme;

/** Dialog style: the maker's dialog theme of ROM 2.5 (0 when the system has none). */
public final class ThemeUtilForRom25 extends BaseThemeUtil {
    public ThemeUtilForRom25(Context context) {
        super(context);
    }

    @Override
    public int getThemeStyle() {
        // Nothing is cached between calls.
        return new Rom25Theme(context).getStyleResId();
    }
}

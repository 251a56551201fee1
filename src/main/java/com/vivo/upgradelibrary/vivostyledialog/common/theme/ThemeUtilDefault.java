/*
 * Supplies the style resource id by building a FreeStyleTheme on the context held by BaseThemeUtil
 * each time it is asked.
 */
package com.vivo.upgradelibrary.vivostyledialog.common.theme;

import android.content.Context;

import com.vivo.upgradelibrary.vivostyledialog.util.theme.FreeStyleTheme;

/** Dialog style: the host's own dialog style (vivo_upgrade_dialog_sytle unless set), for a custom dialog or a device without the maker's ROM (0 when the system has none). */
public final class ThemeUtilDefault extends BaseThemeUtil {
    public ThemeUtilDefault(Context context) {
        super(context);
    }

    @Override
    public int getThemeStyle() {
        // A new theme object on every call; nothing is cached.
        return new FreeStyleTheme(context).getStyleResId();
    }
}

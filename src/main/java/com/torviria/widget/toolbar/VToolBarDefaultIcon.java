package com.torviria.widget.toolbar;

import android.content.Context;

/**
 * Maps a toolbar icon type (or an icon resource id) to the bundled default drawable for a ROM
 * version (VToolbarDefaultIconUtils' table); 0 when it has none.
 */
public interface VToolBarDefaultIcon {
    int getDefaultIconInfos(int iconTypeOrResId, Context context, float romVersion);

    static int getInternalResource(int iconTypeOrResId, Context context, float romVersion) {
        return VToolbarDefaultIconUtils.get().getDefaultIconInfos(iconTypeOrResId, context, romVersion);
    }

    /** As above, with fallback when no default drawable stands for it. */
    static int getInternalResource(int iconTypeOrResId, Context context, float romVersion, int fallback) {
        int resId = getInternalResource(iconTypeOrResId, context, romVersion);
        return resId != 0 ? resId : fallback;
    }

    static int getInternalResourceStatic(int iconTypeOrResId, Context context, float romVersion) {
        return getInternalResource(iconTypeOrResId, context, romVersion);
    }
}

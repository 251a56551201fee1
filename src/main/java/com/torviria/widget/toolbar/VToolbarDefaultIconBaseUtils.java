package com.torviria.widget.toolbar;

import java.util.LinkedHashMap;

/**
 * The default toolbar icons by icon type and ROM version; putting the same type and version again
 * replaces the entry.
 */
public class VToolbarDefaultIconBaseUtils {
    public final LinkedHashMap<String, VToolbarDefaultIconInfo> defaultIconMaps = new LinkedHashMap<>();

    public void putDefaultIconInfos(int iconType, float romVersion, int iconResId) {
        defaultIconMaps.put(iconType + "@" + romVersion, new VToolbarDefaultIconInfo(iconType, romVersion, iconResId));
    }
}

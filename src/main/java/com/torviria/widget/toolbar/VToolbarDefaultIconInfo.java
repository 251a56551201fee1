package com.torviria.widget.toolbar;

/** One default toolbar icon: an icon type, the ROM version it is for, and its drawable (0: none). */
public class VToolbarDefaultIconInfo {
    private final int iconType;
    private final float romversion;
    private final int iconResId;

    public VToolbarDefaultIconInfo(int iconType, float romversion, int iconResId) {
        this.iconType = iconType;
        this.romversion = romversion;
        this.iconResId = iconResId;
    }

    public int getIconType() {
        return iconType;
    }

    public float getRomversion() {
        return romversion;
    }

    public int getIconResId() {
        return iconResId;
    }
}

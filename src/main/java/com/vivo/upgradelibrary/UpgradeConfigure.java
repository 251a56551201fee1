/*
 * Wraps an integer flag value together with a default-flags switch that starts true; getConfigure
 * is a static shortcut for the constructor, and toString writes both values as parenthesized
 * name-value pairs.
 */
package com.vivo.upgradelibrary;

import app.compat.StringLogHelper;

public class UpgradeConfigure {
    private int mFlags;
    private boolean mUseDefultFlags = true;

    public UpgradeConfigure(int flags) {
        this.mFlags = flags;
    }

    public static UpgradeConfigure getConfigure(int flags) {
        return new UpgradeConfigure(flags);
    }

    public int getFlags() {
        return this.mFlags;
    }

    public boolean isUseDefultFlags() {
        return this.mUseDefultFlags;
    }

    public void setUseDefultFlags(boolean useDefultFlags) {
        this.mUseDefultFlags = useDefultFlags;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(20);
        sb.append("UpgradeConfigure:");
        sb.append("(mUseDefultFlags,");
        sb.append(this.mUseDefultFlags);
        sb.append(")");
        sb.append("(mFlags,");
        // The flag and the closing text are appended by StringLogHelper, so how the integer is
        // formatted is decided there.
        return StringLogHelper.appendIntString(sb, this.mFlags, ")\n");
    }
}

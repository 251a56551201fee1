package com.vivo.patcher.v2;

import com.vivo.ic.channelunit.item.ChannalInfo;

/**
 * Stand-in for the maker's binary patch SDK (a native diff engine, not in the tree). It cannot
 * apply a patch and answers -99, the code the upgrade SDK uses for "no patch engine", so a full
 * package is downloaded instead.
 */
public final class PatcherV2 {
    public static final int NOT_SUPPORTED = -99;

    private PatcherV2() {
    }

    public static int patch(String oldApk, String newApk, String patchFile) {
        return NOT_SUPPORTED;
    }

    public static int patch(String oldApk, String newApk, String patchFile, ChannalInfo channel)
            throws UnsupportedChannelException {
        return NOT_SUPPORTED;
    }
}

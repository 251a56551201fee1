package com.github.sisong;

import android.content.Context;

/**
 * Stand-in for the sfpatcher native patch library (a JNI engine that no registry serves as a
 * JVM library). Its native part never loads here, so it reports no patch support and the upgrade
 * SDK downloads the full package.
 */
public final class sfpatcher {
    private sfpatcher() {
    }

    /** Describes a diff file; the upgrade SDK only probes that the class exists. */
    public static final class TDiffInfo {
    }

    public static boolean isSupportPatch() {
        return false;
    }

    public static void initLib(Context context) {
    }

    public static int patch(String oldApk, String newApk, String patchFile, boolean isCheckedOld,
            int threadNum, Object listener) {
        return -99;
    }
}

package com.netease.nis.sdkwrapper;

/**
 * Stand-in for the wrapper through which the new MSA SDK is called: the SDK is not here, so the
 * call answers "device not supported".
 */
public final class Utils {
    private Utils() {
    }

    public static Object rL(Object[] args) {
        return 1008612;
    }
}

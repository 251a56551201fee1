/*
 * Reports the feature as disabled; isEnabled returns false on every call.
 */
package com.vivo.modelsdk.common.utils;

public final class FeatureSwitch {
    public static boolean isEnabled() {
        return false;
    }
}

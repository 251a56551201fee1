/*
 * Callback that hands its implementer a single notch height value.
 */
package com.vivo.evmevik.common.theme;

public interface NotchCallback {
    void onNotchHeight(int notchHeight);
}

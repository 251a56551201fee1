/*
 * Receives the two show requests that the popup manager forwards.
 */
package com.vivo.evmevik.common.theme;

public interface PopupAndBlurListener {
    void showVolumeUpHint();

    void showBlurGuide();
}

/*
 * Receiver for the volume-down and volume-up hint popups.
 */
package com.vivo.evmevik.common.theme;

public interface PopupListener {

    void showVolumeDownHint();

    void showVolumeUpHint();
}

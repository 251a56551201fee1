/*
 * A single method the host implements to report its app's background state.
 */
package com.vivo.upgradelibrary.common.interfaces;

/** The host's own idea of whether the app is in the background. */
public interface AppBackGroundState {
    boolean isBackGround();
}

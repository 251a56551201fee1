/*
 * A single flag the host implements to say whether the user accepted the protocol.
 */
package com.vivo.upgradelibrary.common.interfaces;

/** The host's user settings that the SDK must respect. */
public interface IUserConfig {
    boolean isUserAllowProtocol();
}

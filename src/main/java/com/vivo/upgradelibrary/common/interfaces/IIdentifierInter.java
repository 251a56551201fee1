/*
 * Getters the host implements, one per device identifier; all return strings except
 * getGaidLimited, which returns a flag that goes with the GAID.
 */
package com.vivo.upgradelibrary.common.interfaces;

/** Device identifiers the host hands to the SDK for the upgrade query and reports. */
public interface IIdentifierInter {
    String getAaid();

    String getGaid();

    boolean getGaidLimited();

    String getGuid();

    String getImei();

    String getOaid();

    String getSn();

    String getVaid();
}

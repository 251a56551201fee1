package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-identifier SDK's supplier of the anonymous device identifiers
 * (outside SDK, not served by a registry).
 */
public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}

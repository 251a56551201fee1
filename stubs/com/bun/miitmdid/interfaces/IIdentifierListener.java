package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-identifier SDK's listener (outside SDK, not served by a registry):
 * the SDK hands it the supplier of the device's identifiers.
 */
public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}

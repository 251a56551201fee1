package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-identifier SDK's listener (outside SDK, not served by a registry):
 * the SDK hands it the supplier of the device's identifiers.
 */
public interface IIdentifierListener {
    default void onSupport(IdSupplier idSupplier) {
    }

    /** The newer SDK's form of the same callback, with whether ids are supported. */
    default void OnSupport(boolean isSupport, IdSupplier idSupplier) {
    }
}

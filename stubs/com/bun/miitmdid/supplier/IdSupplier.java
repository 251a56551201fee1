package com.bun.miitmdid.supplier;

/** Stand-in for the MSA SDK's id source (old API). */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}

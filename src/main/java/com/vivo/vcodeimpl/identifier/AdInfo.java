/*
 * Immutable pair of a GAID string and a limited flag, both set once in the constructor and then
 * only read through getters.
 */
package com.vivo.vcodeimpl.identifier;

public final class AdInfo {
    private final String mGaid;
    private final boolean mGaidLimited;

    public AdInfo(String mGaid, boolean mGaidLimited) {
        this.mGaid = mGaid;
        this.mGaidLimited = mGaidLimited;
    }

    public String getGaid() {
        return this.mGaid;
    }

    public boolean isGaidLimited() {
        return this.mGaidLimited;
    }
}

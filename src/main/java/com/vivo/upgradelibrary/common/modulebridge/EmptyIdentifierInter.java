/*
 * Supplies an identifier source with no data: every identifier getter returns an empty string and
 * getGaidLimited reports true. ModuleBridgeManager.setIdentifierInter installs it when handed
 * null, so callers always receive a non-null object, but that object yields no identifiers.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;

final class EmptyIdentifierInter implements IIdentifierInter {
    public final ModuleBridgeManager owner;
    public EmptyIdentifierInter(ModuleBridgeManager moduleBridgeManager) {
        owner = moduleBridgeManager;
    }
    @Override
    public final String getAaid() {
        return "";
    }

    @Override
    public final String getGaid() {
        return "";
    }

    @Override
    public final boolean getGaidLimited() {
        return true;
    }

    @Override
    public final String getGuid() {
        return "";
    }

    @Override
    public final String getImei() {
        return "";
    }

    @Override
    public final String getOaid() {
        return "";
    }

    @Override
    public final String getSn() {
        return "";
    }

    @Override
    public final String getVaid() {
        return "";
    }
}

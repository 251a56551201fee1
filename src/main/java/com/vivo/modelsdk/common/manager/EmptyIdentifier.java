/*
 * Placeholder IIdentifier that ModuleBridgeManager.setIdentifier installs when handed null, so
 * readers of getIdentifier get empty strings instead of null.
 */
package com.vivo.modelsdk.common.manager;

import com.vivo.modelsdk.common.interfaces.IIdentifier;

final class EmptyIdentifier implements IIdentifier {

    final ModuleBridgeManager owner;

    public EmptyIdentifier(ModuleBridgeManager bridge) {
        owner = bridge;
    }

    @Override
    public String getImei() {
        return "";
    }

    @Override
    public String getGuid() {
        return "";
    }

    @Override
    public String getVaid() {
        return "";
    }

    /**
     * Always true, so callers treat the empty getGaid value as limited.
     */
    @Override
    public boolean getGaidLimited() {
        return true;
    }

    @Override
    public String getGaid() {
        return "";
    }

    @Override
    public String getSn() {
        return "";
    }
}

/*
 * Answers every string id with an empty string and getGaidLimited with false, so a host subclass
 * overrides only what it can supply and the rest keep these defaults; nothing here reads the
 * device.
 */
package com.vivo.upgradelibrary.common.bean;

import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;

/**
 * Base of the host's identifier: every id is empty until the host overrides the ones it has
 * (the app overrides {@link #getVaid()}).
 */
public class Identifier implements IIdentifierInter {
    @Override
    public String getAaid() {
        return "";
    }

    @Override
    public String getGaid() {
        return "";
    }

    @Override
    public boolean getGaidLimited() {
        return false;
    }

    @Override
    public String getGuid() {
        return "";
    }

    @Override
    public String getImei() {
        return "";
    }

    @Override
    public String getOaid() {
        return "";
    }

    @Override
    public String getSn() {
        return "";
    }

    @Override
    public String getVaid() {
        return "";
    }
}

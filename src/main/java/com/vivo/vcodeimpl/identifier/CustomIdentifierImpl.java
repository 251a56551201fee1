/*
 * Holds device identifiers that callers supply through setters rather than reading them from the
 * device, and init does nothing. Each identifier starts as an empty string, and the support flag
 * decides whether the VAID, OAID, AAID and GUID getters return the stored value.
 */
package com.vivo.vcodeimpl.identifier;

import android.content.Context;

/**
 * 用户自定义设备标识符
 */
public class CustomIdentifierImpl implements IIdentifier {
    /**
     * While false, getVAID, getOAID, getAAID and getGUID return an empty string, even after a
     * setter has stored a value.
     */
    private boolean isSupport = false;
    private String vaid = "";
    private String oaid = "";
    private String aaid = "";
    private String guid = "";
    private String gaid = "";

    @Override
    public String getAAID() {
        return isSupported() ? aaid : "";
    }

    @Override
    public String getGUID() {
        return isSupported() ? guid : "";
    }

    /**
     * Not gated by the support flag, so it returns whatever setGaid last stored.
     */
    public String getGaid() {
        return this.gaid;
    }

    @Override
    public String getOAID() {
        return isSupported() ? oaid : "";
    }

    @Override
    public String getVAID() {
        return isSupported() ? vaid : "";
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isSupported() {
        return isSupport;
    }

    @Override
    public void setAAID(String value) {
        aaid = value;
    }

    @Override
    public void setGUID(String value) {
        guid = value;
    }

    @Override
    public void setGaid(String value) {
        this.gaid = value;
    }

    @Override
    public void setOAID(String value) {
        oaid = value;
    }

    @Override
    public void setSupport(boolean value) {
        isSupport = value;
    }

    @Override
    public void setVAID(String value) {
        vaid = value;
    }
}

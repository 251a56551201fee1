package com.vivo.scan.sdk.entry;

import app.resources.DeviceUtils2;

import kotlin.jvm.internal.Intrinsics;

public final class WifiEntry extends BaseEntry {

    private String ssid = "";
    private String password = "";
    private String networkEncryption = "";
    private boolean hidden;

    /** EAP authentication method: PEAP, TLS, TTLS, or SIM. */
    private String eapMethod;
    /** Phase 2 authentication method. */
    private String phase2Method;
    /** Identity.*/
    private String identity;
    /** Anonymous identity. */
    private String anonymousIdentity;

    @Override
    public boolean dataParse(String text) {
        // Rejects a null source before anything else runs.
        Intrinsics.checkNotNullParameter(text, "source");
        super.dataParse(text);

        /* WIFI:S:MySSID;T:WPA;P:note12345;;
        WIFI:S:<SSID>;T:<WEP|WPA|nopass>;P:<PASSWORD>;H:<true|false>;;
        example:WIFI:S:mynetwork;T:WPA;P:thisismypass;H:true;;
        'S' stands for SSID 'T' stands for authentication type 'P' stands for password
        'H' stands for is it hidden network. T can be either WPA or WEP
        WIFI Qr code format for WPA2-EAP
        WIFI:S:<SSID>;T:<WEP|WPA|nopass>;E:<PEAP/TLS/TTLS/SIM>;P:<PASSWORD>;I:
        <IDENTITY>;A:<ANONYMOUS>;H:<H>;;
        The QrCode format for WPA2-EAP requires additional parameters
        E(Eap) – PEAP/TLS/TTLS or SIM card (specify as "PEAP", "TLS", "TTLS" or "SIM")
        I (Identifier) – WPA2-EAP networks usually require username/ID of the user, e.g. "username" or
        "username@domain"
        A (Anonymous) – An anonymous ID part of the identifier that will be sent in outer negotiation,
        usually left blank, since the ID in the identifier will be securely encrypted.
        */
        String payload = text.substring(5);

        String ssidValue = DeviceUtils2.parseFirstEscapedValue("S:", payload);
        // SSID and password keep their "" defaults when the field is absent.
        if (ssidValue != null) {
            ssid = ssidValue;
        }
        String passwordValue = DeviceUtils2.parseFirstEscapedValue("P:", payload);
        if (passwordValue != null) {
            password = passwordValue;
        }
        networkEncryption = DeviceUtils2.parseFirstEscapedValue("T:", payload);
        // A missing T: field is treated as an open network.
        if(networkEncryption == null) {
            networkEncryption = "nopass";
        }
        // A missing or non-"true" H: value parses as false.
        hidden = Boolean.parseBoolean(DeviceUtils2.parseFirstEscapedValue("H:", payload));

        // These stay null when their field is absent. There is no default as there is for the
        // fields above.
        identity = DeviceUtils2.parseFirstEscapedValue("I:", payload);
        anonymousIdentity = DeviceUtils2.parseFirstEscapedValue("A:", payload);
        eapMethod = DeviceUtils2.parseFirstEscapedValue("E:", payload);
        phase2Method = DeviceUtils2.parseFirstEscapedValue("PH2:", payload);

        return true;
    }

    public final String getAnonymousIdentity(){
        return anonymousIdentity;
    }

    public final String getEapMethod(){
        return eapMethod;
    }

    public final String getIdentity() {
        return identity;
    }

    public final String getNetworkEncryption() {
        return this.networkEncryption;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getPhase2Method() {
        return phase2Method;
    }

    public final String getSsid() {
        return this.ssid;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setSsid(String ssid) {
        Intrinsics.checkNotNullParameter(ssid, "ssid");
        this.ssid = ssid;
    }

    @Override
    public String toString() {
        // The result includes the password in plain text.
        String result =
                "[rawText = "
                + this.getRawData()
                + ", networkEncryption = "
                + this.networkEncryption
                + ", ssid = "
                + this.ssid
                + ", password = "
                + this.password
                + ", hidden = "
                + String.valueOf(this.hidden)
                + "]";
        Intrinsics.checkNotNullExpressionValue(result, "builder.toString()");
        return result;
    }
}

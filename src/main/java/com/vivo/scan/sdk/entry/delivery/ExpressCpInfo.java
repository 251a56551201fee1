/*
 * Plain bean for one carrier entry of the ExpressCpInfo.json asset: two names, a lookup key and
 * several icon strings. Gson fills the fields by reflection from JSON keys with the same names, so
 * renaming a field breaks that mapping. Keys absent from the JSON leave their fields null.
 * ExpressCpParse reads only skey and fullname.
 */
package com.vivo.scan.sdk.entry.delivery;

public class ExpressCpInfo {

    private String fullname;
    private String middleIcon;
    private String normalIcon;
    private String s100Icon;
    private String s38Icon;
    private String s72Icon;
    private String shortname;
    /**
     * Lookup key used by getExpressFullName; entries sharing a key overwrite each other in that
     * map.
     */
    private String skey;
    private String smallIcon;

    public String getFullname() {
        return fullname;
    }

    public String getMiddleIcon() {
        return middleIcon;
    }

    public String getNormalIcon() {
        return normalIcon;
    }

    public String getS100Icon() {
        return s100Icon;
    }

    public String getS38Icon() {
        return s38Icon;
    }

    public String getS72Icon() {
        return s72Icon;
    }

    public String getShortname() {
        return shortname;
    }

    public String getSkey() {
        return skey;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setMiddleIcon(String middleIcon) {
        this.middleIcon = middleIcon;
    }

    public void setNormalIcon(String normalIcon) {
        this.normalIcon = normalIcon;
    }

    public void setS100Icon(String s100Icon) {
        this.s100Icon = s100Icon;
    }

    public void setS38Icon(String s38Icon) {
        this.s38Icon = s38Icon;
    }

    public void setS72Icon(String s72Icon) {
        this.s72Icon = s72Icon;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }
}

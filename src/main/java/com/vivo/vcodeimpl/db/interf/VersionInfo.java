/*
 * Value object for five version strings, each bound by fastjson to a JSON key of the same name.
 * equals and hashCode both cover all five fields and treat null as an ordinary value, so instances
 * with equal strings, including matching nulls, are equal and hash alike. @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.vivo.vcodeimpl.db.interf;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.vivo.vcodecommon.StringUtil;

@Keep
public class VersionInfo {
    @JSONField(name = "implVer")
    public String implVer;
    @JSONField(name = "mvc")
    public String mvc;
    @JSONField(name = "mvn")
    public String mvn;
    @JSONField(name = "sdk")
    public String sdk;
    @JSONField(name = "sys")
    public String sys;

    /**
     * The parameter order here (sys, sdk, implVer, mvc, mvn) differs from the order in which the
     * fields are declared.
     */
    public VersionInfo(String sys, String sdk, String implVer, String mvc, String mvn) {
        this.implVer = implVer;
        this.mvc = mvc;
        this.mvn = mvn;
        this.sdk = sdk;
        this.sys = sys;
    }

    public VersionInfo() {
    }

    /**
     * A null source gives an instance whose five fields are all null; it does not throw.
     */
    public VersionInfo(VersionInfo versionInfo) {
        if (versionInfo != null) {
            this.sys = versionInfo.sys;
            this.sdk = versionInfo.sdk;
            this.implVer = versionInfo.implVer;
            this.mvc = versionInfo.mvc;
            this.mvn = versionInfo.mvn;
        }
    }

    public String getImplVer() {
        return this.implVer;
    }

    public String getMvc() {
        return this.mvc;
    }

    public String getMvn() {
        return this.mvn;
    }

    public String getSdk() {
        return this.sdk;
    }

    public String getSys() {
        return this.sys;
    }

    public void setImplVer(String implVer) {
        this.implVer = implVer;
    }

    public void setMvc(String mvc) {
        this.mvc = mvc;
    }

    public void setMvn(String mvn) {
        this.mvn = mvn;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    /**
     * Null-safe comparison: two nulls match, a single null does not, and otherwise String.equals
     * decides.
     */
    private boolean equalsString(String str, String str2) {
        if (str == str2) {
            return true;
        }
        if (str == null || str2 == null) {
            return false;
        }
        return str.equals(str2);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof VersionInfo)) {
            return false;
        }
        VersionInfo versionInfo = (VersionInfo) obj;
        if (equalsString(this.implVer, versionInfo.getImplVer()) && equalsString(this.mvc, versionInfo.getMvc()) && equalsString(this.mvn, versionInfo.getMvn()) && equalsString(this.sdk, versionInfo.getSdk()) && equalsString(this.sys, versionInfo.getSys())) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return StringUtil.concat("VersionInfo{", "implVer=", this.implVer, ", mvc='", this.mvc, ", mvn='", this.mvn, ", sdk='", this.sdk, ", sys=", this.sys, '}');
    }

    @Override
    public int hashCode() {
        // Starts from 17 times 31 (527). Each field's hash, or 0 for null, is added, and the
        // running value is multiplied by 31 after every field except the last; overflow wraps
        // silently. Example with only sys set to "a" (hash 97): 527, 16337, 506447, 15699857,
        // 486695567, and adding 97 gives 486695664.
        String str = this.implVer;
        int i = (527 + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.mvc;
        int i2 = (i + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.mvn;
        int i3 = (i2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.sdk;
        int i4 = (i3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.sys;
        return i4 + (str5 != null ? str5.hashCode() : 0);
    }
}

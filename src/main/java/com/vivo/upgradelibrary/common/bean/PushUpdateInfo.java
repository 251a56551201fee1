/*
 * Carries the fields of one push message as plain strings with getters and setters and no checks,
 * so any field may be null or hold text that is not a number. Version codes stay strings, and
 * comparing them is left to the reader.
 */
package com.vivo.upgradelibrary.common.bean;

/**
 * A push that asks for a light upgrade: its type, the package, the version it applies to and the
 * version it brings.
 */
public class PushUpdateInfo {
    private String type;
    private String pkgName;
    private String baseVersionCode;
    private String targetVersionCode;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getBaseVersionCode() {
        return baseVersionCode;
    }

    public void setBaseVersionCode(String baseVersionCode) {
        this.baseVersionCode = baseVersionCode;
    }

    public String getTargetVersionCode() {
        return targetVersionCode;
    }

    public void setTargetVersionCode(String targetVersionCode) {
        this.targetVersionCode = targetVersionCode;
    }
}

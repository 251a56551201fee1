package com.vivo.appstore.installserver;

/** Stand-in for the app store's install request (an AIDL parcel of the store app). */
public class ApkInfo {
    private String apkPath;

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getApkPath() {
        return apkPath;
    }
}

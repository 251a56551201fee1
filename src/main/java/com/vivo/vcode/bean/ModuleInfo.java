/*
 * An immutable value describing one reporting module. It is passed to
 * TrackerConfig.initByComponent and waits there in a list until the core starts.
 */
package com.vivo.vcode.bean;

import androidx.annotation.Keep;

/**
 * A reporting module: its id, version and package, and its type (1 network module, 2 module
 * without network; the layer constants of ModuleUtil for built-in modules).
 */
@Keep
public final class ModuleInfo {
    private final String moduleId;
    /**
     * The version code is kept as a string, unlike the int type.
     */
    private final String versionCode;
    private final String versionName;
    private final String packageName;
    private final int type;

    public ModuleInfo(String moduleId, String versionCode, String versionName, String packageName, int type) {
        this.moduleId = moduleId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.packageName = packageName;
        this.type = type;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Prints every field in constructor order, for logs.
        return "ModuleInfo{" + moduleId + ", " + versionCode + ", " + versionName + ", " + packageName + ", " + type + "}";
    }
}

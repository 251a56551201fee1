/*
 * Plain holder for four strings: initTime, runTime, capRes and imagePath. Each starts null, and
 * the setters accept any value with no checks, null included, so readers must allow for null.
 */
package com.vivo.evmevik.common.bean;

public final class EnvDescriptionBean {
    private String initTime;
    private String runTime;
    private String capRes;
    private String imagePath;
    public final String getInitTime() {
        return this.initTime;
    }

    public final String getRunTime() {
        return this.runTime;
    }

    public final void setInitTime(String initTime) {
        this.initTime = initTime;
    }

    public final void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public final String getCapRes() {
        return this.capRes;
    }

    public final void setCapRes(String capRes) {
        this.capRes = capRes;
    }

    public final String getImagePath() {
        return this.imagePath;
    }

    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}

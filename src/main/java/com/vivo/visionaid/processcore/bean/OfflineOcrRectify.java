/*
 * Plain holder for a String mRec and a double mRot, exposed only through getters and setters;
 * @Keep stops code shrinking from removing or renaming them.
 */
package com.vivo.visionaid.processcore.bean;

import androidx.annotation.Keep;

@Keep
public final class OfflineOcrRectify {
    private String mRec;

    private double mRot;

    public final String getMRec() {
        return this.mRec;
    }

    public final double getMRot() {
        return this.mRot;
    }

    public final void setMRec(String mRec) {
        this.mRec = mRec;
    }

    public final void setMRot(double mRot) {
        this.mRot = mRot;
    }
}

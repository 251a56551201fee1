/*
 * Holds the raw scanned text of a serializable scan result; dataParse stores that text and returns
 * false.
 */
package com.vivo.scan.sdk.entry;

import java.io.Serializable;

public class BaseEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 扫描到的原始信息
     */
    protected String mRawData = "";

    public boolean dataParse(String text) {
        mRawData = text;

        return false;
    }

    public String getRawData() {
        return mRawData;
    }
}

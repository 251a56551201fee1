/*
 * Holds an image's width and height before and after compression. toString prints them as two
 * pairs, for example [(4000, 3000), (1000, 750)].
 */
package com.vivo.aisdk.model;

/**
 * 记录图片压缩前后数据
 */
public class CompressPicInfo {

    public int oriW;
    public int oriH;
    public int compressW;
    public int compressH;

    public CompressPicInfo() {

    }

    public CompressPicInfo(int oriW, int oriH, int compressW, int compressH) {
        this.oriW = oriW;
        this.oriH = oriH;
        this.compressW = compressW;
        this.compressH = compressH;
    }

    @Override
    public String toString() {
        return "[(" + oriW + ", " + oriH + "), (" + compressW + ", " + compressH + ")]";
    }
}

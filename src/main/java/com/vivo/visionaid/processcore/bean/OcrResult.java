/*
 * Holds an image width and height, both starting at 0, and an array of OfflineOcrRectify entries
 * that stays null until set; @Keep keeps the class and its members from being removed or renamed
 * by code shrinking.
 */
package com.vivo.visionaid.processcore.bean;

import androidx.annotation.Keep;

@Keep
public final class OcrResult {
    private Integer imgWidth = 0;
    private Integer imgHeight = 0;

    private OfflineOcrRectify[] offlineOcrRectify;

    public final Integer getImgHeight() {
        return this.imgHeight;
    }

    public final Integer getImgWidth() {
        return this.imgWidth;
    }

    public final OfflineOcrRectify[] getOfflineOcrRectify() {
        return this.offlineOcrRectify;
    }

    public final void setImgHeight(Integer imgHeight) {
        this.imgHeight = imgHeight;
    }

    public final void setImgWidth(Integer imgWidth) {
        this.imgWidth = imgWidth;
    }

    public final void setOfflineOcrRectify(OfflineOcrRectify[] offlineOcrRectify) {
        this.offlineOcrRectify = offlineOcrRectify;
    }
}

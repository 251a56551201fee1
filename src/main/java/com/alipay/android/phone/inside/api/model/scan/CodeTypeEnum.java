/*
 * Two scan code kinds, each holding a fixed camel-case name string.
 */
package com.alipay.android.phone.inside.api.model.scan;

public enum CodeTypeEnum {
    /**
     * 二维码
     */
    QRCODE("qrCode"),
    /**
     * 条形码
     */
    BARCODE("barCode");

    private String codeName;

    private CodeTypeEnum(String codeName) {
        this.codeName = codeName;
    }


    /**
     * Returns the name passed to the constant, such as "qrCode" for QRCODE.
     */
    public String getCodeName() {
        return codeName;
    }
}

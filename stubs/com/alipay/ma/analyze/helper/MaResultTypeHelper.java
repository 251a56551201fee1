package com.alipay.ma.analyze.helper;

import com.alipay.ma.common.result.ResultMaType;
import com.alipay.ma.decode.DecodeResult;

/**
 * Stand-in for the scan engine's helper that names the category of a decode result.
 */
public final class MaResultTypeHelper {
    private MaResultTypeHelper() {
    }

    /** The category of the result's {@link DecodeResult#type}; null for an unknown type. */
    public static ResultMaType getMaType(DecodeResult result) {
        if (result == null) {
            return null;
        }
        if (result.type == DecodeResult.TYPE_QR) {
            return ResultMaType.QR;
        }
        if (result.type == DecodeResult.TYPE_PRODUCT) {
            return ResultMaType.PRODUCT;
        }
        if (result.type == DecodeResult.TYPE_BARCODE) {
            return ResultMaType.BARCODE;
        }
        return null;
    }
}

package com.alipay.ma.decode;

import com.alipay.ma.common.result.ResultMaType;

/**
 * Stand-in for the Alipay code-scan engine's decode result (the engine is a third-party native
 * library). One decoded code: its payload bytes as read from the symbol, and the fields the
 * scanner fills in from them. Filled by {@link MaDecode}, which hands the decoding on to ZXing.
 */
public class DecodeResult {
    /**
     * Kind of symbol, as the handlers test it: product codes (EAN/UPC) are 0, QR codes 1, other
     * one-dimensional codes (Code 128 and the like, on parcels and medicine boxes) 2.
     */
    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_QR = 1;
    public static final int TYPE_BARCODE = 2;

    public int type;
    /** Payload bytes of the code; only the first {@link #strLen} of them are text. */
    public byte[] bytes;
    public long strLen;
    /** Decoded text; set by the scanner from the bytes. */
    public String strCode;
    public String encodeCharset;
    public ResultMaType resultMaType;
    /** Symbology name as the decoder reports it, e.g. QR_CODE or EAN_13. */
    public String format;

    @Override
    public String toString() {
        return "DecodeResult{type=" + type + ", format=" + format + ", strLen=" + strLen
                + ", strCode=" + strCode + ", encodeCharset=" + encodeCharset + "}";
    }
}

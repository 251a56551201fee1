package com.alipay.ma.decode;

/**
 * Stand-in for the scan engine's code-kind selector: each kind is a bit of the mask that
 * {@link MaDecode#bitmapDecodeJ} reads. DEFAULTCODE asks for QR codes and one-dimensional
 * barcodes, the kinds the scanner's handlers act on.
 */
public enum DecodeType {
    QRCODE(1),
    BARCODE(2),
    DEFAULTCODE(1 | 2);

    public final int mask;

    DecodeType(int mask) {
        this.mask = mask;
    }

    /** The mask of {@code type} together with each of {@code others} (null for none). */
    public static int getCode(DecodeType type, DecodeType[] others) {
        int code = type == null ? 0 : type.mask;
        if (others != null) {
            for (DecodeType other : others) {
                code |= other.mask;
            }
        }
        return code;
    }
}

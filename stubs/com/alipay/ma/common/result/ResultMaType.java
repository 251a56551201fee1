package com.alipay.ma.common.result;

/**
 * Stand-in for the scan engine's code category: QR codes, product codes (EAN/UPC) and the other
 * one-dimensional codes.
 */
public enum ResultMaType {
    QR,
    PRODUCT,
    BARCODE
}

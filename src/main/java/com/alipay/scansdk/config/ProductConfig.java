/*
 * Holds the fixed constants for the consult RPC operation name and for the SDK's product identity
 * and version.
 */
package com.alipay.scansdk.config;

public class ProductConfig {

    public static final String RPC_OPERATION_TYPE = "alipay.mobilecodec.consultRoute.json";

    public static final String SDK_VERSION = "1.0.0";

    public static final String SDK_PRODUCT_ID = "alipay_scan_sdk_vivo";

}

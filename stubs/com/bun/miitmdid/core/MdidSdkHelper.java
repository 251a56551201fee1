package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA device-id SDK (another vendor's native library): no id service exists on
 * this machine, so init reports that the device is not supported.
 */
public final class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}

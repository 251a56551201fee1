/*
 * Static entry point that returns null whatever context it gets, so callers must treat the
 * advertising id info as absent.
 */
package com.vivo.vcodeimpl.identifier;

import android.content.Context;

/**
 * Client of Google Play services' advertising id (oversea devices). An ad service is not part of
 * this build, so there is no advertising id.
 */
public final class AdvertisingIdManager {
    private AdvertisingIdManager() {
    }

    public static AdInfo getAdvertisingIdInfo(Context context) {
        return null;
    }
}

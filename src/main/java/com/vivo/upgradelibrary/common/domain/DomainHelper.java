/*
 * Reads one global system setting through a stored context and returns either it or the fallback
 * the caller passes in; the helper keeps no other state.
 */
package com.vivo.upgradelibrary.common.domain;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Lets the system replace the regional upgrade domain: a domain stored in the global setting
 * "vivo.upgrade.sdk.domain" wins over the one chosen by country.
 */
public final class DomainHelper {
    private final Context context;

    public DomainHelper(Context context) {
        this.context = context;
    }

    /**
     * Falls back to defaultDomain when there is no context, when the setting is missing or empty,
     * or when reading it throws; for example, an unset setting gives defaultDomain and a setting
     * of "d" gives "d".
     */
    public String getDomain(String defaultDomain) {
        if (context == null) {
            return defaultDomain;
        }
        try {
            String domain = Settings.Global.getString(context.getContentResolver(), "vivo.upgrade.sdk.domain");
            return TextUtils.isEmpty(domain) ? defaultDomain : domain;
        } catch (Exception e) {
            return defaultDomain;
        }
    }
}

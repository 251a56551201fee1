/*
 * Debug logging allowed only in TestUtil's sensitive-log test mode; outside it the message is
 * dropped, though the caller has already built the string.
 */
package com.vivo.vcodeimpl.log;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

/** Lines holding user data (params before and after masking): sensitive-log test mode only. */
public final class SensitiveLogUtil {
    private SensitiveLogUtil() {
    }

    public static void debug(String tag, String msg) {
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.d(tag, msg);
        }
    }
}

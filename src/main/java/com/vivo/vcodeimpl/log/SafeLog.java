/*
 * Wrapper around LogUtil.d that drops the line unless TestUtil reports inner test mode, so
 * ordinary runs log nothing through it.
 */
package com.vivo.vcodeimpl.log;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

/** Debug lines that may name events: written in inner test mode only. */
public final class SafeLog {
    private SafeLog() {
    }

    public static void logDebug(String tag, String msg) {
        if (TestUtil.isInnerTestMode()) {
            LogUtil.d(tag, msg);
        }
    }
}

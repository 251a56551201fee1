/*
 * Handles an error from the search SDK for one GlobalSearchImpl. It logs the keyword, code and
 * message, then clears the impl's result.
 */
package search;

import java.util.concurrent.CountDownLatch;

import vivo.util.VLog;

public final class GlobalSearchErrorHandler {
    public final GlobalSearchImpl impl;

    public GlobalSearchErrorHandler(GlobalSearchImpl globalSearchImpl) {
        this.impl = globalSearchImpl;
    }

    public final void onError(String str, int i, int i2, String str2) {
        String str3 = "searchSDK onError：keyword=" + str + ", errorCode=" + i + ", " + str2 + ", " + i2;
        VLog.e("VivoGPTLink-".concat("GlobalSearchImpl"), str3);
        GlobalSearchImpl globalSearchImpl = this.impl;
        // The result is set to empty before the latch is released, so a thread that wakes on the
        // latch reads "" rather than an old value.
        globalSearchImpl.result = "";
        CountDownLatch countDownLatch = globalSearchImpl.latch;
        // The latch may not be set yet, and a count-down is skipped in that case.
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }
}

/*
 * Adapts the scan SDK's logger callbacks to the app's logs. Each method prefixes the tag with
 * ScanSdk- and the message with "s1 = ". e, i, d and v go through ScanLog, so d and v are dropped
 * unless ScanLog.debugEnabled is set, while w calls VLog directly and always logs. isDebuggable
 * reports that same flag back to the SDK.
 */
package app.scan3;

import com.alipay.ma.MaLogger;

import text.StringUtils;

import vivo.util.VLog;

public final class ScanEngineLogger implements MaLogger.MaEngineLogger {
    @Override
    public final void e(String tag, String msg) {
        StringBuilder sb = new StringBuilder("s1 = ");
        sb.append(msg);
        ScanLog.error(StringUtils.concat("ScanSdk-", tag), sb.toString());
    }

    @Override
    public final void e(String tag, String msg, Throwable th) {
        // The throwable is appended through its toString, so only its class and message reach the
        // log, not its stack trace.
        StringBuilder sb = new StringBuilder("s1 = ");
        sb.append(msg);
        sb.append(", throwable = ");
        sb.append(th);
        ScanLog.error(StringUtils.concat("ScanSdk-", tag), sb.toString());
    }

    @Override
    public final void i(String tag, String msg) {
        StringBuilder sb = new StringBuilder("s1 = ");
        sb.append(msg);
        ScanLog.info(StringUtils.concat("ScanSdk-", tag), sb.toString());
    }

    @Override
    public final void d(String tag, String msg) {
        StringBuilder sb = new StringBuilder("s1 = ");
        sb.append(msg);
        ScanLog.debug(StringUtils.concat("ScanSdk-", tag), sb.toString());
    }

    @Override
    public final void v(String tag, String msg) {
        StringBuilder sb = new StringBuilder("s1 = ");
        sb.append(msg);
        ScanLog.verbose(StringUtils.concat("ScanSdk-", tag), sb.toString());
    }

    @Override
    public final void w(String tag, String msg) {
        String prefixedTag = StringUtils.concat("ScanSdk-", tag);
        String message = StringUtils.concat("s1 = ", msg);
        VLog.w("ScanSdk-" + prefixedTag, message);
    }

    @Override
    public final boolean isDebuggable() {
        return ScanLog.debugEnabled;
    }
}

package app.scan3;

import com.alipay.ma.MaLogger;

import text.StringUtils;

import vivo.util.VLog;

/**
 * Routes engine log calls to ScanLog, prefixing tags with "ScanSdk-" and messages with "s1 = ".
 */
public final class ScanEngineLogger implements MaLogger.MaEngineLogger {
    @Override
    public final void e(String str, String str2) {
        StringBuilder sb = new StringBuilder("s1 = ");
        sb.append(str2);
        // ScanLog adds its own "ScanSdk-" prefix as well, so the final tag carries it twice.
        ScanLog.error(StringUtils.concat("ScanSdk-", str), sb.toString());
    }

    @Override
    public final void e(String str, String str2, Throwable th) {
        StringBuilder sb = new StringBuilder("s1 = ");
        sb.append(str2);
        sb.append(", throwable = ");
        // Appends the throwable's toString only, so no stack trace is logged.
        sb.append(th);
        ScanLog.error(StringUtils.concat("ScanSdk-", str), sb.toString());
    }

    @Override
    public final void i(String str, String str2) {
        StringBuilder sb = new StringBuilder("s1 = ");
        sb.append(str2);
        ScanLog.info(StringUtils.concat("ScanSdk-", str), sb.toString());
    }

    @Override
    public final void d(String str, String str2) {
        StringBuilder sb = new StringBuilder("s1 = ");
        sb.append(str2);
        // Dropped unless ScanLog.debugEnabled is set.
        ScanLog.debug(StringUtils.concat("ScanSdk-", str), sb.toString());
    }

    @Override
    public final void v(String str, String str2) {
        StringBuilder sb = new StringBuilder("s1 = ");
        sb.append(str2);
        ScanLog.verbose(StringUtils.concat("ScanSdk-", str), sb.toString());
    }

    @Override
    public final void w(String str, String str2) {
        // Warnings bypass ScanLog and call VLog directly; the prefix is added here, once more in
        // the line below, giving it three times.
        String tag = StringUtils.concat("ScanSdk-", str);
        String message = StringUtils.concat("s1 = ", str2);
        VLog.w("ScanSdk-" + tag, message);
    }

    @Override
    public final boolean isDebuggable() {
        // Lets the engine skip building debug output while debug logging is off.
        return ScanLog.debugEnabled;
    }
}

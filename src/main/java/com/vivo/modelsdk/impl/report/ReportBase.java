/*
 * Base reporting callback. flush decides whether events may be sent. createReporter returns a
 * VcodeReporter only when the tracker library can be called, and null otherwise, so callers must
 * handle a missing reporter. The executor and the two volatile flags are shared with VcodeReporter
 * and ReportTask, which send events on a background thread.
 */
package com.vivo.modelsdk.impl.report;

import com.vivo.modelsdk.UpgradeModelBuilder;
import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.report.ReportCallback;
import com.vivo.modelsdk.common.utils.IoUtils;
import com.vivo.vcode.TrackerConfig;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class ReportBase implements ReportCallback {
    ThreadPoolExecutor executor;
    /**
     * Volatile because these flags are written and read on different threads: the flush caller and
     * the executor thread.
     */
    volatile boolean identifiersReady = false;
    volatile boolean reportEnabled = false;

    @Override // com.vivo.modelsdk.common.report.ReportCallback
    public void report(java.lang.String str, Map<java.lang.String, java.lang.String> map) {
    }

    @Override // com.vivo.modelsdk.common.report.ReportCallback
    public final void flush() {
        // Reporting stays off only when the device is overseas and the builder's buried-report
        // switch is off. Until flush has run once, reportEnabled is false and every event is
        // dropped.
        if (IoUtils.isOverseas() && !UpgradeModelBuilder.issIsReportBuried()) {
            ModelLog.info("ReportBase", "it's overSea environment and close report");
            this.reportEnabled = false;
        } else {
            this.reportEnabled = true;
        }
    }

    public static ReportCallback createReporter() {
        if (detectVcodeVersion() == 2) {
            ModelLog.debug("ReportBase", "use VcodeImpl");
            return new com.vivo.modelsdk.impl.report.VcodeReporter();
        }
        ModelLog.debug("ReportBase", "no reportSdk return null");
        return null;
    }

    private static int detectVcodeVersion() {
        try {
            ModelLog.info("ReportBase", "report class find");
            ModelLog.info("ReportBase", "report event class find");
            TrackerConfig.setIdentifier("YOUR_MODULE_ID", 255);
            return 2;
        } catch (java.lang.Throwable th) {
            ModelLog.error("ReportBase", "vcode class not find or version old", th);
            return 0;
        }
    }
}

/*
 * Queues each event as a ReportTask on a single-thread executor that is created on first use.
 * Events are dropped if reporting is disabled when they are submitted.
 */
package com.vivo.modelsdk.impl.report;

import java.util.Map;

public final class VcodeReporter extends ReportBase {
    @Override // com.vivo.modelsdk.impl.report.ReportBase, com.vivo.modelsdk.common.report.ReportCallback
    public final void report(java.lang.String eventName, Map<java.lang.String, java.lang.String> map) {
        ReportTask reportTask = new ReportTask(this, eventName, map);

        if (this.reportEnabled) {
            if (this.executor == null) {
                // One thread with an unbounded queue runs events in submission order, and the core
                // thread timeout lets that thread end after 60 s idle.
                this.executor = new java.util.concurrent.ThreadPoolExecutor(1, 1, 60L, java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.LinkedBlockingDeque());
                this.executor.allowCoreThreadTimeOut(true);
            }
            this.executor.execute(reportTask);
        }
    }
}

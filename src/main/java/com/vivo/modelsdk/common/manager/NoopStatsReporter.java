/*
 * Do-nothing ReportCallback that ModuleBridgeManager.getStatsReporter supplies when no reporter
 * was set, so report and flush calls are dropped.
 */
package com.vivo.modelsdk.common.manager;

import com.vivo.modelsdk.common.report.ReportCallback;

import java.util.Map;

final class NoopStatsReporter implements ReportCallback {

    final ModuleBridgeManager owner;

    public NoopStatsReporter(ModuleBridgeManager bridge) {
        owner = bridge;
    }

    @Override
    public void report(String tag, Map<String, String> params) {

    }

    @Override
    public void flush() {

    }
}

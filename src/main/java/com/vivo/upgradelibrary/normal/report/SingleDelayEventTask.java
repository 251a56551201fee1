/*
 * Runnable that records one delayed analytics event when run, carrying the report arguments from
 * ReportImpl.reportDelay.
 */
package com.vivo.upgradelibrary.normal.report;

import android.text.TextUtils;

import com.vivo.analytics.VivoDataReport;

import java.util.Map;

final class SingleDelayEventTask implements Runnable {
    public final ReportImpl report;
    public final String eventName;
    public final String targetVerCode;
    public final String level;
    public final String install;
    public final String originLevel;
    /**
     * Raw map that createSingleEvent fills in place when the task runs, so the caller's map gains
     * the common keys at that point.
     */
    public final Map params;

    public SingleDelayEventTask(ReportImpl report, String eventName, String targetVerCode, String level,
                                String install, String originLevel, Map params) {
        this.report = report;
        this.eventName = eventName;
        this.targetVerCode = targetVerCode;
        this.level = level;
        this.install = install;
        this.originLevel = originLevel;
        this.params = params;
    }

    @Override
    public final void run() {
        // The enabled, empty-name and initialization checks are read at run time, so a change to
        // the report flags after queuing still takes effect.
        if (!report.enabled) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (!report.initialized) {
            ReportImpl.initIfNeeded(report);
        }
        VivoDataReport.getInstance().onSingleDelayEventBySDK("165",
                ReportImpl.buildSingleEvent(eventName, targetVerCode, level, install,
                originLevel, params));
    }
}

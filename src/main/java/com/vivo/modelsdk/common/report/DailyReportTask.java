/*
 * Sends all buffered report events when the local calendar day differs from the stored last report
 * day, or when no send has been recorded yet, then stores today's date and sets the has_report
 * flag.
 */
package com.vivo.modelsdk.common.report;

import com.vivo.modelsdk.common.preference.SharedPreferenceHelper;

import java.util.Calendar;

final class DailyReportTask implements Runnable{

    final ReportHelper reporter;

    public DailyReportTask(ReportHelper reporter){
        this.reporter = reporter;
    }

    @Override
    public final void run() {
        // Uses the same class monitor as the buffering tasks, so no record can be appended between
        // the check and the flush.
        synchronized (ReportHelper.class) {
            long cur = Calendar.getInstance().getTimeInMillis();
            String todayDate = ReportHelper.formatDate(cur);
            // Because the default is today, a missing key never looks like a day change.
            String lastDate = SharedPreferenceHelper.getInstance().getString("last_report_day", todayDate);
            /*
                只要跨天了，或者还没有上报过，就立即上报所有暂存的事件。
             */
            boolean hasReport = SharedPreferenceHelper.getInstance().getBoolean("has_report");
            if (!todayDate.equals(lastDate) || !hasReport) {
                //1.上报所有事件
                ReportHelper.reportAllPending();
                //2.更新上次执行时间
                SharedPreferenceHelper.getInstance().putString("last_report_day", todayDate);
                //3.标志位改为true
                SharedPreferenceHelper.getInstance().putBoolean("has_report");
            }
        }
    }
}

/*
 * Base reporter holding the enabled and initialized flags and a lazily created pool of up to two
 * threads. configure decides enabled from the region and the report settings, and executeTask
 * queues report tasks only while enabled. The three report methods do nothing here, so a subclass
 * that does not override them, such as ReportDisabled, drops every event.
 */
package com.vivo.upgradelibrary.normal.report;

import android.app.Application;

import com.vivo.upgradelibrary.UpgradeSettings;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.network.RequestParamsBuilder;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ReportBase extends RequestParamsBuilder
{
    /**
     * Volatile because tasks read these flags on pool threads while configure and initialization
     * write them elsewhere.
     */
    protected volatile boolean initialized;
    ScheduledThreadPoolExecutor executor;
    protected volatile boolean enabled;

    {
        initialized = false;
        enabled = false;
    }

    public void reportAndFlush(String pkgName, String eventId, String dwVerCode, String updateMode, String installType, String oriUpdateMode, HashMap params)
    {

    }

    public void reportImmediate(String eventId, String dwVerCode, String updateMode, String installType, String oriUpdateMode, HashMap params)
    {

    }

    public void reportDelayed(String pkgName, String eventId, String dwVerCode, String updateMode, String installType, String oriUpdateMode, HashMap params)
    {

    }

    public void configure(Application application)
    {
        // Reporting is off only overseas with the report setting off; in every other combination
        // it is on.
        if (ExtendUtils.isOverseas() && !UpgradeSettings.issIsReportBuried())
        {
            UpgradeLog.info("ReportBase", "it's overSea environment and close report");
            this.enabled = false;
        }
        else
        {
            this.enabled = true;
        }
    }

    public final void executeTask(Runnable runnable)
    {
        // The instance initializer sets enabled to false, so tasks posted before configure are
        // dropped, not held.
        if (!this.enabled)
        {
            return;
        }
        // Built on the first queued task: two threads at most, and idle threads, core ones
        // included, end after 60 seconds, so an idle pool keeps no thread alive.
        if (this.executor == null)
        {
            this.executor = new ScheduledThreadPoolExecutor(2);
            this.executor.setMaximumPoolSize(2);
            this.executor.setKeepAliveTime(60L, TimeUnit.SECONDS);
            this.executor.allowCoreThreadTimeOut(true);
            this.executor.allowCoreThreadTimeOut(true);
        }

        this.executor.execute(runnable);
    }
}

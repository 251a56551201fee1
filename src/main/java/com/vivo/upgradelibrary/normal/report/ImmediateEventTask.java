/*
 * Runnable queued by VivoReport.reportImmediate through ReportBase.executeTask that sends one
 * event through the analytics SDK's immediate path on a pool thread. It rechecks the reporter's
 * enabled flag when it runs, drops events whose id is null or empty, initializes the SDK on first
 * use, and builds the event with VivoReport.buildEvent.
 */
package com.vivo.upgradelibrary.normal.report;

import android.text.TextUtils;

import com.vivo.analytics.VivoDataReport;

import java.util.HashMap;
import java.util.Map;

final class ImmediateEventTask implements Runnable
{
    final VivoReport owner;

    final Map params;

    final String install, eventId,
            targetVersionCode, originLevel, level;

    public ImmediateEventTask(VivoReport owner, String eventId, String targetVersionCode, String level, String install, String mode, HashMap hashMap)
    {
        this.owner = owner;
        this.eventId = eventId;
        this.targetVersionCode = targetVersionCode;
        this.level = level;
        this.install = install;
        // The mode argument becomes originLevel in the built event.
        this.originLevel = mode;
        this.params = hashMap;
    }


    @Override
    public final void run()
    {
        if (!this.owner.enabled)
        {
            return;
        }

        if (TextUtils.isEmpty(this.eventId))
        {
            return;
        }

        // Initialization is lazy, so whichever task runs first sets up the SDK.
        if (!this.owner.initialized)
        {
            VivoReport.initialize(owner);
        }

        VivoDataReport.getInstance().onSingleImemediateEventBySDK("YOUR_APP_ID", VivoReport.buildEvent(owner, eventId, targetVersionCode, level, install, originLevel, params));
    }
}

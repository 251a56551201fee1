/*
 * Runnable that sends one event through the vcode Tracker on behalf of VcodeReporter. It drops
 * events whose id is null or empty, initializes the owner's tracker on first use through
 * VcodeReporter.initTracker, and builds the event with VcodeReporter.buildSingleEvent.
 */
package com.vivo.upgradelibrary.normal.report;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.vcode.Tracker;

import java.util.HashMap;
import java.util.Map;

final class VcodeEventTask implements Runnable
{
    final VcodeReporter owner;

    final Map params;

    final String install, eventId,
            targetVersionCode, originLevel, level;

    public VcodeEventTask(VcodeReporter owner, String eventId, String targetVersionCode, String level, String install, String mode, HashMap hashMap)
    {
        this.owner = owner;
        this.eventId = eventId;
        this.targetVersionCode = targetVersionCode;
        this.level = level;
        this.install = install;
        // The mode argument is kept as originLevel and passed to buildSingleEvent in that
        // position.
        this.originLevel = mode;
        this.params = hashMap;
    }


    @Override
    public final void run()
    {
        // Only the id is checked here; the enabled gate is applied earlier, in
        // ReportBase.executeTask, before the task is queued.
        if (TextUtils.isEmpty(this.eventId))
        {
            return;
        }

        if (!this.owner.initialized)
        {
            VcodeReporter.initTracker(this.owner);
        }

        UpgradeLog.info("VcodeImpl", "onSingleEvent");

        Tracker.onSingleEvent(VcodeReporter.buildSingleEvent(owner, eventId, targetVersionCode, level, install, originLevel, params));
    }
}

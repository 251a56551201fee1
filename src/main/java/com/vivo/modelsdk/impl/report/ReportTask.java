/*
 * Sends one tracker event on the reporter's executor thread. Before that, the first task to run
 * with reporting enabled initialises the tracker and its identifier flags once for the reporter.
 * The event is sent whether or not that initialisation happened.
 */
package com.vivo.modelsdk.impl.report;

import android.text.TextUtils;

import com.vivo.modelsdk.common.interfaces.IIdentifier;
import com.vivo.modelsdk.common.log.ModelLog;
import com.vivo.modelsdk.common.manager.ModuleBridgeManager;
import com.vivo.modelsdk.common.utils.SystemUtils;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;

import java.util.HashMap;
import java.util.Map;

final class ReportTask implements java.lang.Runnable {
    final java.lang.String eventName;
    final VcodeReporter owner;
    final Map params;

    public ReportTask(VcodeReporter vcodeReporter, java.lang.String eventName, Map map) {
        this.owner = vcodeReporter;
        this.eventName = eventName;
        this.params = map;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (TextUtils.isEmpty(this.eventName)) {
            return;
        }
        if (!this.owner.identifiersReady) {
            ReportBase reporter = this.owner;
            // Initialisation is skipped if reporting has been switched off since the task was
            // queued, but the event below is still sent.
            if (reporter.reportEnabled && !reporter.identifiersReady) {
                TrackerConfig.initByComponent(ModuleBridgeManager.getInstance().getContext(), false,
                        new ModuleInfo("YOUR_MODULE_ID", "1015", "1.0.1.5", "com.vivo.upgradelibrary", 1));
                IIdentifier identifier = ModuleBridgeManager.getInstance().getIdentifier();
                // Identifier flags for the tracker, lowered by the ids this device provides
                int identifierFlags = 255;
                // Traced values: no identifier keeps 255. A phone with an IMEI gives 254, or 250
                // if it also has a VAID. A tablet with an SN gives 127, or 123 with a VAID. A VAID
                // alone gives 251.
                if (identifier != null) {
                    // Tablets are judged only by SN, other devices only by IMEI. Each branch
                    // fetches the identifier again from ModuleBridgeManager.
                    if ("tablet".equals(SystemUtils.getDeviceType())) {
                        if (!TextUtils.isEmpty(ModuleBridgeManager.getInstance().getIdentifier().getSn())) {
                            identifierFlags = 127;
                        }
                    } else if (!TextUtils.isEmpty(ModuleBridgeManager.getInstance().getIdentifier().getImei())) {
                        ModelLog.debug("VcodeImpl", "not oversea report, getImei ok");
                        identifierFlags = 254;
                    }
                    if (!TextUtils.isEmpty(ModuleBridgeManager.getInstance().getIdentifier().getVaid())) {
                        identifierFlags -= 4;
                        ModelLog.debug("VcodeImpl", "not oversea report, getVaid ok");
                    }
                }
                try {
                    TrackerConfig.setIdentifier("YOUR_MODULE_ID", identifierFlags);
                    ModelLog.error("VcodeImpl",
                            "has setIdentifiers , this is new sdk , set globe Identifiers");
                } catch (java.lang.Throwable th) {
                    ModelLog.error("VcodeImpl", "has no setIdentifiers , this is old sdk");
                }
                // Set only here, after the tracker is initialised, so a task run while reporting
                // is disabled leaves initialisation to a later task.
                reporter.identifiersReady = true;
            }
        }
        ModelLog.info("VcodeImpl", "onSingleEvent");
        java.lang.String name = this.eventName;
        Map eventParams = this.params;
        // A null params map is replaced by an empty one. The event timestamp is taken when the
        // task runs, not when it was queued.
        Map map = eventParams == null ? new HashMap<>() : eventParams;
        Tracker.onSingleEvent(new SingleEvent("YOUR_MODULE_ID", name, System.currentTimeMillis(), 0L, map));
    }
}

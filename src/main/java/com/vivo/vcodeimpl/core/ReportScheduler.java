/*
 * Schedules report dispatches on a handler thread supplied by SchedulerHelper: per-module delayed
 * reports, a one-off init report, a background report and a report after the network switches to
 * wifi. Per-module timers live in the static delayedTasks map, which holds at most one runnable
 * per module name; the lock guards each check-and-replace on it. Each DelayRunnable dispatches its
 * one module through ResultDispatcher. Each ReportRunner clears the map and dispatches every
 * eligible module. Screen state is tracked only when the tracker config enables it, and the
 * instance receives network changes until release() is called.
 */
package com.vivo.vcodeimpl.core;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ModuleConfigManager;
import com.vivo.vcodeimpl.debug.DebugLog;
import com.vivo.vcodeimpl.network.ListenerRegistry;
import com.vivo.vcodeimpl.network.NetworkChangeListener;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

class ReportScheduler implements ReportTrigger, NetworkChangeListener {
   private static final String TAG = RuleUtil.genTag(ReportScheduler.class);
   /**
    * Static, so every scheduler instance shares it; it is keyed by module name, and a module
    * absent from it has no delayed report pending.
    */
   private static final Map<String, DelayRunnable> delayedTasks = new ConcurrentHashMap();
   private static final long initDelay;
   private static final long wifiDelay;
   private final PowerStateMonitor screenMonitor;
   private final PowerStateMonitor.PowerStateListener screenListener;
   /**
    * Stays true when screen tracking is disabled, so isScreenOn() then reports true unless
    * setScreenOn changes it.
    */
   private boolean screenOn = true;
   private final ReentrantLock lock = new ReentrantLock();
   /**
    * Not final because startDelayReport swaps it for a new handler when the scheduler thread has
    * died; all later posts and removals go to the replacement.
    */
   private Handler handler;
   private final ReportScheduler.ReportRunner backgroundTask;
   private final ReportScheduler.ReportRunner initTask;
   private final ReportScheduler.ReportRunner netAvailableTask;

   public ReportScheduler() {
      this.handler = new Handler(SchedulerHelper.getInstance().getLooper());
      this.backgroundTask = new ReportScheduler.ReportRunner("backgroundReporter");
      this.initTask = new ReportScheduler.ReportRunner("initReporter");
      this.netAvailableTask = new ReportScheduler.ReportRunner("netAvailableRepoter");
      // Without screen tracking both monitor fields stay null, which release() checks before
      // removing the listener.
      if (TrackerConfigImpl.getInstance().isScreenEnabled()) {
         this.screenMonitor = new PowerStateMonitor();
         // Seeds the flag from the monitor's current state; after that only onInteractiveChanged
         // updates it.
         this.screenOn = this.screenMonitor.interactive;
         this.screenListener = new PowerStateMonitor.PowerStateListener() {
            @Override
            public void onInteractiveChanged(boolean interactive) {
               ReportScheduler.this.screenOn = interactive;
            }

            @Override
            public void onChargingChanged(boolean connected) {
            }

            @Override
            public void onBatteryLevelChanged(int level) {
            }
         };
         this.screenMonitor.addListener(this.screenListener);
      } else {
         this.screenListener = null;
         this.screenMonitor = null;
      }

      // Makes onNetworkChanged receive connectivity bundles; release() undoes this registration.
      ListenerRegistry.register(this);
   }

   /**
    * Arms a delayed single-module report. If a timer already exists and deleteOld is false, the
    * old timer is kept and nothing changes. If deleteOld is true, the old runnable is first
    * removed from both the handler and the map. The early returns inside try still release the
    * lock through finally.
    */
   private void startDelayReport(String moduleName, String tagName, boolean deleteOld) {
      StringBuilder stringBuilder = new StringBuilder();

      try {
         this.lock.lock();
         if (delayedTasks.containsKey(moduleName)) {
            if (!deleteOld) {
               return;
            }

            stringBuilder.append("remove last delay runnable:");
            stringBuilder.append(moduleName);
            stringBuilder.append("; ");
            this.handler.removeCallbacks(delayedTasks.get(moduleName));
            delayedTasks.remove(moduleName);
         }

         ModuleConfig moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(moduleName);
         // If deleteOld removed a timer just above, a forbidden or unconfigured module is left
         // with no timer at all.
         if (moduleConfig == null || moduleConfig.isForbidden()) {
            DebugLog.debug(TAG, "module forbid or config empty " + moduleName);
            return;
         }

         stringBuilder.append("startDelay: ").append(moduleName).append("; ");
         ReportScheduler.DelayRunnable delayRunnable = new ReportScheduler.DelayRunnable(moduleName);
         long randomDelayMs = 0L;
         if (tagName != null) {
            ModuleConfig.EventConfig eventConfig = moduleConfig.getEventConfig(tagName);
            // Events flagged for random delay add 0 to 599999 ms on top of the configured delay.
            if (eventConfig != null && eventConfig.getRandomDelayFlag() > 0) {
               randomDelayMs += (long)(new Random()).nextInt(600000);
            }
         }

         // Example: delayMinutes 5 with the random flag set gives 300000 ms plus up to 599999 ms,
         // so 300000 to 899999 ms in total; inner test mode ignores both and uses 10000 ms.
         long reportDelayMs = TestUtil.isInnerTestMode() ? 10000L : moduleConfig.getReportConfig().getDelayMinutes() * 60000L + randomDelayMs;
         stringBuilder.append(" report delay time = ").append(reportDelayMs).append("; ");
         DebugLog.info(TAG, stringBuilder.toString());
         // Registered before posting, so when a DelayRunnable runs it finds its own entry unless
         // that entry was replaced or cleared.
         delayedTasks.put(moduleName, delayRunnable);
         // Posts to a dead looper would not run, so the handler is rebuilt before posting.
         if (SchedulerHelper.getInstance().stopIfThreadDead(this.handler)) {
            this.handler = SchedulerHelper.getInstance().restartThread(this.handler);
         }

         this.handler.postDelayed(delayRunnable, reportDelayMs);
      } catch (Exception e) {
         LogUtil.e(TAG, "startDelay is error", e);
      } finally {
         this.lock.unlock();
      }
   }

   /**
    * Static setter for the screen flag; it returns the value it stored.
    */
   public static boolean setScreenOn(ReportScheduler reportScheduler, boolean flag) {
      reportScheduler.screenOn = flag;
      return flag;
   }

   public static String getTag() {
      return TAG;
   }

   public static Map getDelayedTasks() {
      return delayedTasks;
   }

   @Override
   public void release() {
      // Handler callbacks are removed first, then the screen listener, then the network
      // registration.
      this.cancelAll();
      if (this.screenMonitor != null && this.screenListener != null) {
         this.screenMonitor.removeListener(this.screenListener);
      }

      ListenerRegistry.unregister(this);
   }

   @Override
   public void onNetworkChanged(Bundle networkStatus) {
      int networkType = networkStatus.getInt("network_type");
      // 1: wifi
      if (networkType == 1) {
         // Removing first restarts the countdown on each wifi event, so several pending runs do
         // not stack up.
         this.handler.removeCallbacks(this.netAvailableTask);
         this.handler.postDelayed(this.netAvailableTask, wifiDelay);
         LogUtil.i(TAG, "on connectivity changed to wifi. " + wifiDelay + " millisecond later will report");
      }

   }

   /**
    * Cancels only the given module's pending report; an unknown name does nothing.
    */
   @Override
   public void cancelDelayed(String moduleName) {
      try {
         this.lock.lock();
         if (delayedTasks.containsKey(moduleName)) {
            this.handler.removeCallbacks(delayedTasks.get(moduleName));
            delayedTasks.remove(moduleName);
         }
      } finally {
         this.lock.unlock();
      }

   }

   @Override
   public void reportDelayed(String moduleName, String tagName, boolean deleteOld) {
      this.startDelayReport(moduleName, tagName, deleteOld);
   }

   @Override
   public void scheduleInitReport() {
      // Each call posts one more run, after the init delay fixed at class load.
      this.handler.postDelayed(this.initTask, initDelay);
   }

   public void cancelBackgroundReport() {
      // Removes every pending post of the background runnable, however many
      // scheduleBackgroundReport queued.
      this.handler.removeCallbacks(this.backgroundTask);
   }

   public void scheduleBackgroundReport() {
      // Does not remove an earlier post, so each call queues one more run 30 s later.
      this.handler.postDelayed(this.backgroundTask, 30000L);
   }

   public void cancelAll() {
      // A null token removes every callback and message queued on the current handler: per-module
      // timers, init, background and wifi runs.
      this.handler.removeCallbacksAndMessages(null);
   }

   public boolean isScreenOn() {
      return this.screenOn;
   }

   // Random delays: 20 s plus up to 10 s in inner test mode, up to 180 s otherwise
   static {
      // Computed once per process, so every scheduler instance shares the same init and wifi
      // delays.
      initDelay = 20000L + (long)(new Random()).nextInt(TestUtil.isInnerTestMode() ? 10000 : 180000);
      wifiDelay = 20000L + (long)(new Random()).nextInt(TestUtil.isInnerTestMode() ? 10000 : 180000);
   }

   /**
    * Dispatches one module's data when its delay ends.
    */
   public static class DelayRunnable implements Runnable {
      private String moduleName;

      private DelayRunnable(String moduleName) {
         this.moduleName = moduleName;
      }

      @Override
      public void run() {
         LogUtil.d(ReportScheduler.TAG, "DelayRunnable running");
         // Identity check: if this runnable has been replaced but still runs, the newer runnable's
         // entry stays in place.
         if (ReportScheduler.delayedTasks.get(this.moduleName) == this) {
            ReportScheduler.delayedTasks.remove(this.moduleName);
         }
         // The map entry is already gone here, so when reporting is not allowed a later
         // reportDelayed call schedules a fresh timer.
         if (!DeviceStateMonitor.getInstance().isReportAllowed()) {
            LogUtil.i(ReportScheduler.TAG, "sigle report break by power saving");
         } else {
            ResultDispatcher.getInstance().dispatch(this.moduleName);
         }

      }
   }

   /**
    * One runnable type serves the init, background and wifi runs; reportType only labels the log
    * line.
    */
   public static class ReportRunner implements Runnable {
      private final String reportType;

      private ReportRunner(String type) {
         this.reportType = type;
      }

      @Override
      public void run() {
         LogUtil.d(ReportScheduler.TAG, "ReportRunner start " + this.reportType);
         // Clears every pending-delay entry because this run dispatches all modules; runnables
         // already posted still run and then find no entry of their own.
         ReportScheduler.getDelayedTasks().clear();
         List<String> moduleList = ModuleRegistry.getModules();
         if (moduleList == null) {
            return;
         }

         List<String> uninstallModuleList = ModuleRegistry.getUninstalledModules();
         Iterator<String> iterator = moduleList.iterator();

         String moduleName;
         ModuleConfig moduleConfig;
         while(iterator.hasNext()) {
            moduleName = iterator.next();
            moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(moduleName);
            // Skips empty names, modules with no config and forbidden modules.
            if (!TextUtils.isEmpty(moduleName) && moduleConfig != null && !moduleConfig.isForbidden()) {
               LogUtil.d(ReportScheduler.TAG, "schedule " + moduleName + " task！");
               ResultDispatcher.getInstance().dispatch(moduleName);
               if (uninstallModuleList != null && uninstallModuleList.size() > 0) {
                  // Drops modules already dispatched above, so the second pass does not dispatch
                  // them again.
                  uninstallModuleList.remove(moduleName);
               }
            }
         }

         // Second pass: each remaining uninstalled module is dispatched only if ModuleRegistry
         // still holds its info, its name is not empty, and its config exists and is not
         // forbidden.
         if (uninstallModuleList != null && uninstallModuleList.size() > 0) {
            iterator = uninstallModuleList.iterator();

            while(true) {
               do {
                  do {
                     // The loop exits only here, once the uninstalled list is exhausted.
                     if (!iterator.hasNext()) {
                        return;
                     }

                     moduleName = iterator.next();
                  } while(ModuleRegistry.getModuleInfo(moduleName) == null);

                  moduleConfig = ModuleConfigManager.getInstance().getModuleConfig(moduleName);
               } while(TextUtils.isEmpty(moduleName));

               if (moduleConfig != null && !moduleConfig.isForbidden()) {
                  LogUtil.d(ReportScheduler.TAG, "schedule uninstall " + moduleName + " task！");
                  ResultDispatcher.getInstance().dispatch(moduleName);
               }
            }
         }
      }
   }
}

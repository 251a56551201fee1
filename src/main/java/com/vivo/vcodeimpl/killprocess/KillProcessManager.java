/*
 * Takes over the process-kill callback: onKillProcess first commits common preferences, then calls
 * each registered listener in registration order, timing every step with TraceUtil.
 */
package com.vivo.vcodeimpl.killprocess;

import com.vivo.vcode.interf.IKillProcess;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.TraceUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.prefs.CommonPrefs;

import java.util.ArrayList;

/**
 * 接管进程kill信号处理，管理关注这个事件列表
 *
 * @hide
 */
public class KillProcessManager implements IKillProcess {
    private static final String logTag = RuleUtil.genTag(KillProcessManager.class);

    private KillProcessManager() {
    }

    /**
     * Holder-class singleton: the instance is created when InstanceHolder is first used.
     */
    public static class InstanceHolder {
        private final static KillProcessManager instance = new KillProcessManager();

        public static KillProcessManager getInstance() {
            return instance;
        }
    }

    /**
     * Static list shared by all callers and guarded by synchronizing on the list itself; it only
     * grows, since no code here removes listeners.
     */
    private static final ArrayList<IKillProcess> processListeners = new ArrayList<IKillProcess>();

    public static KillProcessManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void registerKillProcess(IKillProcess killProcess) {
        // Null is rejected, and a listener already in the list (by equals) is not added a second
        // time.
        if (killProcess == null) {
            LogUtil.e(logTag, "registerKillProcess invalid params");
            return;
        }
        synchronized (processListeners) {
            if (!processListeners.contains(killProcess)) {
                processListeners.add(killProcess);
            }
        }
    }

    /**
     * 回调接口，进程被kill时调用
     */
    @Override
    public void onKillProcess() {
        TraceUtil.begin(logTag, "onKillProcess");

        TraceUtil.begin(logTag, "onKillProcess PrefsManager");
        // Preferences are committed before any listener runs, so they are saved even if a listener
        // throws.
        CommonPrefs.commit();
        TraceUtil.end(logTag, "onKillProcess PrefsManager");

        synchronized (processListeners) {
            for (IKillProcess iKillProcess : processListeners) {
                if (iKillProcess != null) {
                    TraceUtil.begin(logTag, "onKillProcess " + iKillProcess);
                    iKillProcess.onKillProcess();
                    TraceUtil.end(logTag, "onKillProcess " + iKillProcess);
                }
            }
        }

        TraceUtil.end(logTag, "onKillProcess");
    }
}

/*
 * Runs shutdown work when the process is being killed. It first commits shared preferences through
 * CommonPrefs.commit2, then calls each registered IKillProcess listener in registration order,
 * with trace begin and end markers around each step. Listeners sit in a static list guarded by
 * that list's own monitor, and null or duplicate registrations are refused.
 */
package com.vivo.vcodeimpl.process;

import com.vivo.vcode.interf.IKillProcess;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.TraceUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.storage.CommonPrefs;

import java.util.ArrayList;

public class KillProcessManager implements IKillProcess {
    private static final String tag = RuleUtil.genTag(KillProcessManager.class);

    private static final ArrayList<IKillProcess> listeners = new ArrayList<IKillProcess>();

    private KillProcessManager() {
    }

    public static KillProcessManager getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void onKillProcess() {
        TraceUtil.begin(tag, "onKillProcess");
        TraceUtil.begin(tag, "onKillProcess PrefsManager");
        // Preferences are committed before any listener runs, so an exception thrown by a listener
        // cannot stop them from being saved.
        CommonPrefs.commit2();
        TraceUtil.end(tag, "onKillProcess PrefsManager");
        synchronized (listeners) {
            for (IKillProcess process : listeners) {
                if (process != null) {
                    TraceUtil.begin(tag, "onKillProcess "+ process);
                    process.onKillProcess();
                    TraceUtil.end(tag, "onKillProcess "+ process);
                }
            }
        }
        TraceUtil.end(tag, "onKillProcess");
    }

    public void registerKillProcess(IKillProcess process) {
        if (process == null) {
            LogUtil.e(tag, "registerKillProcess invalid params");
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(process)) {
                listeners.add(process);
            }
        }
    }

    /**
     * The holder's static field is built by class initialization on the first getInstance call,
     * with no explicit lock.
     */
    public static class InstanceHolder {
        private static final KillProcessManager instance = new KillProcessManager();

        public static KillProcessManager getInstance() {
            return instance;
        }
    }
}

/*
 * Turns account-change and disconnect callbacks into a string map posted to the main thread.
 * getInstance creates the singleton and registers it in AccountAidlManager's listener list, which
 * also creates that manager if needed. The contains check keeps it from being added twice.
 */
package account.client;

import androidx.appcompat.widget.PostedJob;

import app.compat2.AgentUtils;
import app.compat2.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountChangeManager implements AccountListener {
    public static AccountChangeManager instance;
    public CopyOnWriteArrayList listeners;

    public final void dispatchAccountsChange(int statusCode, String statusMsg, String fromContext) {
        // The map holds the status code as text under stat, plus msg and fromcontext, and the
        // posted job runs on the main thread whatever thread the change arrived on.
        HashMap hashMap = new HashMap();
        DensityUtils.info("AccountChangeAidlManager", "----- onAccountsChange stat:" + statusCode + ", fromcontext: " + fromContext + " -----");
        hashMap.put("stat", String.valueOf(statusCode));
        hashMap.put("msg", statusMsg);
        hashMap.put("fromcontext", fromContext);
        DensityUtils.info("AccountChangeAidlManager", "----- onAccountsChange mOnAccountsChangeListeners size: " + listeners.size() + " -----");
        AgentUtils.getMainHandler().post(new PostedJob(this, 5, hashMap));
    }

    public static AccountChangeManager getInstance() {
        if (instance == null) {
            synchronized (AccountChangeManager.class) {
                if (instance == null) {
                    AccountChangeManager manager = new AccountChangeManager();
                    manager.listeners = new CopyOnWriteArrayList();
                    DensityUtils.info("AccountChangeAidlManager", "AccountChangeAidlManager init");
                    AccountAidlManager aidlManager = AccountAidlManager.getInstance();
                    DensityUtils.debug((String) aidlManager.logTag, "addListener");
                    List aidlListeners = (List) aidlManager.listeners;
                    if (aidlListeners != null && !aidlListeners.contains(manager)) {
                        aidlListeners.add(manager);
                    }
                    instance = manager;
                }
            }
        }
        return instance;
    }

    @Override
    public void onAccountInfoResult(String result, String openid, String token, boolean isVerified) {
    }

    @Override
    public void onAccountsChange(int statusCode, String statusMsg, String fromContext) {
        DensityUtils.debug("AccountChangeAidlManager", "----- onAccountsChange stat : " + statusCode + " -----");
        dispatchAccountsChange(statusCode, statusMsg, fromContext);
    }

    @Override
    public void onServiceDisconnected() {
        DensityUtils.debug("AccountChangeAidlManager", "----- onServiceDisConnected -----");
        // A disconnect is reported as an ordinary change with status -2 and service_disconnected
        // in both text fields, so receivers get it on the same path as remote changes.
        dispatchAccountsChange(-2, "service_disconnected", "service_disconnected");
    }
}

/*
 * Receives callbacks from the remote account service through the Binder stub and forwards them to
 * every listener in AccountAidlManager's shared list. Info results and account changes are passed
 * on with their arguments unchanged. The two verify callbacks only walk the list and log.
 */
package account.client;

import com.evmerel.account.aidl.IAccountCallBack;

import app.compat2.DensityUtils;

import java.util.Iterator;
import java.util.List;

public final class RemoteCallback extends IAccountCallBack.Stub {
    public final AccountAidlManager manager;

    public RemoteCallback(final AccountAidlManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAccountInfoResult(final String result, final String openid, final String token, final boolean isVerified) {
        // Incoming AIDL calls run on a Binder thread of this process, so listeners reached from
        // here must not assume the main thread.
        DensityUtils.debug((String) this.manager.logTag, "onAccountInfoResult from remote start");
        // The loop iterates a copy-on-write snapshot, so a listener that adds or removes listeners
        // during this call does not disturb it.
        final Iterator<AccountListener> iterator = ((List<AccountListener>) this.manager.listeners).iterator();
        while (iterator.hasNext()) {
            iterator.next().onAccountInfoResult(result, openid, token, isVerified);
        }
        DensityUtils.debug((String) this.manager.logTag, "onAccountInfoResult from remote end");
    }

    @Override
    public void onAccountTrustVerifyResult(final int code, final String message, final String data, final String extra) {
        DensityUtils.debug((String) this.manager.logTag, "onAccountTrustVerifyResult from remote start");
        final Iterator<AccountListener> iterator = ((List<AccountListener>) this.manager.listeners).iterator();
        while (iterator.hasNext()) {
            iterator.next().getClass();
        }
        DensityUtils.debug((String) this.manager.logTag, "onAccountTrustVerifyResult from remote end");
    }

    @Override
    public void onAccountVerifyResult(final int code, final String message, final String data) {
        DensityUtils.debug((String) this.manager.logTag, "onAccountVerifyResult from remote start");
        final Iterator<AccountListener> iterator = ((List<AccountListener>) this.manager.listeners).iterator();
        while (iterator.hasNext()) {
            iterator.next().getClass();
        }
        DensityUtils.debug((String) this.manager.logTag, "onAccountVerifyResult from remote end");
    }

    @Override
    public void onAccountsChange(final int statusCode, final String statusMsg, final String fromContext) {
        DensityUtils.debug((String) this.manager.logTag, "onAccountsChange from remote start");
        final Iterator<AccountListener> iterator = ((List<AccountListener>) this.manager.listeners).iterator();
        while (iterator.hasNext()) {
            // AccountChangeManager is one such listener, and it turns this call into a main-thread
            // dispatch.
            iterator.next().onAccountsChange(statusCode, statusMsg, fromContext);
        }
        DensityUtils.debug((String) this.manager.logTag, "onAccountsChange from remote end");
    }
}

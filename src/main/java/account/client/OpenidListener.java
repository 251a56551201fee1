/*
 * Saves a non-empty openid from account info results into FocusController under the key openid,
 * and ignores the other callbacks.
 */
package account.client;

import android.text.TextUtils;

import app.compat2.AgentUtils;
import app.compat2.DensityUtils;

import account.core.FocusController;

public final class OpenidListener implements AccountListener {
    public static OpenidListener instance;
    public AccountDataCallback callback;
    public boolean inMainThread;

    @Override
    public void onAccountInfoResult(final String result, final String openid, final String token, final boolean isVerified) {
        DensityUtils.debug("GetOpenidAidl", "onAccountInfoResult mInMainThread: " + this.inMainThread);
        // When inMainThread is set, the write happens on the calling thread; otherwise it is
        // posted to the main handler. callback is only checked for null and is never called here.
        if (this.inMainThread) {
            if (this.callback != null && !TextUtils.isEmpty((CharSequence)openid)) {
                final String key = "openid";
                FocusController.getInstance().put(key, openid);
            }
        } else {
            AgentUtils.getMainHandler().post(() -> {
                // The checks are repeated inside the posted task because callback is read again
                // when the task runs.
                if (this.callback != null && !TextUtils.isEmpty(openid)) {
                    FocusController.getInstance().put("openid", openid);
                }
            });
        }
    }

    @Override
    public void onAccountsChange(final int statusCode, final String statusMsg, final String fromContext) {
    }

    @Override
    public void onServiceDisconnected() {
    }
}

/*
 * Gets an auth code for the current mini app by turning two asynchronous service calls into
 * blocking ones. buildParams collects the app id and session type from the mini app info provider
 * and the product id, then blocks on OBTAIN_MC_AUTHINFO_SERVICE to add accessToken and uid.
 * doAction then starts MY_OAUTH_LOGIN_SERVICE and waits for its callback. Both waits use a
 * one-element boolean array as both monitor and done flag, which notifyLock sets before waking
 * waiters. On success the result carries the returned authCode.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.container.DataProviderManager;
import com.alipay.android.phone.inside.api.container.ITinyAppInfoProvider;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.myoauthlogin.MYOAuthLoginCode;
import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class MYOAuthLoginAction implements SdkAction {


    /**
     * Writes accessToken and uid into params as a side effect, and buildParams ignores the return
     * value. If fetching throws or times out, the error is logged, neither key is added and null
     * is returned.
     */
    private String getAccessToken(Bundle params) {

        String authToken = null;
        try {
            final Bundle bundle = fetchAuthInfo();
            authToken = bundle.getString("authToken");

            params.putString("accessToken", bundle.getString("authToken"));
            // The uid is read from the auth info under the "alipayUserId" key.
            params.putString("uid", bundle.getString("alipayUserId"));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("MYOAuthLoginAction", "getAccessToken Error:", e);
        }

        return authToken;
    }

    private void requestLogin(final OperationResult<MYOAuthLoginCode> result, final Bundle requestData, final Object lock) {

        // The callback writes result before notifyWaiter takes the lock, so the waiting thread in
        // doAction sees the new code once it wakes.
        ServiceExecutor.startService("MY_OAUTH_LOGIN_SERVICE", requestData, new IInsideServiceCallback() {

            public void handleResult(Bundle bundle) {

                LoggerFactory.getTraceLogger().debug("MYOAuthLoginAction", "doMYOAuthLogin result:" + bundle);

                // Success needs a non-null reply whose resultCode equals RESULT_SUCCESS; anything
                // else, including a null reply, sets FAILED.
                if (bundle != null && TextUtils.equals(bundle.getString("resultCode"), "RESULT_SUCCESS")) {
                    result.setCode(MYOAuthLoginCode.SUCCESS);
                    result.setResult(bundle.getString("authCode"));
                } else {
                    result.setCode(MYOAuthLoginCode.FAILED);
                }

                notifyWaiter(MYOAuthLoginAction.this, lock);
            }


            @Override
            public void onComplted(Object data) {

                handleResult((Bundle) data);
            }


            @Override
            public void onException(Throwable e) {

                LoggerFactory.getExceptionLogger().recordException("MYOAuthLoginAction", "callback exception:", e.toString());
                // The code is left at its initial FAILED; this path only wakes the waiter.
                notifyWaiter(MYOAuthLoginAction.this, lock);
            }
        });
    }


    public static void notifyWaiter(MYOAuthLoginAction action, Object lock) {
        action.notifyLock(lock);
    }

    /**
     * Only a boolean[] lock gets its done flag set, and any other object is just notified. Both
     * callers in this class pass a boolean[1].
     */
    private void notifyLock(Object lock) {

        synchronized (lock) {
            LoggerFactory.getTraceLogger().debug("MYOAuthLoginAction", "lock notify");
            if (lock instanceof boolean[]) {
                ((boolean[]) lock)[0] = true;
            }
            lock.notifyAll();
        }

    }

    private Bundle buildParams(JSONObject paramsJson) {
        Bundle params = new Bundle();
        params.putString("appId", getAppId());
        params.putString("productId", getProductId());
        params.putString("SESSION_TYPE", getSessionType());
        getAccessToken(params);
        return params;
    }

    private String getAppId() {

        final ITinyAppInfoProvider tinyAppInfoProvider = DataProviderManager.getInstance().getTinyAppInfoProvider();

        // With no registered provider this returns null, and the key is then stored in the request
        // bundle as null.
        return tinyAppInfoProvider != null ? tinyAppInfoProvider.getCurrentTinyAppInfo().getString("appId") : null;
    }

    private String getSessionType() {

        final ITinyAppInfoProvider tinyAppInfoProvider = DataProviderManager.getInstance().getTinyAppInfoProvider();

        return tinyAppInfoProvider != null ? tinyAppInfoProvider.getCurrentTinyAppInfo().getString("SESSION_TYPE") : null;
    }

    private String getProductId() {
        return AppInfo.getInstance().getProductId();
    }


    /**
     * Blocks for at most 300000 ms (five minutes) waiting for the auth info callback, and asks the
     * service not to refresh the token.
     */
    private Bundle fetchAuthInfo() throws Exception {

        final boolean[] lock = new boolean[1];
        final Bundle bundle = new Bundle();
        Bundle params = new Bundle();
        params.putString("needRefreshToken", "NO");

        ServiceExecutor.startService("OBTAIN_MC_AUTHINFO_SERVICE", params, new IInsideServiceCallback() {

            public void handleResult(Bundle data) {

                LoggerFactory.getTraceLogger().info("openauth", "get McAuthInfo result：" + data);
                // Copies the reply into the bundle created before the call, which the blocked
                // thread returns after it wakes.
                bundle.putAll(data);
                notifyWaiter(MYOAuthLoginAction.this, lock);
            }


            @Override
            public void onComplted(Object data) {

                handleResult((Bundle) data);
            }


            @Override
            public void onException(Throwable e) {

                LoggerFactory.getExceptionLogger().recordException("openauth", "McAuthInfo", e);
                notifyWaiter(MYOAuthLoginAction.this, lock);
            }
        });

        long start = System.currentTimeMillis();

        synchronized (lock) {

            try {

                // The callback marks the lock as done, so a callback that completes before this
                // point is not waited for.
                if (!lock[0]) {
                    lock.wait(300000);
                }
            } catch (Throwable e) {

                LoggerFactory.getExceptionLogger().recordException("openauth", "McAuthInfo", e);
            }

        }

        // Elapsed time decides the timeout, not the flag. A wait that ends at 300000 ms, or a
        // reply that arrives after 299500 ms, both exceed 299000 and throw TimeoutException. An
        // interrupted wait is only logged and then also reaches this check.
        if (System.currentTimeMillis() - start > 299000) {

            throw new TimeoutException();
        }

        return bundle;
    }

    @Override
    public OperationResult doAction(JSONObject data) {

        // This flag is shared with the callback in requestLogin and tells the loop below when to
        // stop waiting.
        final boolean[] lock = new boolean[1];
        final Bundle params = buildParams(data);
        final OperationResult<MYOAuthLoginCode> result = new OperationResult<>(MYOAuthLoginCode.FAILED, getActionName());
        LoggerFactory.getTraceLogger().debug("MYOAuthLoginAction", "doAction param:" + params);

        try {
            // The callback marks the lock as done, so a callback that fires before wait is
            // reached is not missed.
            requestLogin(result, params, lock);

            synchronized (lock) {
                // The loop checks the flag again after each wake, so a spurious wake-up cannot end
                // the wait early. There is no timeout, so it returns only after one of the
                // callbacks has run.
                while (!lock[0]) {
                    lock.wait();
                }
            }
        } catch (Throwable e) {

            // Any error here leaves result at its initial FAILED code.
            LoggerFactory.getExceptionLogger().recordException("MYOAuthLoginAction", "doAction error", e.toString());
        }


        return result;
    }

    @Override
    public String getActionName() {
        return ActionEnum.MY_OAUTH_LOGIN.getActionName();
    }
}

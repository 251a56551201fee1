/*
 * Requests a trust token from a service and blocks the caller until the service callback answers.
 * a() builds a request from the "site" parameter and the current tiny-app appId, starts the
 * request with a fresh monitor and done flag, then waits on the monitor until the flag is set. The
 * callback sets the result code and, on success, stores a result string built from the returned
 * token, then sets the flag and notifies. The result starts as FAILED.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.container.DataProviderManager;
import com.alipay.android.phone.inside.api.container.ITinyAppInfoProvider;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.alipaytrusttoken.AlipayTrustTokenCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.main.action.utils.CommonUtil;

import org.json.JSONObject;

public class AlipayTrustTokenAction implements SdkAction {

    @Override
    public OperationResult a(final JSONObject params) {
        LoggerFactory.f().e(AlipayTrustTokenAction.class.getSimpleName(),
            "AlipayTrustTokenAction::startAction");

        // The monitor and flag belong to this call only and are shared with the callback through
        // requestTrustToken.
        final Object lock = new Object();
        final boolean[] done = new boolean[1];
        OperationResult<AlipayTrustTokenCode> opResult = new OperationResult<>(
                AlipayTrustTokenCode.FAILED, a());

        // buildBundle example: null params give site "unknown". Params without a "site" key give
        // optString's empty default instead of "unknown".
        Bundle request = buildBundle(params, getAppId());
        try {
            requestTrustToken(lock, done, opResult, request);
            // The wait runs after the request is issued; it loops on the done flag, so a callback
            // that notifies before the lock is taken here is not missed.
            synchronized (lock) {
                try {
                    while (!done[0]) {
                        lock.wait();
                    }
                } catch (Throwable t) {
                    // An interrupted wait is reported as FAILED, even if the callback later sets
                    // another code.
                    opResult.setCode(AlipayTrustTokenCode.FAILED);
                    LoggerFactory.e().a("openauth", "AFastOAuthWaitEx", t);
                }
            }
        } catch (Throwable t) {
            // Errors outside the wait are only logged; the code keeps whatever it held at that
            // point.
            LoggerFactory.e().a("fastoauth", "doAction", t);
            LoggerFactory.f().a(AlipayTrustTokenAction.class.getSimpleName(), t);
        }

        return opResult;
    }

    private Bundle buildBundle(JSONObject params, String appId) {
        Bundle request = new Bundle();
        String site = "unknown";
        if (params != null) {
            site = params.optString("site");
        }

        request.putString("appId", appId);
        request.putString("site", site);

        return request;
    }

    @Override
    public String a() {
        return ActionEnum.ALIPAY_TRUST_TOKEN.getActionName();
    }

    /**
     * Wakes the caller blocked in a(). The done flag is set before this is called.
     */
    private void notifyWaiter(final Object lock) {
        synchronized(lock){
            LoggerFactory.f().a(AlipayTrustTokenAction.class.getSimpleName(), "lock notify");
            lock.notifyAll();
        }
    }

    /**
     * Dispatches the request with a callback. Every path in the callback ends by setting done and
     * calling notifyWaiter, so the waiting caller is always released.
     */
    private void requestTrustToken(final Object lock, final boolean[] done,
                                   final OperationResult<AlipayTrustTokenCode> result,
                                   final Bundle requestBundle) {
        ServiceExecutor.a("ALIPAY_TRUST_TOKEN_SERVICE", requestBundle,
            new IInsideServiceCallback() {
                @Override
                public void onComplted(Object obj) {
                    handleResult((Bundle) obj);
                }

                @Override
                public void onException(Throwable error) {
                    result.setCode(AlipayTrustTokenCode.FAILED);
                    done[0] = true;
                    notifyWaiter(lock);
                }

                private void handleResult(Bundle bundle) {
                    // Success requires a non-null bundle whose "resultCode" equals
                    // "RESULT_SUCCESS". Anything else leaves the result string unset.
                    if (bundle == null || !TextUtils.equals("RESULT_SUCCESS", bundle.getString("resultCode"))) {
                        result.setCode(AlipayTrustTokenCode.FAILED);
                    } else {
                        result.setCode(AlipayTrustTokenCode.SUCCESS);
                        Bundle data = new Bundle();
                        data.putString("alipayTrustToken", bundle.getString("alipayTrustToken"));
                        // The result string comes from CommonUtil given a Bundle that holds only
                        // "alipayTrustToken".
                        String dataJson = CommonUtil.a(data);
                        result.setResult(dataJson);
                    }
                    done[0] = true;
                    notifyWaiter(lock);
                }

            });
    }

    /**
     * Returns null when no tiny-app provider is registered; that null is then put into the request
     * as "appId".
     */
    private String getAppId() {
        ITinyAppInfoProvider provider = DataProviderManager.getInstance().getTinyAppInfoProvider();
        if (provider != null) {
            Bundle tinyAppInfo = provider.getCurrentTinyAppInfo();
            return tinyAppInfo.getString("appId");
        }
        return null;
    }

}

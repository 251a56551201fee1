/*
 * Runs a login pre-check through the named pre-check service and makes the caller's thread wait
 * until the asynchronous answer arrives. startAction builds a Bundle from the request, starts the
 * service with a callback, then blocks on a private lock object. Either callback method sets the
 * result code, raises a shared done flag and wakes the waiting thread through notifyFromCallback.
 * The result starts as FAILED and becomes SUCCESS only on a matching result code.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.myoauthlogin.MYOAuthLoginPreCheckCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * 登录预检action
 */
public class MYOAuthLoginPreCheckAction implements SdkAction {

    /**
     * Static bridge that lets the anonymous callback wake the thread waiting on the same lock
     * object that startAction created.
     */
    public static void notifyFromCallback(MYOAuthLoginPreCheckAction MYAutoLoginAction, Object lock) {
        MYAutoLoginAction.notifyLock(lock);
    }

    private void notifyLock(Object lock) {
        // notifyAll must be called while holding the lock's monitor, otherwise it throws
        // IllegalMonitorStateException.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public String getActionName() {
        return ActionEnum.MY_OAUTH_LOGIN_SESSION_PRECHECK.getActionName();
    }

    private Bundle buildBundle(JSONObject data) {
        Bundle bundle = new Bundle();
        // optString returns an empty string for a missing key, so the service always receives both
        // keys.
        bundle.putString("appId", data.optString("appId"));
        bundle.putString("loginSessionType", data.optString("loginSessionType"));
        return bundle;
    }

    @Override
    public OperationResult startAction(JSONObject data) {
        LoggerFactory.getTraceLogger().info("MYOAuthLoginPreCheckAction", "AliAutoLoginAction::startAction");

        final Object lock = new Object();
        // One-element array so the anonymous callback can change it; if the callback runs before
        // this thread reaches the wait loop, the set flag makes the loop skip waiting.
        final boolean[] done = new boolean[1];
        final Bundle bundle = buildBundle(data);
        // Starts as FAILED so every path that never reaches a successful callback returns FAILED.
        final OperationResult<MYOAuthLoginPreCheckCode> preCheckResult = new OperationResult<MYOAuthLoginPreCheckCode>(MYOAuthLoginPreCheckCode.FAILED,getActionName());
        try {
            ServiceExecutor.startServiceWithCallback("MY_LOGIN_PRECHECK_SERVICE", bundle, new IInsideServiceCallback() {

                @Override
                public void onComplted(Object resultData) {
                    Bundle result = (Bundle)resultData;
                    // Only the exact code PRE_CHECK_SUCCESS counts; a null Bundle, a missing
                    // resultCode or any other value yields FAILED.
                    if (result != null && TextUtils.equals("PRE_CHECK_SUCCESS", result.getString("resultCode"))) {
                        preCheckResult.setCode(MYOAuthLoginPreCheckCode.SUCCESS);

                    } else {
                        preCheckResult.setCode(MYOAuthLoginPreCheckCode.FAILED);
                    }
                    // The flag is set before notifying so the woken thread sees the loop condition
                    // as finished.
                    done[0] = true;
                    notifyFromCallback(MYOAuthLoginPreCheckAction.this, lock);
                }

                @Override
                public void onException(Throwable throwable) {
                    preCheckResult.setCode(MYOAuthLoginPreCheckCode.FAILED);
                    done[0] = true;
                    notifyFromCallback(MYOAuthLoginPreCheckAction.this, lock);
                }

            });

            //sdk ,线程等待
            synchronized (lock) {
                try {
                    // Blocks the calling thread until a callback has run and called notifyAll on
                    // the same lock; there is no timeout.
                    while (!done[0]) {
                        lock.wait();
                    }

                } catch (Throwable ex) {
                    // An interrupted or failed wait overrides any code with FAILED.
                    preCheckResult.setCode(MYOAuthLoginPreCheckCode.FAILED);
                    LoggerFactory.getExceptionLogger().addException("MYOAuthLoginPreCheck", "MYOAuthLoginPreCheckWaitEx", ex);
                }
            }

        } catch (Throwable e) {
            // A failure to start the service is only logged; the result keeps its current code,
            // which is FAILED unless a callback already changed it.
            LoggerFactory.getExceptionLogger().addException("MYOAuthLoginPreCheck", "doMYOAuthLoginPreCheck", e);
            LoggerFactory.getTraceLogger().error("MYOAuthLoginPreCheckAction", e);
        }
        return preCheckResult;
    }
}

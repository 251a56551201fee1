/*
 * Asks LOGOUT_EXTERNAL_SERVICE to log out and turns its asynchronous callback into a synchronous
 * answer. doAction starts the service, then waits on the shared lock until a callback calls
 * notifyWaiters or the wait ends. The callback's code, SUCCESS or FAILED, is what gets returned.
 */
package com.alipay.android.phone.inside.main.action;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.account.AccountLogoutCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * 退出登录账户Action
 */
public class AccountLogoutAction implements SdkAction {

    private final String tag = "inside";
    /**
     * Monitor shared by doAction's wait and the callbacks' notifyAll, one for each action
     * instance.
     */
    private final Object lock = new Object();

    /**
     * 唤醒锁对象
     */
    private void notifyWaiters() {
        // notifyAll must be called while holding the lock's monitor, or it throws
        // IllegalMonitorStateException.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public OperationResult doAction(JSONObject param) {
        // Starts as TIMEOUT, so if no callback arrives before the wait ends, TIMEOUT is returned.
        final OperationResult<AccountLogoutCode> result =
                new OperationResult<>(
                        AccountLogoutCode.TIMEOUT,
                        getActionName()
                );

        // The callbacks set the code before notifying, so the waiting thread already sees the
        // final code when it wakes.
        ServiceExecutor.startService("LOGOUT_EXTERNAL_SERVICE", param, new IInsideServiceCallback<Void>() {
            @Override
            public void onComplted(Void aVoid) {
                result.setCode(AccountLogoutCode.SUCCESS);
                notifyWaiters();
            }

            @Override
            public void onException(Throwable throwable) {
                result.setCode(AccountLogoutCode.FAILED);
                notifyWaiters();
            }
        });

        // Blocks the caller for at most 5000 ms. TIMEOUT stays if no callback arrives, and is also set when the wait itself throws.
        synchronized (lock) {
            try {
                // 最多等待5秒钟
                lock.wait(5 * 1000);
            } catch (Throwable e) {
                result.setCode(AccountLogoutCode.TIMEOUT);
                LoggerFactory.getExceptionLogger().addException("auth", "LogoutWaitEx", e);
            }
        }

        return result;
    }

    @Override
    public String getActionName() {
        return ActionEnum.ACCOUNT_LOGOUT_ACTION.getActionName();
    }
}

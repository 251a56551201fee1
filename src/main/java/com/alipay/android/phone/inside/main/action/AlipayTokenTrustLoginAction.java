/*
 * Runs a token-based trust login and lets concurrent callers share one outcome through a
 * thread-status map and a lock, both taken from AlipayTokenTrustLoginHelper. Each caller first
 * registers its thread id in the map as "wait" and then takes the helper lock. Holding the lock,
 * it either returns at once because an earlier login already marked it "thread_ok" or "canceled",
 * or it runs the login service itself, retrying on TOKEN_INVALID. The service callback writes the
 * code into the OperationResult, marks every registered thread, and wakes the caller through a
 * monitor created for that call. Finally the caller removes its own entry.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.alipaytokentrustlogin.AlipayTokenTrustLoginHelper;
import com.alipay.android.phone.inside.api.alipaytokentrustlogin.AlipayTokenTrustLoginProvideManager;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.alipaytokentrustlogin.AlipayTokenTrustLoginCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import java.util.Map;

import org.json.JSONObject;

public class AlipayTokenTrustLoginAction implements SdkAction {

    /**
     * Maps a thread id to its status: "wait" on entry, then "thread_ok" or "canceled" once some
     * login finishes. It is obtained from the helper when this action is built, and the writes in
     * this class synchronize on the map itself.
     */
    private Map<Long, String> waitingThreads = AlipayTokenTrustLoginHelper.getInstance()
            .getAlipayTokenTrustLoginTaskMap();

    /**
     * Counts TOKEN_INVALID retries inside syncAlipayTokenTrustLogin and is set back to 0 after the
     * retry loop ends without throwing.
     */
    private int tokenRetryCount;

    /**
     * Returns the result that doDirectLogin fills in.
     */
    @Override
    public OperationResult a(final JSONObject params) {
        LoggerFactory.f().e(AlipayTokenTrustLoginAction.class.getSimpleName(),
            "AlipayTokenTrustLoginAction::startAction");

        // Starts at FAILED, so any path that never sets a code reports failure.
        OperationResult<AlipayTokenTrustLoginCode> opResult = new OperationResult<>(
                AlipayTokenTrustLoginCode.FAILED, a());
        doDirectLogin(opResult, params);

        return opResult;
    }

    @Override
    public String a() {
        return ActionEnum.ALIPAY_TOKEN_TRUST_LOGIN.getActionName();
    }

    /**
     * 无登陆上下文的免登逻辑
     */
    private void doDirectLogin(OperationResult<AlipayTokenTrustLoginCode> opResult, JSONObject params) {
        LoggerFactory.f().a(AlipayTokenTrustLoginAction.class.getSimpleName(),
            String.format("AlipayTokenTrustLoginAction 线程 key=%s",
                Thread.currentThread().getId()));
        // 首先将当前线程放入等待队列
        synchronized (waitingThreads) {
            // Registering before taking the helper lock lets a thread that already holds the lock
            // mark this thread's outcome, so this caller can skip a second login.
            waitingThreads.put(Thread.currentThread().getId(), "wait");
        }

        syncAlipayTokenTrustLogin(opResult, params);

        // 从等待队列中移除当前线程
        synchronized (waitingThreads) {
            LoggerFactory.f().a(AlipayTokenTrustLoginAction.class.getSimpleName(),
                String.format("doDirectLogin 移除等待线程 key=%s",
                    Thread.currentThread().getId()));
            // Removing the entry after the attempt keeps later mark calls from touching callers
            // that have already returned.
            waitingThreads.remove(Thread.currentThread().getId());
        }
    }

    private void syncAlipayTokenTrustLogin(final OperationResult<AlipayTokenTrustLoginCode> opResult,
                                          JSONObject params) {
        // The helper lock allows one login at a time. Callers blocked here are the ones whose map
        // entries the running login marks.
        synchronized (AlipayTokenTrustLoginHelper.getInstance().getLock()) {

            // This read happens under the helper lock, not under the map's own monitor.
            String currentKeyValue = waitingThreads.get(Thread.currentThread().getId());

            LoggerFactory.f().a(AlipayTokenTrustLoginAction.class.getSimpleName(),
                String.format("syncAlipayTokenTrustLogin 当前线程被标记状态: %s", currentKeyValue));

            // Example: thread A is logging in while B waits at the lock, and A's callback reports
            // "success". B's entry becomes "thread_ok", so B returns SUCCESS without calling the
            // service. An entry still at "wait" falls through to a new login.
            if ("canceled".equals(currentKeyValue)) {
                // 取消状态，表示登录失败
                opResult.setCode(AlipayTokenTrustLoginCode.FAILED);
                LoggerFactory.f().a(AlipayTokenTrustLoginAction.class.getSimpleName(), "return掉，登录失败");
                return;
            } else if ("thread_ok".equals(currentKeyValue)) {
                //表示登录成功
                opResult.setCode(AlipayTokenTrustLoginCode.SUCCESS);
                LoggerFactory.f().a(AlipayTokenTrustLoginAction.class.getSimpleName(), "return掉，登录成功");
                return;
            }

            try {
                // Retry trace: the first call returns TOKEN_INVALID, so the count goes 0 to 1, the
                // thread sleeps 300 ms and tries again. The second and third calls take it to 2
                // and 3. A fourth TOKEN_INVALID finds the count at 3 and breaks, so there are at
                // most four service calls. A fresh token bundle is built on every pass.
                do{
                    // 进行新的登录逻辑
                    doReAlipayTokenTrustLogin(opResult, getTrustLoginBundle());
                    // 二方token过期，则重试三次调用二方接口
                    if(!TextUtils.equals(opResult.getCode().getValue(),
                            AlipayTokenTrustLoginCode.TOKEN_INVALID.getValue())){
                        // Any code other than TOKEN_INVALID, including SUCCESS and FAILED, ends
                        // the loop at once.
                        break;
                    }
                    //之异常情况重试
                    if(this.tokenRetryCount >= 3){
                        break;
                    }
                    this.tokenRetryCount += 1;
                    try {
                        // An interrupt during the pause is ignored and the retry goes ahead.
                        Thread.sleep(300);
                    } catch (Exception ex) {
                        // ignore
                    }
                }while (true);

                this.tokenRetryCount = 0;

                LoggerFactory.f().a(AlipayTokenTrustLoginAction.class.getSimpleName(),
                "二方token登录完成");

            } catch (Throwable t) {
                // Any Throwable from the loop cancels every waiting thread and forces FAILED,
                // whatever code the callback had set.
                LoggerFactory.f().a(AlipayTokenTrustLoginAction.class.getSimpleName(),
                        "二方token登录失败");
                // 标记所有等待登录的线程为cancel，原因为登录失败
                markWaitingThreadsCanceled();
                opResult.setCode(AlipayTokenTrustLoginCode.FAILED);
            }
        }
    }

    /**
     * 执行重登逻辑(调用其他数据源接口的逻辑)
     */
    private void doReAlipayTokenTrustLogin(final OperationResult<AlipayTokenTrustLoginCode> opResult,
                                          Bundle params) {
        // The monitor and flag are local to this call and captured by the callback. Only this
        // caller waits on them.
        final Object lock = new Object();
        final boolean[] completed = new boolean[1];
        try {
            LoggerFactory.f().a(AlipayTokenTrustLoginAction.class.getSimpleName(),
                    String.format("ALIPAY_TOKEN_TRUST_LOGIN_LOCK doReAlipayTokenTrustLogin"));
            // An entry event is reported before each service call.
            reportTrustLoginBehavior("Enter_AlipayTokenTrustLogin_Common","");

            ServiceExecutor.a("ALIPAY_TOKEN_TRUST_LOGIN_SERVICE", params,
                    new IInsideServiceCallback() {
                        // Maps loginStatus to a code. "success" gives SUCCESS,
                        // "alipayTokenTrustTokenInvalid" gives TOKEN_INVALID (which drives the
                        // retry loop), and any other value gives FAILED. A null bundle or empty
                        // status also gives FAILED. Only "success" marks the waiting threads
                        // "thread_ok"; every other outcome marks them "canceled".
                        private void handleLoginStatus(Bundle bundle) {
                            String loginStatus = "";

                            if (bundle != null)
                                loginStatus = bundle.getString("loginStatus");

                            if(!TextUtils.isEmpty(loginStatus)){
                                // 标记其它线程
                                if (TextUtils.equals("success", loginStatus)){
                                    opResult.setCode(AlipayTokenTrustLoginCode.SUCCESS);
                                    // The caller's own entry is overwritten as well, but the retry
                                    // loop never reads it again.
                                    markWaitingThreadsSuccess();
                                }else if(TextUtils.equals("login_failed", loginStatus)){
                                    opResult.setCode(AlipayTokenTrustLoginCode.FAILED);
                                    markWaitingThreadsCanceled();
                                }else if(TextUtils.equals("alipayTokenTrustTokenInvalid", loginStatus)){
                                    opResult.setCode(AlipayTokenTrustLoginCode.TOKEN_INVALID);
                                    markWaitingThreadsCanceled();
                                } else{
                                    opResult.setCode(AlipayTokenTrustLoginCode.FAILED);
                                    markWaitingThreadsCanceled();
                                }
                            }else {
                                // 标记所有等待登录的线程为cancel（当前场景应为登录失败）
                                opResult.setCode(AlipayTokenTrustLoginCode.FAILED);
                                markWaitingThreadsCanceled();
                            }
                            // This line runs for every completed call, including success, and
                            // sends the raw status string as the error code.
                            reportTrustLoginBehavior("AlipayTokenTrustLogin_Common_Failed",loginStatus);
                            // The flag is set under the monitor before the notify, so the waiting
                            // loop sees it whether it is already waiting or has not yet taken the
                            // monitor.
                            synchronized (lock) {
                                completed[0] = true;
                            }
                            notifyOAuthComplete(lock);
                        }

                        @Override
                        public void onComplted(Object obj) {
                            handleLoginStatus((Bundle) obj);
                        }

                        // A service exception is treated like a failed login: waiters are canceled
                        // and the blocked caller is released.
                        @Override
                        public void onException(Throwable error) {
                            // 标记所有等待登录的线程为cancel（当前场景应为登录失败）
                            opResult.setCode(AlipayTokenTrustLoginCode.FAILED);
                            markWaitingThreadsCanceled();
                            synchronized (lock) {
                                completed[0] = true;
                            }
                            notifyOAuthComplete(lock);
                        }
                    });
            synchronized (lock) {
                try {
                    LoggerFactory.f().a(AlipayTokenTrustLoginAction.class.getSimpleName(),
                            String.format("ALIPAY_TOKEN_TRUST_LOGIN_LOCK wait"));
                    // The wait loops on the completion flag, so a callback that finishes before
                    // this line takes the lock is not missed; there is no timeout.
                    while (!completed[0]) {
                        // Interrupting this wait drops into the catch below, which cancels the
                        // waiters and reports FAILED.
                        lock.wait();
                    }
                } catch (Throwable t) {
                    // 标记所有等待登录的线程为cancel（当前场景应为登录失败）
                    opResult.setCode(AlipayTokenTrustLoginCode.FAILED);
                    markWaitingThreadsCanceled();
                    LoggerFactory.e().a("AlipayTokenTrustLogin", "AlipayTokenTrustLoginWaitEx",
                            t);
                }
            }
        } catch (Throwable t) {
            // 标记所有等待登录的线程为cancel（当前场景应为登录失败）
            opResult.setCode(AlipayTokenTrustLoginCode.FAILED);
            markWaitingThreadsCanceled();
            LoggerFactory.e().a("AlipayTokenTrustLogin", "doAction", t);
            LoggerFactory.f().a(AlipayTokenTrustLoginAction.class.getSimpleName(), t);
        }
    }


    /**
     * Wakes the thread blocked in doReAlipayTokenTrustLogin. The caller must already have set the
     * completion flag.
     */
    private void notifyOAuthComplete(Object lock) {
        synchronized (lock) {
            LoggerFactory.f().a(AlipayTokenTrustLoginAction.class.getSimpleName(),
                String.format("ALIPAY_TOKEN_TRUST_LOGIN_LOCK notifyOAuthComplete"));
            lock.notifyAll();
        }
    }


    /**
     * Sends one EVENT behavior tagged "taobao" with the given name and error code. Any Throwable
     * is logged and swallowed, so reporting never changes the login result.
     */
    private void reportTrustLoginBehavior(String loginBehavior,String errorCode){
        try {
            Behavior behavior = new Behavior();
            behavior.a = "action";
            behavior.b = BehaviorType.EVENT;
            behavior.c = loginBehavior;
            behavior.g = "taobao";
            behavior.h = errorCode;
            LoggerFactory.d().a(behavior);
            LoggerFactory.f().a(AlipayTokenTrustLoginAction.class.getSimpleName(), "reportTrustLoginBehavior:"+loginBehavior);
        } catch (Throwable ex) {
            LoggerFactory.f().a(AlipayTokenTrustLoginAction.class.getSimpleName(), ex);
        }
    }

    /**
     * Builds the service request from the provider's "mAuthToken", with "openAuthFrom" set to
     * "taobao". If the provider lookup or the call throws, the error is swallowed and the bundle
     * goes back with whatever was put into it so far.
     */
    private Bundle getTrustLoginBundle(){
        Bundle loginBundle = new Bundle();
        try {
            // 传递 from=taobao 及二方token
            Bundle bundle = AlipayTokenTrustLoginProvideManager.getInstance().getProvider()
                    .getAlipayTokenTrustLoginInfo();
            //用于返回失败错误码并埋点
            if(TextUtils.isEmpty(bundle.getString("mAuthToken"))){
                // An empty token is only reported, with the provider's "errorCode"; the empty
                // value is still passed on below.
                reportTrustLoginBehavior("AlipayTokenTrustLogin_GetToken_Common_Failed",bundle.getString("errorCode"));
            }

            loginBundle.putString("openAuthToken", bundle.getString("mAuthToken"));
            loginBundle.putString("openAuthFrom", "taobao");
        }catch (Throwable ex){

        }
        return loginBundle;
    }


    /**
     * 通知等待线程，登录已完成
     */
    private void markWaitingThreadsSuccess() {
        // Overwrites the value of every registered entry, the current thread's included.
        synchronized (waitingThreads) {
            for (Map.Entry<Long, String> entry : waitingThreads.entrySet()) {
                Long key = entry.getKey();
                LoggerFactory.f().a(AlipayTokenTrustLoginAction.class.getSimpleName(),
                    String.format("登录完成且登录成功，设置 登录 等待线程 为ok状态 key=%s", key));
                waitingThreads.put(key, "thread_ok");
            }
        }
    }

    /**
     * 通知等待线程，当前登录流程已经取消
     */
    private void markWaitingThreadsCanceled() {
        // Marks every registered entry, the current thread's included, as "canceled".
        synchronized (waitingThreads) {
            for (Map.Entry<Long, String> entry : waitingThreads.entrySet()) {
                Long key = entry.getKey();
                LoggerFactory.f().a(AlipayTokenTrustLoginAction.class.getSimpleName(),
                    String.format("登录完成且登录失败，设置等待线程 为取消状态 key=%s", key));
                waitingThreads.put(key, "canceled");
            }
        }
    }
}

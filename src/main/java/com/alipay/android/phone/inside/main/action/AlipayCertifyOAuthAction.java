/*
 * Runs the certify open-auth flow through CERTIFY_OPEN_AUTH_SERVICE and blocks the calling thread
 * until the service reports back. The callback maps the Bundle's resultCode onto an
 * ACertifyOAuthCode, marks a done flag and wakes the waiter through notifyWaiter and signalLock.
 * The lock is local to each call, so separate calls never wake each other. The result stays FAILED
 * unless a callback sets another code.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.accountopenauth.ACertifyOAuthCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * 支付宝认证授权Action
 */
public class AlipayCertifyOAuthAction implements SdkAction {

  @Override
  public OperationResult doAction(JSONObject param) {

    // The one-element array lets the anonymous callback set a flag that the waiting loop reads.
    final Object lock = new Object();
    final boolean[] done = new boolean[1];
      
    LoggerFactory.getTraceLogger().info("OAuth_AlipayCertifyOAuthAction", "AlipayCertifyOAuthAction::startAction");
    
    final OperationResult<ACertifyOAuthCode> result =
        new OperationResult<>(
            ACertifyOAuthCode.FAILED,
            getActionName()
        );

    try {
      ServiceExecutor.startService("CERTIFY_OPEN_AUTH_SERVICE", param,
          new IInsideServiceCallback<Bundle>() {
            @Override
            public void onComplted(Bundle bundle) {
              // A null Bundle, a missing resultCode or any unlisted value all end as FAILED, since
              // TextUtils.equals never matches null against these strings.
              String resultCode = null;
              if (null != bundle) {
                resultCode = bundle.getString("resultCode");
                if (TextUtils.equals("AUTH_COMPLETE", resultCode)) { // 认证成功
                  result.setCode(ACertifyOAuthCode.COMPLETE);
                } else if (TextUtils.equals("AUTH_TIMEOUT", resultCode)) { // 超时
                  result.setCode(ACertifyOAuthCode.INTERRUPTED);
                } else if (TextUtils.equals("AUTH_FAILED_UNINSTALL",
                    resultCode)) { // 支付宝未安装
                  result.setCode(ACertifyOAuthCode.ALIPAY_UNINSTALL);
                } else if (TextUtils.equals("AUTH_CANCELLED", resultCode)) { // 用户取消
                  result.setCode(ACertifyOAuthCode.CANCELLED);
                } else if (TextUtils.equals("AUTH_FAILED_ST_INVALID",
                    resultCode)) { // ST FAILURE
                  result.setCode(ACertifyOAuthCode.ST_INVALID_FAILED);
                } else { // 其他认证错误
                  result.setCode(ACertifyOAuthCode.FAILED);
                }
              } else {
                result.setCode(ACertifyOAuthCode.FAILED);
              }

              // done is set before notifying, so a callback that finishes before doAction reaches
              // the wait is not lost: the loop sees true and never waits.
              done[0] = true;
              AlipayCertifyOAuthAction.notifyWaiter(AlipayCertifyOAuthAction.this, lock);
            }

            @Override
            public void onException(Throwable throwable) {
              result.setCode(ACertifyOAuthCode.FAILED);
              done[0] = true;
              AlipayCertifyOAuthAction.notifyWaiter(AlipayCertifyOAuthAction.this, lock);
            }
          });

      synchronized (lock) {
        try {
          // The wait has no time limit, so the call returns only after a callback runs or the wait
          // throws. The loop also absorbs wake-ups that come without done being set.
          while (!done[0]) {
            lock.wait();
          }
        } catch (Throwable e) {
          // An interrupted wait ends the call with FAILED even though the flow may still be
          // running.
          result.setCode(ACertifyOAuthCode.FAILED);
          LoggerFactory.getExceptionLogger().addException("AlipayCertifyOAuthAction", "OAuthWaitEx", e);
        }
      }
    } catch (Throwable e) {
      // Covers errors from starting the service. The result keeps its current code, FAILED unless
      // a callback already changed it.
      LoggerFactory.getExceptionLogger().addException("AlipayCertifyOAuthAction", "doAction", e);
      LoggerFactory.getTraceLogger().error("OAuth_AlipayCertifyOAuthAction", e);
    }

    return result;
  }

  @Override
  public String getActionName() {
    return ActionEnum.ALIPAY_CERTIFY_OAUTH.getActionName();
  }

  /**
   * 唤醒在lock对象上等待的线程。
   */
  private static void notifyWaiter(AlipayCertifyOAuthAction action, Object lock) {
    action.signalLock(lock);
  }

  private void signalLock(Object lock) {
    synchronized (lock) {
      lock.notifyAll();
    }
  }
}

/*
 * Turns a service answer into an operation result and then wakes any thread waiting on the shared
 * lock. An answer whose resultCode is RESULT_SUCCESS sets SUCCESS and stores only its
 * alipayTrustToken, serialized by CommonUtil.bundleToString, as the result. A null answer, any
 * other code or an exception sets FAILED. Every path ends with notifyAll on the lock, after the
 * result object has been updated.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.alipaytrusttoken.AlipayTrustTokenCode;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.main.action.utils.CommonUtil;

class AlipayTrustTokenAction$1
  implements IInsideServiceCallback
{
  public final AlipayTrustTokenAction action;
  public final OperationResult result;
  public final Object lock;
  
  public AlipayTrustTokenAction$1(AlipayTrustTokenAction paramAlipayTrustTokenAction, OperationResult paramOperationResult, Object paramObject)
  {
    this.action = paramAlipayTrustTokenAction;
    this.result = paramOperationResult;
    this.lock = paramObject;
  }
  
  public void handleResult(Bundle paramBundle)
  {
    // TextUtils.equals gives false when resultCode is missing (null), so an answer without a code
    // takes the FAILED branch.
    if ((paramBundle != null) && (TextUtils.equals("RESULT_SUCCESS", paramBundle.getString("resultCode"))))
    {
      this.result.setCode(AlipayTrustTokenCode.SUCCESS);
      // A fresh bundle keeps every other key of the answer out of the result string.
      Bundle localBundle = new Bundle();
      localBundle.putString("alipayTrustToken", paramBundle.getString("alipayTrustToken"));
      this.result.setResult(CommonUtil.bundleToString(localBundle));
    }
    else
    {
      this.result.setCode(AlipayTrustTokenCode.FAILED);
    }
    synchronized (this.lock) { this.lock.notifyAll(); }
  }
  
  @Override
  public void onComplted(Object paramObject)
  {
    // A null answer passes through the cast and ends as FAILED in handleResult.
    handleResult((Bundle)paramObject);
  }
  
  @Override
  public void onException(Throwable paramThrowable)
  {
    this.result.setCode(AlipayTrustTokenCode.FAILED);
    synchronized (this.lock) { this.lock.notifyAll(); }
  }
}

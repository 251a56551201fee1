/*
 * Runs the issued-card bus request as a blocking call. After AuthParamsChecker accepts the JSON,
 * it starts the service with a callback that shares a bundle, a lock and a one-element done flag,
 * then waits on the lock for up to 20 seconds. It then reads "code" and "result" from the bundle.
 * SUCCESS and UNAUTH map to their own BusCardListCode values, and every other code, including
 * none, maps to FAILED.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.buscode.BusCardListCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.main.action.utils.AuthParamsChecker;

import org.json.JSONObject;

public class BusCardListAction
  implements SdkAction
{
  @Override
  public OperationResult<BusCardListCode> startAction(JSONObject paramJSONObject)
  {
    OperationResult result = new OperationResult(BusCardListCode.SUCCESS, getActionName());
    AuthParamsChecker localAuthParamsChecker = new AuthParamsChecker();
    if (localAuthParamsChecker.isIllegal(paramJSONObject)) {
      // Illegal parameters return PARAMS_ILLEGAL here, before any service call.
      return localAuthParamsChecker.buildResult(result, BusCardListCode.PARAMS_ILLEGAL);
    }
    Bundle localBundle = new Bundle();
    Object lock = new Object();
    // A one-element array lets the callback set a flag that this method then reads, since both
    // hold the same array.
    boolean[] done = new boolean[1];
    ServiceExecutor.execute("BUS_CODE_PLUGIN_ISSUED_CARD", new Bundle(), new BusCardListAction$1(this, localBundle, lock, done));
    // wait up to 20 seconds for the service callback
    synchronized (lock)
    {
      try
      {
        // Waits only while the callback has not answered, so an answer that came before this
        // block is not missed. After 20000 ms without a notify, execution continues and reads
        // the bundle as it is.
        if (!done[0]) {
          lock.wait(20000L);
        }
      }
      catch (Throwable localThrowable)
      {
        // An interrupt is only logged, and the method then reads the bundle as it stands.
        LoggerFactory.getTraceLogger().warn("inside", localThrowable);
      }
    }
    String code = localBundle.getString("code");
    String str = localBundle.getString("result");
    BusCardListCode localBusCardListCode;
    // Worked example: "UNAUTH" gives UNAUTH; "FAILED", an unknown string or null (an empty bundle
    // after a timeout or exception) all reach the final branch and give FAILED.
    if (TextUtils.equals(code, "SUCCESS")) {
      localBusCardListCode = BusCardListCode.SUCCESS;
    } else if (TextUtils.equals(code, "UNAUTH")) {
      localBusCardListCode = BusCardListCode.UNAUTH;
    } else {
      TextUtils.equals(code, "FAILED");
      localBusCardListCode = BusCardListCode.FAILED;
    }
    result.setCode(localBusCardListCode);
    // The result string is passed on unchanged and is null when the callback supplied none.
    result.setResult(str);
    return result;
  }
  
  @Override
  public String getActionName()
  {
    return ActionEnum.BUS_CARD_LIST_ACTION.getActionName();
  }
}

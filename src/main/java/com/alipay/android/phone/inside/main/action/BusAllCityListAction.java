/*
 * Runs the all-city bus request as a blocking call. Once AuthParamsChecker accepts the JSON, it
 * starts the service with an empty bundle and a callback that holds a private bundle and lock,
 * then waits on that lock. After a wake-up or the timeout, it reads "code" and "result" from that
 * bundle. Only the code "SUCCESS" gives BusCitiesCode.SUCCESS, and anything else, including no
 * answer at all, gives FAILED.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.buscode.BusCitiesCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.main.action.utils.AuthParamsChecker;

import org.json.JSONObject;

public class BusAllCityListAction
  implements SdkAction
{
  @Override
  public OperationResult<BusCitiesCode> startAction(JSONObject paramJSONObject)
  {
    // Starts as SUCCESS and is always overwritten at the end unless the parameter check returns
    // early.
    OperationResult result = new OperationResult(BusCitiesCode.SUCCESS, getActionName());
    AuthParamsChecker localAuthParamsChecker = new AuthParamsChecker();
    if (localAuthParamsChecker.isIllegal(paramJSONObject)) {
      // Illegal parameters return here without starting the service.
      return localAuthParamsChecker.buildResult(result, BusCitiesCode.PARAMS_ILLEGAL);
    }
    Bundle localBundle = new Bundle();
    Object lock = new Object();
    ServiceExecutor.execute("BUS_CODE_PLUGIN_ALL_CITY", new Bundle(), new BusAllCityListAction$1(this, localBundle, lock));
    // wait up to 20 seconds for the service callback
    synchronized (lock)
    {
      try
      {
        // An interrupt is caught below and only logged, and execution then goes on to read
        // whatever the bundle holds.
        lock.wait(20000L);
      }
      catch (Throwable localThrowable)
      {
        LoggerFactory.getTraceLogger().warn("inside", localThrowable);
      }
    }
    String code = localBundle.getString("code");
    String str = localBundle.getString("result");
    // For example, a code of "FAILED" or null (no answer before the timeout) both map to
    // BusCitiesCode.FAILED.
    result.setCode(TextUtils.equals(code, "SUCCESS") ? BusCitiesCode.SUCCESS : BusCitiesCode.FAILED);
    result.setResult(str);
    return result;
  }
  
  @Override
  public String getActionName()
  {
    return ActionEnum.BUS_CITIES_ACTION.getActionName();
  }
}

/*
 * Saves a login info string and its invalid time for transfers by passing them in a Bundle to the
 * token-save service. The call runs synchronously, and the result is SUCCESS only if that call
 * returns without throwing.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.transferlogin.SaveTransferLoginInfoCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

/**
 * 保存alipay登录态（用于转账）action
 */
public class SaveTransferLoginInfoAction implements SdkAction {

    @Override
    public String getActionName() {
        return ActionEnum.ALIPAY_TRANSFER_SAVE_LOGININFO.getActionName();
    }

    @Override
    public OperationResult startAction(JSONObject data) {
        LoggerFactory.getTraceLogger().debug("SaveTransferLoginInfoAction","transfer login  SaveTransferLoginInfoAction do actiion");
        // Defaults to FAILED; only a normal return from executeService changes it.
        OperationResult operationResult = new OperationResult(SaveTransferLoginInfoCode.FAILED,getActionName());
        Bundle loginBundle =new Bundle();
        // Missing keys are not rejected: optString gives an empty string and optLong gives 0 for
        // invalidTime.
        loginBundle.putString("loginInfo",data.optString("loginInfo"));
        loginBundle.putLong("invalidTime",data.optLong("invalidTime"));
        try {
            //调用统一的服务接口
            ServiceExecutor.executeService("TRANSFER_TOKEN_SAVE_SERVICE", loginBundle);
            operationResult.setCode(SaveTransferLoginInfoCode.SUCCESS);
        }catch (Throwable e){
            // Any Throwable is logged as a warning and swallowed, so the caller sees only the
            // FAILED code.
            LoggerFactory.getTraceLogger().warn("SaveTransferLoginInfoAction","transfer login  SaveTransferLoginInfoAction Throwable e:",e);
        }
        return operationResult;
    }
}

/*
 * Asks a service, synchronously, for the wallet app's status and returns the fields "install",
 * "versionSupport" and "hasLogin" as a JSON string.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.transferlogin.CheckWalletAppStatusCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckWalletAppStatusAction implements SdkAction {

    @Override
    public OperationResult a(JSONObject params) {

        LoggerFactory.f().a("CheckWalletAppStatusAction","transfer login  CheckWalletAppStatusAction do actiion");

        // Starts at FAILED; it stays so, with no result string, if the service call throws.
        OperationResult opResult = new OperationResult(CheckWalletAppStatusCode.FAILED, a());
        Bundle request = new Bundle();
        // Missing "scene" or "ext" keys are passed on as optString's empty default.
        request.putString("scene", params.optString("scene"));
        request.putString("ext", params.optString("ext"));

        try{
            Bundle response =(Bundle) ServiceExecutor.b("TRANSFER_ALIPAY_APP_STATUS_SERVICE", request);
            JSONObject  result = new JSONObject();
            // A null response still ends in SUCCESS, with an empty JSON object as the result.
            if(response!=null){
                // With org.json, putting a null value removes the key, so status fields the
                // response lacks are left out. A JSONException keeps the fields already added.
                try{
                    result.put("install",response.getString("install"));
                    result.put("versionSupport",response.getString("versionSupport"));
                    result.put("hasLogin",response.getString("hasLogin"));
                }catch (JSONException jsonException){
                    LoggerFactory.f().b("CheckWalletAppStatusAction","transfer login  CheckWalletAppStatusAction JSONException :",jsonException);
                }
            }
            opResult.setResult(result.toString());
            opResult.setCode(CheckWalletAppStatusCode.SUCCESS);
        }catch (Throwable throwable){
            LoggerFactory.f().b("CheckWalletAppStatusAction","transfer login  CheckWalletAppStatusAction Throwable :",throwable);
        }

        return opResult;
    }

    @Override
    public String a() {
        return ActionEnum.ALIPAY_CHECK_WALLET_APP_STATUS.getActionName();
    }
}

/*
 * Refreshes the identity code with a synchronous service call, passing the JSON params straight
 * through. It turns the returned "resultCode" into a result code with
 * IdentityCodeRefreshCode.parse.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRefreshCode;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class IdentityCodeRefreshAction implements CodeAction {

    @Override
    public OperationResult<IdentityCodeRefreshCode> a(JSONObject params) {
        OperationResult<IdentityCodeRefreshCode> result = new OperationResult<>(
                IdentityCodeRefreshCode.FAILED, a());
        try {
            // A null response causes an exception on the next line, which the catch turns into
            // FAILED.
            Bundle resultBundle = (Bundle) ServiceExecutor.b(
                    "BARCODE_PLUGIN_REFRESH_IDENTITY_CODE", params);
            String resultCode = resultBundle.getString("resultCode");
            // The result's code is whatever parse returns for the service's "resultCode" string.
            IdentityCodeRefreshCode refreshCode = IdentityCodeRefreshCode.parse(resultCode);
            result.setCode(refreshCode);
        } catch (Exception e) {
            // Any Exception, from the call, the cast or parse, is logged and reported as FAILED.
            LoggerFactory.e().a("otp", "RefreshCodeEx", e);
            result.setCode(IdentityCodeRefreshCode.FAILED);
        }

        return result;
    }

    @Override
    public String a() {
        return ActionEnum.REFRESH_IDCODE.getActionName();
    }

}

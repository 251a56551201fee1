/*
 * Requests an identity code with a synchronous service call. It returns the parsed "resultCode" as
 * the code and the converted "barcode" bundle as the result string.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRequestCode;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.proxy.util.BundleUtils;

import org.json.JSONObject;

public class IdentityCodeRequestAction implements CodeAction {

    @Override
    public OperationResult<IdentityCodeRequestCode> a(JSONObject params) {

        OperationResult<IdentityCodeRequestCode> result = new OperationResult<>(
            IdentityCodeRequestCode.FAILED, a());

        try {
            Bundle resultBundle = (Bundle) ServiceExecutor.b(
                "BARCODE_PLUGIN_REQUEST_IDENTITY_CODE", params);

            String resultCode = resultBundle.getString("resultCode");
            // The barcode bundle is read from the response and converted by BundleUtils below.
            Bundle data = resultBundle.getBundle("barcode");

            // The code is set before the result is converted, so an exception from that conversion
            // still falls into the catch and overrides the code with FAILED.
            result.setCode(IdentityCodeRequestCode.parse(resultCode));
            result.setResult(BundleUtils.a(data));
        } catch (Exception e) {
            // Covers a null response, a failed cast and parse errors alike.
            LoggerFactory.e().a("otp", "RefreshCodeEx", e);
            result.setCode(IdentityCodeRequestCode.FAILED);
        }
        return result;
    }

    @Override
    public String a() {
        return ActionEnum.REQUEST_IDCODE.getActionName();
    }
}

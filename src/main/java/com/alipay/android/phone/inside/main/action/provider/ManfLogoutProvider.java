/*
 * Logs out of the barcode plugin. When the call is flagged as open-platform, it first checks the
 * credentials. It then asks the BARCODE_PLUGIN_UN_AUTH service to unauthorize, and on success
 * deletes the stored OTP seed and records a behavior event. Each outcome, including a thrown
 * exception, is reported as a LogoutCode in an OperationResult that starts out as SUCCESS.
 */
package com.alipay.android.phone.inside.main.action.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.LogoutCode;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import org.json.JSONObject;

public class ManfLogoutProvider {

    public OperationResult<LogoutCode> logout(String action, JSONObject params) {
        LoggerFactory.getTraceLogger().info("inside", "ManfLogoutProvider::startAction");

        OperationResult<LogoutCode> result = new OperationResult(LogoutCode.SUCCESS, action);

        try {
            // 如果是开放平台，需要校验参数
            boolean isOpenAuthLogin = params.optBoolean("isOpenAuthLogin", false);
            // When isOpenAuthLogin is true, an absent or empty alipayUserId or authToken returns
            // PARAMS_ILLEGAL before the plugin is called; when the flag is false or absent,
            // neither field is checked.
            if (isOpenAuthLogin) {
                String alipayUserId = params.optString("alipayUserId");
                String authToken = params.optString("authToken");
                if (TextUtils.isEmpty(alipayUserId) || TextUtils.isEmpty(authToken)) {
                    result.setCode(LogoutCode.PARAMS_ILLEGAL);
                    return result;
                }
            }

            // 调用插件的登出
            Bundle out = (Bundle) ServiceExecutor.startServiceForResult("BARCODE_PLUGIN_UN_AUTH", params);
            String resultCode = out.getString("resultCode");

            // Only the exact string SUCCESS counts; a null resultCode or any other value yields
            // FAILED and the seed is kept.
            if (TextUtils.equals(resultCode, "SUCCESS")) {
                // 删除的时候需要删除seed数据
                boolean deleteRet = new OtpSeedOpProvider().deleteSeed();
                LoggerFactory.getBehaviorLogger().addBehavior("barcode", BehaviorType.EVENT, "UnAuthDeleteSeed").addParam(String.valueOf(deleteRet));
                result.setCode(LogoutCode.SUCCESS);
            } else {
                result.setCode(TextUtils.equals(resultCode, "FAILED") ? LogoutCode.FAILED : LogoutCode.FAILED);
            }

        } catch (Exception e) {
            // A null params or a null Bundle from the service also lands here as a
            // NullPointerException, so the caller gets FAILED rather than an exception.
            LoggerFactory.getExceptionLogger().addException("barcode", "UnAuthEx", e);
            result.setCode(LogoutCode.FAILED);
        }

        return result;
    }
}

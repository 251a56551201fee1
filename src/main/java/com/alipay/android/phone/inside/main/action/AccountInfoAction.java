/*
 * Fetches the current user's information by running LOGIN_USERINFO_SERVICE synchronously. It
 * returns the data, converted from a Bundle, in an OperationResult tagged with this action's name.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.account.AccountInfoCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.proxy.util.BundleUtils;

import org.json.JSONObject;

/**
 * 获取用户信息Action
 */
public class AccountInfoAction implements SdkAction {

    @Override
    public OperationResult<AccountInfoCode> doAction(JSONObject param) {
        // Starts as SUCCESS and switches to FAILED only when the service call or the Bundle
        // conversion throws. That exception is logged under the account category.
        OperationResult<AccountInfoCode> result = new OperationResult<>(
                AccountInfoCode.SUCCESS,
                getActionName()
        );

        try {
            Bundle bundle = (Bundle) ServiceExecutor.startServiceForResult("LOGIN_USERINFO_SERVICE", null);
            result.setResult(BundleUtils.convertBundle(bundle));
        } catch (Throwable e) {
            result.setCode(AccountInfoCode.FAILED);
            LoggerFactory.getExceptionLogger().addException("account", "GetUserInfoEx", e);
        }

        return result;
    }

    @Override
    public String getActionName() {
        return ActionEnum.ACCOUNT_INFO_ACTION.getActionName();
    }
}

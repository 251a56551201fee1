/*
 * Returns the login information held by AppInfo, calling no service and ignoring the request
 * parameters.
 */
package com.alipay.android.phone.inside.main.action;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;

import org.json.JSONObject;

/**
 * 获取登录信息Action
 */
public class AccountLoginInfoAction implements SdkAction {

    /**
     * The result is built with a null code and an empty action name; only its payload is set.
     */
    private OperationResult buildResult() {
        OperationResult result = new OperationResult<>(null, "");

        result.setResult(AppInfo.getInstance().getLoginInfo());

        return result;
    }

    @Override
    public OperationResult doAction(JSONObject param) {
        return buildResult();
    }

    @Override
    public String getActionName() {
        return ActionEnum.ACCOUNT_LOGIN_INFO_ACTION.getActionName();
    }
}

/*
 * Picks the provider that performs a logout and returns its result unchanged, passing it this
 * action's name and the original params. On manufacturer builds, a request flagged isThirdPartyApp
 * goes to ManfLogoutProvider; every other request goes to AlipayLogoutProvider.
 */
package com.alipay.android.phone.inside.main.action;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.LogoutCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.commonbiz.ids.StaticConfig;
import com.alipay.android.phone.inside.main.action.provider.AlipayLogoutProvider;
import com.alipay.android.phone.inside.main.action.provider.ManfLogoutProvider;

import org.json.JSONObject;

public class LoginOutAction implements SdkAction {

    private boolean isThirdPartyApp(JSONObject params) {

        // A missing flag counts as false, which routes a manufacturer request to the default
        // provider.
        return params.optBoolean("isThirdPartyApp", false);
    }

    @Override
    public OperationResult<LogoutCode> doAction(JSONObject params) {

        // Manufacturer with the flag set uses ManfLogoutProvider. Manufacturer without the flag,
        // or any non-manufacturer build whatever the flag, uses AlipayLogoutProvider.
        if (StaticConfig.isManufacturer()) {
            if (isThirdPartyApp(params)) {
                return new ManfLogoutProvider().performLogout(getActionName(), params);
            } else{
                return new AlipayLogoutProvider().performLogout(getActionName(), params);
            }
        }else {
            return new AlipayLogoutProvider().performLogout(getActionName(), params);
        }
    }

    @Override
    public String getActionName() {
        return ActionEnum.LOGIN_OUT.getActionName();
    }
}

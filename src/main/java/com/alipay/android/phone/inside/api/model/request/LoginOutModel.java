/*
 * Logout request carrying one opaque string, authBizData, through plain accessors. getOperaion
 * returns a new LoginOutOp on each call, and its result type is LogoutCode.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.operation.LoginOutOp;
import com.alipay.android.phone.inside.api.result.code.LogoutCode;

public class LoginOutModel extends BaseOpenAuthModel<LogoutCode> {

    private String authBizData;

    public String getAuthBizData() {
        return authBizData;
    }

    @Override
    public IBizOperation<LogoutCode> getOperaion() {
        return new LoginOutOp();
    }

    public void setAuthBizData(String authBizData) {
        this.authBizData = authBizData;
    }

}

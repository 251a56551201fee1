/*
 * Wraps an OAuthLoginModel as an IBizOperation with a fixed ActionEnum constant, mapping its
 * result string to an OAuthLoginCode.
 */
package com.alipay.android.phone.inside.api.model.accountopenauth;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.accountopenauth.OAuthLoginCode;

/**
 * OAuth 登录操作
 *
 */
class OAuthLoginOperation implements IBizOperation<OAuthLoginCode> {
    /**
     * Request data, set once in the constructor.
     */
    public final OAuthLoginModel model;

    public OAuthLoginOperation(OAuthLoginModel model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_OPEN_AUTH_LOGIN;
    }

    @Override
    public OAuthLoginCode parseResultCode(String requestCode, String resultCode) {
        // All mapping of the result string is done by OAuthLoginCode.parse.
        return OAuthLoginCode.parse(resultCode);
    }

}

/*
 * Wraps an ACertifyOAuthModel as an IBizOperation whose action is a fixed ActionEnum constant and
 * whose result string becomes an ACertifyOAuthCode.
 */
package com.alipay.android.phone.inside.api.model.accountopenauth;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.accountopenauth.ACertifyOAuthCode;

/**
 * 支付宝认证授权操作
 *
 */
class ACertifyOAuthOperation implements IBizOperation<ACertifyOAuthCode> {
    /**
     * Request data, set once in the constructor.
     */
    public final ACertifyOAuthModel model;

    public ACertifyOAuthOperation(ACertifyOAuthModel model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_CERTIFY_OAUTH;
    }

    @Override
    public ACertifyOAuthCode parseResultCode(String requestCode, String resultCode) {
        // All mapping of the result string is done by ACertifyOAuthCode.parse.
        return ACertifyOAuthCode.parse(resultCode);
    }
}

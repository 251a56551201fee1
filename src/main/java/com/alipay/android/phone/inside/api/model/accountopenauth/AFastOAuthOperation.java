/*
 * Wraps an AFastOAuthModel as an IBizOperation with a fixed ActionEnum constant, mapping its
 * result string to an AFastOAuthCode.
 */
package com.alipay.android.phone.inside.api.model.accountopenauth;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.accountopenauth.AFastOAuthCode;

/**
 * 支付宝快速授权操作
 *
 */
class AFastOAuthOperation implements IBizOperation<AFastOAuthCode> {
    /**
     * Request data, set once in the constructor.
     */
    public final AFastOAuthModel model;

    public AFastOAuthOperation(AFastOAuthModel model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_FAST_OAUTH;
    }

    @Override
    public AFastOAuthCode parseResultCode(String requestCode, String resultCode) {
        // All mapping of the result string is done by AFastOAuthCode.parse.
        return AFastOAuthCode.parse(resultCode);
    }

}

/*
 * Wraps an AOAuthModel as an IBizOperation with a fixed ActionEnum constant and maps its result
 * string to an AOAuthCode.
 */
package com.alipay.android.phone.inside.api.model.accountopenauth;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.accountopenauth.AOAuthCode;

/**
 * OAuth 操作
 *
 */
class AOAuthOperation implements IBizOperation<AOAuthCode> {
    /**
     * Request data, set once in the constructor.
     */
    public final AOAuthModel model;

    public AOAuthOperation(AOAuthModel model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_OAUTH;
    }

    @Override
    public AOAuthCode parseResultCode(String requestCode, String resultCode) {
        // All mapping of the result string is done by AOAuthCode.parse.
        return AOAuthCode.parse(resultCode);
    }

}

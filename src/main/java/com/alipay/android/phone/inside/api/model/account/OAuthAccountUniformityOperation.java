/*
 * Pairs an OAuthAccountUniformityModel with its fixed ActionEnum constant and turns a raw result
 * string into an OAuthAccountUniformityCode.
 */
package com.alipay.android.phone.inside.api.model.account;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.account.OAuthAccountUniformityCode;

/**
 * OAuth账号统一操作
 *
 */
class OAuthAccountUniformityOperation implements IBizOperation<OAuthAccountUniformityCode> {
    /**
     * The request data this operation carries; final, so it is fixed once constructed.
     */
    public final OAuthAccountUniformityModel model;

    public OAuthAccountUniformityOperation(OAuthAccountUniformityModel model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.OAUTH_ACCOUNT_UNIFORMITY;
    }

    @Override
    public OAuthAccountUniformityCode parseResultCode(String requestCode, String resultCode) {
        // The string-to-code mapping is left entirely to OAuthAccountUniformityCode.parse.
        return OAuthAccountUniformityCode.parse(resultCode);
    }

}

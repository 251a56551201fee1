/*
 * Wraps an AliAutoLoginModel as an IBizOperation tied to ALI_AUTO_LOGIN_DO_LOGIN, mapping its
 * result string to an AliAutoLoginCode.
 */
package com.alipay.android.phone.inside.api.model.aliautologin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.aliautologin.AliAutoLoginCode;

class AliAutoLoginOperation implements IBizOperation<AliAutoLoginCode> {
    /**
     * Request data, set once in the constructor.
     */
    public final AliAutoLoginModel model;

    public AliAutoLoginOperation(AliAutoLoginModel model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.ALI_AUTO_LOGIN_DO_LOGIN;
    }

    @Override
    public AliAutoLoginCode parseResultCode(String requestCode, String resultCode) {
        // All mapping of the result string is done by AliAutoLoginCode.parse.
        return AliAutoLoginCode.parse(resultCode);
    }

}

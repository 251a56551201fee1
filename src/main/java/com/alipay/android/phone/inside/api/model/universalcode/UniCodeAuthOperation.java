/*
 * Ties a universal-code authorization request to its action and turns the returned code string
 * into a UniversalAuthCode.
 */
package com.alipay.android.phone.inside.api.model.universalcode;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalAuthCode;

class UniCodeAuthOperation implements IBizOperation<UniversalAuthCode> {

    private final UniCodeAuthModel model;

    UniCodeAuthOperation(UniCodeAuthModel model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.UNI_CODE_AUTH_ACTION;
    }

    @Override
    public UniversalAuthCode parseResultCode(String resultStatus, String result) {
        // The result string alone picks the code, and resultStatus is not consulted. A string
        // outside UniversalAuthCode's list comes back as null.
        return UniversalAuthCode.parse(result);
    }
}

/*
 * Ties a universal-code generation request to its action and turns the returned code string into a
 * UniversalGenCode.
 */
package com.alipay.android.phone.inside.api.model.universalcode;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalGenCode;

class UniCodeGenOperation implements IBizOperation<UniversalGenCode> {
    private final UniCodeGenModel model;

    UniCodeGenOperation(UniCodeGenModel model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.UNI_CODE_GEN_ACTION;
    }

    @Override
    public UniversalGenCode parseResultCode(String resultStatus, String result) {
        // The result string alone picks the code, and resultStatus is not consulted. A string
        // outside UniversalGenCode's list comes back as null.
        return UniversalGenCode.parse(result);
    }
}

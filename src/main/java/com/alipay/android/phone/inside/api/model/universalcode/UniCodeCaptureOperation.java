/*
 * Ties a universal-code capture request to its action and turns the returned code string into a
 * UniversalCaptureCode.
 */
package com.alipay.android.phone.inside.api.model.universalcode;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalCaptureCode;

class UniCodeCaptureOperation implements IBizOperation<UniversalCaptureCode> {
    private final UniCodeCaptureModel model;

    UniCodeCaptureOperation(UniCodeCaptureModel model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.UNI_CODE_CAPTURE_ACTION;
    }

    @Override
    public UniversalCaptureCode parseResultCode(String resultStatus, String result) {
        // The result string alone picks the code, and resultStatus is not consulted. Any string
        // that is not one of UniversalCaptureCode's four values gives null.
        return UniversalCaptureCode.parse(result);
    }
}

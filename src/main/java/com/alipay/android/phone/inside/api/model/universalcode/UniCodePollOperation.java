/*
 * Ties a universal-code poll request to its action and turns the returned code string into a
 * UniversalPollCode.
 */
package com.alipay.android.phone.inside.api.model.universalcode;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.universalcode.UniversalPollCode;

class UniCodePollOperation implements IBizOperation<UniversalPollCode> {
    private final UniCodePollModel model;

    UniCodePollOperation(UniCodePollModel model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.UNI_CODE_POLL_ACTION;
    }

    @Override
    public UniversalPollCode parseResultCode(String resultStatus, String result) {
        // The result string alone picks the code, and resultStatus is not consulted. A string
        // outside UniversalPollCode's nine values comes back as null.
        return UniversalPollCode.parse(result);
    }
}

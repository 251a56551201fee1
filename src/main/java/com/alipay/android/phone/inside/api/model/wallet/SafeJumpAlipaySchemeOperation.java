/*
 * Ties a SafeJumpAlipaySchemeModel request to the SAFE_JUMP_ALIPAY_SCHEME action and turns the
 * reply into a SafeJumpAlipaySchemeCode.
 */
package com.alipay.android.phone.inside.api.model.wallet;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.wallet.SafeJumpAlipaySchemeCode;

class SafeJumpAlipaySchemeOperation implements IBizOperation<SafeJumpAlipaySchemeCode> {
    private final SafeJumpAlipaySchemeModel model;

    SafeJumpAlipaySchemeOperation(SafeJumpAlipaySchemeModel model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.SAFE_JUMP_ALIPAY_SCHEME;
    }

    @Override
    public SafeJumpAlipaySchemeCode parseResultCode(String resultStatus, String result) {
        // The code comes from the result string alone, and resultStatus is not consulted. What an
        // unknown string yields depends on SafeJumpAlipaySchemeCode.parse.
        return SafeJumpAlipaySchemeCode.parse(result);
    }
}

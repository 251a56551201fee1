/*
 * Wraps a JumpAlipayFuncModel as an IBizOperation with a fixed ActionEnum constant, mapping its
 * result string to a JumpAlipayFuncCode.
 */
package com.alipay.android.phone.inside.api.model.afunc;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.afunc.JumpAlipayFuncCode;

class JumpAlipayFuncOperation implements IBizOperation<JumpAlipayFuncCode> {
    /**
     * Request data, set once in the constructor.
     */
    public final JumpAlipayFuncModel model;

    public JumpAlipayFuncOperation(JumpAlipayFuncModel model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.JUMP_ALIPAY_FUNC;
    }

    @Override
    public JumpAlipayFuncCode parseResultCode(String requestCode, String resultCode) {
        // All mapping of the result string is done by JumpAlipayFuncCode.parse.
        return JumpAlipayFuncCode.parse(resultCode);
    }

}

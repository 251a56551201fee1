/*
 * Supplies the transfer-login start-scheme action and maps its result string to a
 * StartAlipaySchemeCode for the enclosing model.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.StartAlipaySchemeCode;

class StartAlipaySchemeModel$1 implements IBizOperation<StartAlipaySchemeCode> {
    /**
     * Enclosing model, fixed at construction and not read here.
     */
    public final /* synthetic */ StartAlipaySchemeModel this$0;

    public StartAlipaySchemeModel$1(StartAlipaySchemeModel startAlipaySchemeModel) {
        this.this$0 = startAlipaySchemeModel;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_TRANSFER_START_SCHEME;
    }

    @Override
    public StartAlipaySchemeCode parseResultCode(String unused, String resultCode) {
        return StartAlipaySchemeCode.parse(resultCode);
    }
}

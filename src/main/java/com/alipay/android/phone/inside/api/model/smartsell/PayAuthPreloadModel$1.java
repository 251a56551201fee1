/*
 * Names the smart-sell pay-auth preload action and converts its result string into a
 * PayAuthPreloadCode on behalf of the enclosing model.
 */
package com.alipay.android.phone.inside.api.model.smartsell;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsell.PayAuthPreloadCode;

class PayAuthPreloadModel$1 implements IBizOperation<PayAuthPreloadCode> {
    /**
     * Enclosing model, assigned once and not read here.
     */
    public final /* synthetic */ PayAuthPreloadModel this$0;

    public PayAuthPreloadModel$1(PayAuthPreloadModel payAuthPreloadModel) {
        this.this$0 = payAuthPreloadModel;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.SMART_SELL_PAY_AUTH_PRELOAD;
    }

    @Override
    public PayAuthPreloadCode parseResultCode(String unused, String resultCode) {
        return PayAuthPreloadCode.parse(resultCode);
    }
}

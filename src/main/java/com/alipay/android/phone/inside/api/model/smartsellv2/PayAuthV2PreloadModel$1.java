/*
 * Ties the v2 preload action, a separate constant from the smart-sell preload action, to parsing
 * its result as a PayAuthV2ResultCode.
 */
package com.alipay.android.phone.inside.api.model.smartsellv2;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsellv2.PayAuthV2ResultCode;

class PayAuthV2PreloadModel$1 implements IBizOperation<PayAuthV2ResultCode> {
    /**
     * Enclosing model, set once and not read here.
     */
    public final /* synthetic */ PayAuthV2PreloadModel this$0;

    public PayAuthV2PreloadModel$1(PayAuthV2PreloadModel payAuthV2PreloadModel) {
        this.this$0 = payAuthV2PreloadModel;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.SMART_SELL_PAY_AUTH_V2_PRELOAD;
    }

    @Override
    public PayAuthV2ResultCode parseResultCode(String unused, String resultCode) {
        return PayAuthV2ResultCode.parse(resultCode);
    }
}

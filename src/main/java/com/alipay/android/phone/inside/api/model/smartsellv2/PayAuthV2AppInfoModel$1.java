/*
 * Binds the v2 app-info action to PayAuthV2ResultCode parsing, the result type shared with the
 * other v2 smart-sell operations in this package.
 */
package com.alipay.android.phone.inside.api.model.smartsellv2;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsellv2.PayAuthV2ResultCode;

class PayAuthV2AppInfoModel$1 implements IBizOperation<PayAuthV2ResultCode> {
    /**
     * Set by the constructor and never read here.
     */
    public final /* synthetic */ PayAuthV2AppInfoModel this$0;

    public PayAuthV2AppInfoModel$1(PayAuthV2AppInfoModel payAuthV2AppInfoModel) {
        this.this$0 = payAuthV2AppInfoModel;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.SMART_SELL_PAY_AUTH_V2_APPINFO;
    }

    @Override
    public PayAuthV2ResultCode parseResultCode(String unused, String resultCode) {
        return PayAuthV2ResultCode.parse(resultCode);
    }
}

/*
 * Supplies the v2 pre-init action and maps its result string into the shared PayAuthV2ResultCode
 * type for the enclosing model.
 */
package com.alipay.android.phone.inside.api.model.smartsellv2;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsellv2.PayAuthV2ResultCode;

class PayAuthV2PreinitModel$1 implements IBizOperation<PayAuthV2ResultCode> {
    /**
     * Assigned once in the constructor and not read in this class.
     */
    public final /* synthetic */ PayAuthV2PreinitModel this$0;

    public PayAuthV2PreinitModel$1(PayAuthV2PreinitModel payAuthV2PreinitModel) {
        this.this$0 = payAuthV2PreinitModel;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.SMART_SELL_PAY_AUTH_V2_PREINIT;
    }

    @Override
    public PayAuthV2ResultCode parseResultCode(String unused, String resultCode) {
        return PayAuthV2ResultCode.parse(resultCode);
    }
}

/*
 * Request model with no fields of its own for the smart-sell pay-auth preload action; its
 * operation names that action and turns the returned memo into a PayAuthPreloadCode.
 */
package com.alipay.android.phone.inside.api.model.smartsell;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsell.PayAuthPreloadCode;

public class PayAuthPreloadModel extends BaseModel<PayAuthPreloadCode> {

    @Override
    public IBizOperation<PayAuthPreloadCode> getOperaion() {
        return new IBizOperation<PayAuthPreloadCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.SMART_SELL_PAY_AUTH_PRELOAD;
            }

            @Override
            public PayAuthPreloadCode parseResultCode(String resultStatus, String memo) {
                return PayAuthPreloadCode.parse(memo);
            }
        };
    }
}

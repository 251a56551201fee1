/*
 * Pairs the v2 face-request action with parsing its result into a PayAuthV2ResultCode, so callers
 * get the same code type as the sibling v2 operations.
 */
package com.alipay.android.phone.inside.api.model.smartsellv2;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsellv2.PayAuthV2ResultCode;

class PayAuthV2FaceRequestModel$1 implements IBizOperation<PayAuthV2ResultCode> {
    /**
     * Enclosing model, fixed at construction and not read here.
     */
    public final /* synthetic */ PayAuthV2FaceRequestModel this$0;

    public PayAuthV2FaceRequestModel$1(PayAuthV2FaceRequestModel payAuthV2FaceRequestModel) {
        this.this$0 = payAuthV2FaceRequestModel;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.SMART_SELL_PAY_AUTH_V2_FACE_REQUEST;
    }

    @Override
    public PayAuthV2ResultCode parseResultCode(String unused, String resultCode) {
        return PayAuthV2ResultCode.parse(resultCode);
    }
}

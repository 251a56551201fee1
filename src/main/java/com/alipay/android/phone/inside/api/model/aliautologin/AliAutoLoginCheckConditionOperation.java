/*
 * Wraps an AliAutoLoginCheckConditionModel as an IBizOperation tied to
 * ALI_AUTO_LOGIN_CHECK_CONDITION and maps its result string to an AliAutoLoginCheckConditionCode.
 */
package com.alipay.android.phone.inside.api.model.aliautologin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.aliautologin.AliAutoLoginCheckConditionCode;

class AliAutoLoginCheckConditionOperation implements IBizOperation<AliAutoLoginCheckConditionCode> {
    /**
     * Request data, set once in the constructor.
     */
    public final AliAutoLoginCheckConditionModel model;

    public AliAutoLoginCheckConditionOperation(AliAutoLoginCheckConditionModel model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.ALI_AUTO_LOGIN_CHECK_CONDITION;
    }

    @Override
    public AliAutoLoginCheckConditionCode parseResultCode(String requestCode, String resultCode) {
        // All mapping of the result string is done by AliAutoLoginCheckConditionCode.parse.
        return AliAutoLoginCheckConditionCode.parse(resultCode);
    }

}

/*
 * Ties a WangShangModal request to the WANG_SHANG_START_ACTION action and turns the reply into a
 * WangShangOperationCode.
 */
package com.alipay.android.phone.inside.api.model.wangshang;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.wangshang.WangShangOperationCode;

class WangShangOperation  implements IBizOperation<WangShangOperationCode> {
    private final WangShangModal model;

    WangShangOperation(WangShangModal model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.WANG_SHANG_START_ACTION;
    }

    @Override
    public WangShangOperationCode parseResultCode(String resultStatus, String result) {
        // The code comes from the result string alone, and resultStatus is not consulted. Handling
        // of an unknown string is left to WangShangOperationCode.parse.
        return WangShangOperationCode.parse(result);
    }
}

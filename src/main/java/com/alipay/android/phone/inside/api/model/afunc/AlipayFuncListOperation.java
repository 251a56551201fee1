/*
 * Wraps an AlipayFuncListModel as an IBizOperation with a fixed ActionEnum constant and maps its
 * result string to an AlipayFuncListCode.
 */
package com.alipay.android.phone.inside.api.model.afunc;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.afunc.AlipayFuncListCode;

class AlipayFuncListOperation implements IBizOperation<AlipayFuncListCode> {
    /**
     * Request data, set once in the constructor.
     */
    public final AlipayFuncListModel model;

    public AlipayFuncListOperation(AlipayFuncListModel model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.ALIPAY_FUNC_LIST;
    }

    @Override
    public AlipayFuncListCode parseResultCode(String requestCode, String resultCode) {
        // All mapping of the result string is done by AlipayFuncListCode.parse.
        return AlipayFuncListCode.parse(resultCode);
    }

}

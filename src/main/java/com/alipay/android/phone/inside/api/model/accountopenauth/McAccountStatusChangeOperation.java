/*
 * Wraps a McAccountStatusChangeModel as an IBizOperation tied to MC_ACCOUNT_STATUS_CHANGE and maps
 * its result string to a McAccountChangeCode.
 */
package com.alipay.android.phone.inside.api.model.accountopenauth;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.accountopenauth.McAccountChangeCode;

/**
* 账户状态变更操作
* 
*/
class McAccountStatusChangeOperation implements IBizOperation<McAccountChangeCode> {
    /**
     * Request data, set once in the constructor.
     */
    public final McAccountStatusChangeModel model;

    public McAccountStatusChangeOperation(McAccountStatusChangeModel model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.MC_ACCOUNT_STATUS_CHANGE;
    }

    @Override
    public McAccountChangeCode parseResultCode(String requestCode, String resultCode) {
        // The result type here is McAccountChangeCode, not a type named after the operation;
        // parsing is left to its parse method.
        return McAccountChangeCode.parse(resultCode);
    }

}

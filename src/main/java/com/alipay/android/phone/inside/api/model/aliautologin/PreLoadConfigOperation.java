/*
 * Wraps a PreLoadConfigModel as an IBizOperation tied to PRE_LOAD_CONFIG_ACTION and maps its
 * result string to a PreLoadConfigCode.
 */
package com.alipay.android.phone.inside.api.model.aliautologin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.aliautologin.PreLoadConfigCode;

class PreLoadConfigOperation implements IBizOperation<PreLoadConfigCode> {
    /**
     * Request data, set once in the constructor.
     */
    public final PreLoadConfigModel model;

    public PreLoadConfigOperation(PreLoadConfigModel model) {
        this.model = model;
    }

    @Override
    public ActionEnum getAction() {
        return ActionEnum.PRE_LOAD_CONFIG_ACTION;
    }

    @Override
    public PreLoadConfigCode parseResultCode(String requestCode, String resultCode) {
        // All mapping of the result string is done by PreLoadConfigCode.parse.
        return PreLoadConfigCode.parse(resultCode);
    }

}

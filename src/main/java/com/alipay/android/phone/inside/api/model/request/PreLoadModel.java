/*
 * Preload request with no fields; its only role is to supply a new PreLoadOp from getOperaion,
 * which produces a PreLoadCode result.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.operation.PreLoadOp;
import com.alipay.android.phone.inside.api.result.code.PreLoadCode;

public class PreLoadModel extends BaseModel<PreLoadCode> {

    @Override
    public IBizOperation<PreLoadCode> getOperaion() {
        return new PreLoadOp();
    }
}

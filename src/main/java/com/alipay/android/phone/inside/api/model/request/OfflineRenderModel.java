/*
 * Carries a renderData string for offline rendering and pairs it with a new OfflineRenderOp on
 * each getOperaion call. Unlike the open-auth models, it extends BaseModel directly.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.operation.OfflineRenderOp;
import com.alipay.android.phone.inside.api.result.code.OfflineRenderCode;

public class OfflineRenderModel extends BaseModel<OfflineRenderCode> {

    private String renderData;

    @Override
    public IBizOperation<OfflineRenderCode> getOperaion() {
        return new OfflineRenderOp();
    }

    public String getRenderData() {
        return renderData;
    }

    public void setRenderData(String renderData) {
        this.renderData = renderData;
    }
}

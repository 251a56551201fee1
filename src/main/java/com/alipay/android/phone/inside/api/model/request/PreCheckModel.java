/*
 * Pre-check request carrying an Alipay user id and a push device id, both plain strings that stay
 * null until set. getOperaion returns a new PreCheckOp that yields a PreCheckCode. The class
 * extends BaseModel rather than the open-auth base.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.operation.PreCheckOp;
import com.alipay.android.phone.inside.api.result.code.PreCheckCode;

public class PreCheckModel extends BaseModel<PreCheckCode> {

    private String alipayUserId;
    private String pushDeviceId;

    public String getAlipayUserId() {
        return alipayUserId;
    }

    @Override
    public IBizOperation<PreCheckCode> getOperaion() {
        return new PreCheckOp();
    }

    public String getPushDeviceId() {
        return pushDeviceId;
    }

    public void setAlipayUserId(String alipayUserId) {
        this.alipayUserId = alipayUserId;
    }

    public void setPushDeviceId(String pushDeviceId) {
        this.pushDeviceId = pushDeviceId;
    }

}

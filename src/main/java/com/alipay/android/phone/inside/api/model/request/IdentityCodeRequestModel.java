/*
 * Plain request holder for asking for an identity code. It carries a login token, a push device
 * id, a code type, biz content and an outer biz token, all set by callers, and getOperaion returns
 * a new IdentityCodeRequestOp to run it. No field is validated or defaulted here, so each getter
 * returns null until its setter has been called.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.code.IdentityCodeTypeEnum;
import com.alipay.android.phone.inside.api.model.operation.IdentityCodeRequestOp;
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRequestCode;

public class IdentityCodeRequestModel extends
                                     BaseOpenAuthModel<IdentityCodeRequestCode> {

    private String                loginToken;
    private String                pushDeviceId;
    /**
     * Held as the enum itself, whereas the refresh model keeps code types as strings inside JSON.
     */
    private IdentityCodeTypeEnum  codeType;
    private String                bizContent;
    private String                outBizToken;

    public String getBizContent() {
        return bizContent;
    }

    public IdentityCodeTypeEnum getCodeType() {
        return codeType;
    }

    public String getLoginToken() {
        return loginToken;
    }

    @Override
    public IBizOperation<IdentityCodeRequestCode> getOperaion() {
        return new IdentityCodeRequestOp();
    }

    public String getOutBizToken() {
        return outBizToken;
    }

    public String getPushDeviceId() {
        return pushDeviceId;
    }

    public void setBizContent(String _bizContent) {
        bizContent = _bizContent;
    }

    public void setCodeType(IdentityCodeTypeEnum _codeType) {
        codeType = _codeType;
    }

    public void setLoginToken(String token) {
        loginToken = token;
    }

    public void setOutBizToken(String value) {
        outBizToken = value;
    }

    public void setPushDeviceId(String _pushDeviceId) {
        pushDeviceId = _pushDeviceId;
    }
}

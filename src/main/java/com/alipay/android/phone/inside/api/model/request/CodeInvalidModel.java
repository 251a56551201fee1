/*
 * Carries a shake code and an Alipay user id for the code-invalidation action. Callers fill both
 * fields through the setters, then getOperaion returns an operation bound to
 * ActionEnum.CODE_INVALID whose parser maps the result string to a CodeInvalidCode.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.code.CodeInvalidCode;

public class CodeInvalidModel extends BaseModel<CodeInvalidCode> {

    private String shakeCode;
    private String alipayUserId;

    public String getAlipayUserId() {
        return alipayUserId;
    }

    @Override
    public IBizOperation<CodeInvalidCode> getOperaion() {
        // A new anonymous operation is created on every call, so no operation object is shared
        // between requests.
        return new IBizOperation<CodeInvalidCode>() {

            @Override
            public ActionEnum getAction() {
                return ActionEnum.CODE_INVALID;
            }

            @Override
            public CodeInvalidCode parseResultCode(String resultStatus, String result) {
                return CodeInvalidCode.parse(result);
            }
        };
    }

    public String getShakeCode() {
        return shakeCode;
    }

    public void setAlipayUserId(String alipayUserId) {
        this.alipayUserId = alipayUserId;
    }

    public void setShakeCode(String shakeCode) {
        this.shakeCode = shakeCode;
    }

}

/*
 * Request to remove pay-code authorization, holding the current user's phone number as the caller
 * set it. getOperaion returns a new PayCodeUnAuthOp that produces a PayCodeUnAuthCode. The number
 * is stored as given, with no checks.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.operation.PayCodeUnAuthOp;
import com.alipay.android.phone.inside.api.result.code.PayCodeUnAuthCode;

public class PayCodeUnAuthModel extends BaseOpenAuthModel<PayCodeUnAuthCode> {

    private String currentUserPhoneNo;

    public String getCurrentUserPhoneNo() {
        return currentUserPhoneNo;
    }

    @Override
    public IBizOperation<PayCodeUnAuthCode> getOperaion() {
        return new PayCodeUnAuthOp();
    }

    public void setCurrentUserPhoneNo(String currentUserPhoneNo) {
        this.currentUserPhoneNo = currentUserPhoneNo;
    }
}

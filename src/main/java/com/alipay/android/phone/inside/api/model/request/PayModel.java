/*
 * Online payment request that wraps a single payStr string, stored unchanged. getOperaion pairs it
 * with a new OnlinePayOp, whose outcome is an OnlinePayCode.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.operation.OnlinePayOp;
import com.alipay.android.phone.inside.api.result.code.OnlinePayCode;

public class PayModel extends BaseOpenAuthModel<OnlinePayCode> {

    private String payStr;

    @Override
    public IBizOperation<OnlinePayCode> getOperaion() {
        return new OnlinePayOp();
    }

    public String getPayStr() {
        return payStr;
    }

    public void setPayStr(String payStr) {
        this.payStr = payStr;
    }
}

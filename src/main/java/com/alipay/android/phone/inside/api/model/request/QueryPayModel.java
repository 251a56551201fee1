/*
 * Pay-code query request holding a pay code and an app name, both set by callers. getOperaion
 * returns a new QueryCodeOp, which yields a QueryPayCode.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.operation.QueryCodeOp;
import com.alipay.android.phone.inside.api.result.code.QueryPayCode;

public class QueryPayModel extends BaseOpenAuthModel<QueryPayCode> {

    /**
     * Stored exactly as given; this class does no format or null check on either field.
     */
    private String payCode;
    private String appName;

    public String getAppName() {
        return appName;
    }

    @Override
    public IBizOperation<QueryPayCode> getOperaion() {
        return new QueryCodeOp();
    }

    public String getPayCode() {
        return payCode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

}

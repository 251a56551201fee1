/*
 * Request model for the smart-sell pay-auth action. Callers build the auth parameters one key at a
 * time through addAuthParams, which keeps them as JSON object text. getAuthParams exposes that
 * text, and the operation maps the returned memo to a PayAuthRequestCode.
 */
package com.alipay.android.phone.inside.api.model.smartsell;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsell.PayAuthRequestCode;

import org.json.JSONObject;

public class PayAuthRequestModel extends BaseModel<PayAuthRequestCode> {

    /**
     * 授权参数
     */
    private String authParams;

    /**
     * Each call parses the stored text, puts the pair and serializes it again. A repeated key
     * overwrites the old value: ("a","1") then ("a","2") leaves {"a":"2"}.
     */
    public void addAuthParams(String key, String value) {
        // A null or empty string is replaced by {} so that the parse below always has an object to
        // read.
        if (TextUtils.isEmpty(authParams)) {
            authParams = new JSONObject().toString();
        }
        try {
            JSONObject jsonObject = new JSONObject(authParams);
            jsonObject.put(key, value);
            authParams = jsonObject.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Null until addAuthParams is first called.
     */
    public String getAuthParams() {
        return authParams;
    }

    @Override
    public IBizOperation<PayAuthRequestCode> getOperaion() {
        return new IBizOperation<PayAuthRequestCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.SMART_SELL_PAY_AUTH;
            }

            @Override
            public PayAuthRequestCode parseResultCode(String resultStatus, String memo) {
                return PayAuthRequestCode.parse(memo);
            }
        };
    }
}

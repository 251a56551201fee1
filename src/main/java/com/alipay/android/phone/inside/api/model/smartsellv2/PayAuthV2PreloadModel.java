/*
 * Request model for the smart-sell v2 preload action. addAuthParams accumulates key/value auth
 * parameters in a JSON object string, which getAuthParams returns. The operation names the preload
 * action and derives a PayAuthV2ResultCode from the returned memo.
 */
package com.alipay.android.phone.inside.api.model.smartsellv2;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.smartsellv2.PayAuthV2ResultCode;

import org.json.JSONObject;

public class PayAuthV2PreloadModel extends BaseModel<PayAuthV2ResultCode> {

    /**
     * 授权参数
     */
    private String authParams;

    /**
     * Round-trips through JSONObject on each call: parse, put, serialize. As a result the last
     * value for a key wins, so ("t","1") then ("t","2") stores {"t":"2"}.
     */
    public void addAuthParams(String key, String value) {
        // With nothing stored yet, {} is used so the parse has an object to start from.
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
     * Null if no parameter has been added.
     */
    public String getAuthParams() {
        return authParams;
    }

    @Override
    public IBizOperation<PayAuthV2ResultCode> getOperaion() {
        return new IBizOperation<PayAuthV2ResultCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.SMART_SELL_PAY_AUTH_V2_PRELOAD;
            }

            @Override
            public PayAuthV2ResultCode parseResultCode(String resultStatus, String memo) {
                return PayAuthV2ResultCode.parse(memo);
            }
        };
    }
}

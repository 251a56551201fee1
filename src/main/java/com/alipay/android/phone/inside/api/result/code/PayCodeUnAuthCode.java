/*
 * Defines the three result codes of an unauthorize operation and maps a returned code string back
 * to the matching shared constant.
 */
package com.alipay.android.phone.inside.api.result.code;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

public class PayCodeUnAuthCode extends ResultCode {

    public static final PayCodeUnAuthCode SUCCESS = new PayCodeUnAuthCode("unauth_9000", "解除授权成功。");
    public static final PayCodeUnAuthCode FAILED = new PayCodeUnAuthCode("unauth_8000", "解除授权失败。");
    public static final PayCodeUnAuthCode PARAMS_ILLEGAL = new PayCodeUnAuthCode("unauth_8001", "解除授权失败，参数非法。");

    public PayCodeUnAuthCode(String value) {
        super(value);
    }

    public PayCodeUnAuthCode(String value, String message) {
        super(value, message);
    }

    /**
     * Compares the string with SUCCESS, FAILED and PARAMS_ILLEGAL in that order, so "unauth_8001"
     * returns PARAMS_ILLEGAL. Null or any other string falls through to null, and callers must
     * handle that null.
     */
    public static PayCodeUnAuthCode parse(String value) {
        if (TextUtils.equals(value, SUCCESS.getValue())) {
            return SUCCESS;
        }
        if (TextUtils.equals(value, FAILED.getValue())) {
            return FAILED;
        }

        if (TextUtils.equals(value, PARAMS_ILLEGAL.getValue())) {
            return PARAMS_ILLEGAL;
        }
        return null;
    }
}

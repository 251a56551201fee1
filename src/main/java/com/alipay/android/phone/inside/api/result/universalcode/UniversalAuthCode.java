/*
 * Lists the outcomes of a universal-code authorization and maps either a full code string or its
 * bare number back to the shared constant. Each class in this package keeps its own list, so one
 * string can mean different things: "UniversalCode_8000" is FAILURE here but PAY_SUCCESS in
 * UniversalPollCode.
 */
package com.alipay.android.phone.inside.api.result.universalcode;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.ArrayList;
import java.util.List;

public class UniversalAuthCode extends ResultCode {
    /**
     * Static initializers run in text order, so this list exists before the constants are built.
     * The static block then fills it, and parse sees only what that block adds.
     */
    private static final List<UniversalAuthCode> mCodeList = new ArrayList<>();

    public static final UniversalAuthCode SUCCESS = new UniversalAuthCode("UniversalCode_9000", "授权成功");
    public static final UniversalAuthCode FAILURE = new UniversalAuthCode("UniversalCode_8000", "授权失败，请重试");
    public static final UniversalAuthCode PARAMS_ERROR = new UniversalAuthCode("UniversalCode_8001", "授权失败，参数非法");
    public static final UniversalAuthCode TIMEOUT_ERROR = new UniversalAuthCode("UniversalCode_5000", "超时返回");
    public static final UniversalAuthCode ALIPAY_NOT_INSTALL = new UniversalAuthCode("UniversalCode_4000", "支付宝未安装");
    public static final UniversalAuthCode ALIPAY_SIGN_ERROR = new UniversalAuthCode("UniversalCode_4001", "支付宝签名异常");
    public static final UniversalAuthCode ALIPAY_VERSION_UNMATCH = new UniversalAuthCode("UniversalCode_4002", "支付宝版本太低");


    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILURE);
        mCodeList.add(PARAMS_ERROR);
        mCodeList.add(TIMEOUT_ERROR);
        mCodeList.add(ALIPAY_NOT_INSTALL);
        mCodeList.add(ALIPAY_SIGN_ERROR);
        mCodeList.add(ALIPAY_VERSION_UNMATCH);
    }

    public UniversalAuthCode(String value, String message) {
        super(value, message);
    }

    public static UniversalAuthCode parse(String value) {
        for (UniversalAuthCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }

    /**
     * Prefixes the number, so 4002 becomes "UniversalCode_4002" and yields ALIPAY_VERSION_UNMATCH.
     * 7000 or -1 find no entry here and return null.
     */
    public static UniversalAuthCode parse(int code) {
        return parse("UniversalCode_" + String.valueOf(code));
    }
}

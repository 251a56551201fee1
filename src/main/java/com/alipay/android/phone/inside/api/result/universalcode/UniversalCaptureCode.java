/*
 * Lists the outcomes reported for a universal-code capture and resolves a returned string or
 * number to the shared constant. Its four constants run from UniversalCode_9001 to
 * UniversalCode_9004.
 */
package com.alipay.android.phone.inside.api.result.universalcode;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.ArrayList;
import java.util.List;

public class UniversalCaptureCode extends ResultCode {
    private static final List<UniversalCaptureCode> mCodeList = new ArrayList<>();

    public static final UniversalCaptureCode NEED_AUTH = new UniversalCaptureCode("UniversalCode_9001", "重新授权");
    public static final UniversalCaptureCode RPC_EXCEPTION = new UniversalCaptureCode("UniversalCode_9002", "网络异常");
    public static final UniversalCaptureCode NEED_RE_GEN = new UniversalCaptureCode("UniversalCode_9003", "请重新生成二维码");
    public static final UniversalCaptureCode PARAMS_ERROR = new UniversalCaptureCode("UniversalCode_9004", "参数异常");

    static {
        mCodeList.add(NEED_AUTH);
        mCodeList.add(RPC_EXCEPTION);
        mCodeList.add(NEED_RE_GEN);
        mCodeList.add(PARAMS_ERROR);
    }


    public UniversalCaptureCode(String value, String message) {
        super(value, message);
    }

    /**
     * Searches the list in insertion order. TextUtils.equals accepts a null argument, so null
     * simply matches nothing and returns null.
     */
    public static UniversalCaptureCode parse(String value) {
        for (UniversalCaptureCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }

    /**
     * For example, 9003 becomes "UniversalCode_9003" and returns NEED_RE_GEN. 9000 is not in this
     * class's list and returns null.
     */
    public static UniversalCaptureCode parse(int code) {
        return parse("UniversalCode_" + String.valueOf(code));
    }
}

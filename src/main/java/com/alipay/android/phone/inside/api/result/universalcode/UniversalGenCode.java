/*
 * Lists the outcomes of generating a universal code, numbered 7000 to 7004, and maps a returned
 * string or number to the shared constant, with null for anything not listed.
 */
package com.alipay.android.phone.inside.api.result.universalcode;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.ArrayList;
import java.util.List;

public class UniversalGenCode extends ResultCode {
    /**
     * Static initializers run in text order, so this list exists before the static block adds the
     * five constants to it. A constant left out of that block is never returned by parse.
     */
    private static final List<UniversalGenCode> mCodeList = new ArrayList<>();

    public static final UniversalGenCode SUCCESS = new UniversalGenCode("UniversalCode_7000", "生码成功");
    public static final UniversalGenCode NEED_AUTH = new UniversalGenCode("UniversalCode_7001", "重新授权");
    public static final UniversalGenCode RPC_EXCEPTION = new UniversalGenCode("UniversalCode_7002", "网络异常");
    public static final UniversalGenCode PARAMS_ERROR = new UniversalGenCode("UniversalCode_7003", "参数异常");
    public static final UniversalGenCode NEED_RE_GEN = new UniversalGenCode("UniversalCode_7004", "生码失败，请重试");

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(NEED_AUTH);
        mCodeList.add(RPC_EXCEPTION);
        mCodeList.add(PARAMS_ERROR);
        mCodeList.add(NEED_RE_GEN);
    }


    public UniversalGenCode(String value, String message) {
        super(value, message);
    }

    /**
     * Returns the shared instance taken from the list, so a caller may compare the result with ==
     * against the constants.
     */
    public static UniversalGenCode parse(String value) {
        for (UniversalGenCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }

    /**
     * For example, 7001 becomes "UniversalCode_7001" and returns NEED_AUTH.
     */
    public static UniversalGenCode parse(int code) {
        return parse("UniversalCode_" + String.valueOf(code));
    }

}

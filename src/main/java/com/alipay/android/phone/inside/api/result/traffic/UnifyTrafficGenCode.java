/*
 * Holds the result codes for generating a ride code and resolves a returned string to one of them
 * through a lookup list that is filled once, when the class loads.
 */
package com.alipay.android.phone.inside.api.result.traffic;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.ArrayList;
import java.util.List;

public class UnifyTrafficGenCode extends ResultCode {

    public static final UnifyTrafficGenCode SUCCESS = new UnifyTrafficGenCode("unify_traffic_gen_code_9000", "生成乘车码，成功。");
    public static final UnifyTrafficGenCode FAILED = new UnifyTrafficGenCode("unify_traffic_gen_code_8000", "生成乘车码，失败，请重试。");
    public static final UnifyTrafficGenCode PARAMS_ILLEGAL = new UnifyTrafficGenCode("unify_traffic_gen_code_8001", "生成乘车码，参数非法，请重试。");


    /**
     * Must be declared before the static block below, which adds the three constants to it. parse
     * searches only this list, so a new constant is invisible to parse until it is added there.
     */
    private static final List<UnifyTrafficGenCode> mCodeList = new ArrayList<>();

    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
        mCodeList.add(PARAMS_ILLEGAL);
    }

    public UnifyTrafficGenCode(String value) {
        super(value);
    }

    public UnifyTrafficGenCode(String value, String message) {
        super(value, message);
    }

    public static UnifyTrafficGenCode parse(String value) {
        for (UnifyTrafficGenCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }
}

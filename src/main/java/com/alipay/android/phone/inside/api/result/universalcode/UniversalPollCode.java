/*
 * Lists the outcomes of polling a universal code, numbered 8000 to 8008, and maps a returned
 * string or number to the shared constant. The constants include PAY_SUCCESS, states such as
 * CONTINUE_POLL and TOO_FREQUENT, and error cases. parse only identifies the code and leaves any
 * follow-up to the caller.
 */
package com.alipay.android.phone.inside.api.result.universalcode;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.ArrayList;
import java.util.List;

public class UniversalPollCode extends ResultCode {
    /**
     * The static block fills this list after the nine constants are built. List order sets the
     * search order, but the values are distinct, so order never changes which constant is found.
     */
    private static final List<UniversalPollCode> mCodeList = new ArrayList<>();

    public static final UniversalPollCode PAY_SUCCESS = new UniversalPollCode("UniversalCode_8000", "支付成功");
    public static final UniversalPollCode NEED_AUTH = new UniversalPollCode("UniversalCode_8001", "重新授权");
    public static final UniversalPollCode RPC_EXCEPTION = new UniversalPollCode("UniversalCode_8002", "网络异常");
    public static final UniversalPollCode PARAMS_ERROR = new UniversalPollCode("UniversalCode_8003", "参数异常");
    public static final UniversalPollCode TOO_FREQUENT = new UniversalPollCode("UniversalCode_8004", "两秒内已轮询过");
    public static final UniversalPollCode HAS_RESULT = new UniversalPollCode("UniversalCode_8005", "码已经获得结果，重复轮询");
    public static final UniversalPollCode DOU_SET_TIME = new UniversalPollCode("UniversalCode_8006", "本地时间有误差，请校验本地时间");
    public static final UniversalPollCode NEED_RE_GEN = new UniversalPollCode("UniversalCode_8007", "请重新生码后轮询");
    public static final UniversalPollCode CONTINUE_POLL = new UniversalPollCode("UniversalCode_8008", "无结果，继续轮询");


    static {
        mCodeList.add(PAY_SUCCESS);
        mCodeList.add(NEED_AUTH);
        mCodeList.add(RPC_EXCEPTION);
        mCodeList.add(PARAMS_ERROR);
        mCodeList.add(TOO_FREQUENT);
        mCodeList.add(HAS_RESULT);
        mCodeList.add(DOU_SET_TIME);
        mCodeList.add(NEED_RE_GEN);
        mCodeList.add(CONTINUE_POLL);
    }


    public UniversalPollCode(String value, String message) {
        super(value, message);
    }

    public static UniversalPollCode parse(String value) {
        for (UniversalPollCode code : mCodeList) {
            if (TextUtils.equals(value, code.getValue())) {
                return code;
            }
        }
        return null;
    }

    /**
     * 8000 becomes "UniversalCode_8000" and returns PAY_SUCCESS here, while
     * UniversalAuthCode.parse(8000) returns FAILURE. The class used to parse decides what the
     * number means.
     */
    public static UniversalPollCode parse(int code) {
        return parse("UniversalCode_" + String.valueOf(code));
    }

}

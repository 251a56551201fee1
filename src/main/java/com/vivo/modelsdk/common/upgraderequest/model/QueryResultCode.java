/*
 * Result of a query: a numeric code and a message, with success codes in the 1000s and failure
 * codes in the 2000s.
 */
package com.vivo.modelsdk.common.upgraderequest.model;

public class QueryResultCode {
    private int code;
    private String msg;

    public static final int QUERY_SUCCESS = 1000;
    public static final int QUERY_SUCCESS_CACHE_HIT = 1001;

    public static final int QUERY_FAILED_UNKNOWN_ERROR = 2001;
    public static final int QUERY_FAILED_SDK_UNINITIALIZED = 2002;
    public static final int QUERY_FAILED_STOP = 2003;
    public static final int QUERY_FAILED_EXIT_HIGHER_PRIORITY_QUERY = 2004;
    public static final int QUERY_FAILED_PARAMS_ERROR = 2005;
    public static final int QUERY_FAILED_NETWORK_ERROR = 2006;
    public static final int QUERY_FAILED_SERVER_ERROR = 2007;
    public static final int QUERY_FAILED_PARSE_ERROR = 2008;

    public QueryResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        // Integer division by 1000 keeps the thousands digit: 1000 and 1001 give 1, which is
        // success; 2003 gives 2, which is not; any code from 0 to 999 gives 0, which is not.
        return code / 1000 == 1;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "QueryResultCode{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
